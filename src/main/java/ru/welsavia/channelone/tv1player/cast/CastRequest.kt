/*
 * Builds a cast message whose action and receiver config URL are sent under snake_case JSON keys.
 */
package ru.welsavia.channelone.tv1player.cast

import com.google.gson.annotations.SerializedName
import com.thirdegg.chromecast.api.v2.Request

class CastRequest(

    @SerializedName("action")
    val action: String,

    @SerializedName("receiver_config_url")
    val receiverConfigUrl: String

) : Request {

    /**
     * Stays null until setRequestId is called; getRequestId returns the last value set.
     */
    private var id: Long? = null

    override fun setRequestId(id: Long) {
        this.id = id
    }

    override fun getRequestId(): Long? {
        return this.id
    }
}
