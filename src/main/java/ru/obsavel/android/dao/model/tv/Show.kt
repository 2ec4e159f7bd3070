/*
 * Show model whose JSON names are mapped through Gson's SerializedName and whose fields all have
 * defaults, so absent keys keep empty values. The derived category and lastVideo, and
 * containsVideo, only read the categories and rubrics lists, and they treat a rubric with null
 * videos as empty.
 */
package ru.obsavel.android.dao.model.tv

import com.google.gson.annotations.SerializedName
import ru.obsavel.android.dao.model.Identifiable
import java.io.Serializable

data class Show (
    @SerializedName(value = "banner_url")
    val banner: String = "",
    val categories: List<String> = emptyList(),
    val content_collections_ids: List<Int> = emptyList(),
    val description: String = "",
    override val id: Int = 0,
    var position: Int = 0,
    val poster_sqr_url: String = "",
    @SerializedName(value = "poster_url")
    val image: String = "",
    val poster_vert_url: String = "",
    val rubrics: List<Rubric> = emptyList(),
    @SerializedName(value = "show_type")
    val type: String = "",
    @SerializedName(value = "title")
    val name: String = "",
    val updated_at: String = "",
    val url: String = ""


) : Serializable, Identifiable {
    val category: String
        get() = (if (categories.size > 0) categories[0] else "") ?: ""


    /** The latest aired video of the rubrics (the first of them on a tie); null when none has videos. */
    val lastVideo: ProjectVideo?
        get() = rubrics.flatMap { it.videos.orEmpty() }.maxByOrNull { it.airDate?.time ?: 0 }

    /**
     * Collects all rubric videos in rubric order and stops at the first whose id equals integer. A
     * null integer matches nothing, so the result is then false; for example, id 5 held in the
     * second rubric gives true.
     */
    fun containsVideo(integer: Int?) : Boolean{

        var list = ArrayList<ProjectVideo>()
        for (rubric in rubrics){
            val videos = (rubric.videos?:ArrayList())
            list.addAll(videos)
        }
        var i = list.iterator()
        var video: ProjectVideo? = null
        while (i.hasNext()){
            val next = i.next()
            if (integer!=null && next.id==integer) {
                video = next
                break
            }
        }

        return video!=null

    }


}
