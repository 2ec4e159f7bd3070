/*
 * Wraps a Show and derives its first category and latest-aired video; the video is found by
 * gathering every rubric's videos into one list and scanning it.
 */
package ru.obsavel.android.dao.model.tv

data class OneTvProject(
    val show: Show = Show()
) {


    fun getCategory():String{
        return if(show.categories.size>0)
            show.categories[0]
        else
            ""

    }
    fun getLastVideo():ProjectVideo?{

        var list = ArrayList<ProjectVideo>()
        for (rubric in show.rubrics){
            val videos = (rubric.videos?:ArrayList())
            list.addAll(videos)
        }
        // Undated videos count as time 0, so if no video is dated, the first one gathered is
        // returned.
        var max:Long = 0
        var value:ProjectVideo? = null
        var i = list.iterator()
        while (i.hasNext()){
            val v = i.next()
            // the first video is taken as is, later ones only when aired strictly later
            if(value == null || max<(v.airDate?.time?:0)){
                value = v
                max = v.airDate?.time?:0
            }
        }
        return value
    }

}
