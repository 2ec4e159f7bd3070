/*
 * Open, mutable viewing record for Gson binding and Java serialization, exposing view_id as its
 * view id.
 */
package ru.obsavel.android.dao.model.tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.obsavel.android.dao.model.Deserializable

open class ViewItem : Deserializable, Serializable, DeletableCard {
    @SerializedName("view_id")
    var view_id: String = ""

    override fun getViewId(): String = view_id

    var event_id = 0
    override var id = 0
    var name: String? = null
    var image: String? = null
    var preview: String? = null
    var addr: String? = null
    var duration = 0
    var view_time = 0
    /**
     * Unlike the Int time fields, last_time is a Long.
     */
    var last_time = 0L

    var count_series = 0
    var season = 0
    var number = 0

    /**
     * Empty, so parsing leaves every field as bound.
     */
    override fun onParsed(){}
}
