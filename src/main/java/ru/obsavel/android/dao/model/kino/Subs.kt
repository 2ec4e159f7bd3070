/*
 * Represents one subscription record that Gson fills from JSON. Its status fields can only be
 * changed from outside through deserialization. Its predicates classify the subscription by name,
 * type string, payment method or active flag. Start and end times arrive as epoch seconds and are
 * read and written as milliseconds.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName
import java.util.Date

class Subs {

    var type: String? = null
        private set

    @SerializedName("active")
    var isActive: Boolean = false
        private set

    @SerializedName("pay_method")
    var payMethod: String? = null
        private set

    @SerializedName("autobill")
    var isAutobill: Boolean = false
        private set

    @SerializedName("is_managed")
    val isManaged: Boolean = true

    @SerializedName("end_time")
    private var endTimeSec: Long = 0

    // Stored in seconds, exposed in milliseconds
    var endTime: Long
        get() = endTimeSec * 1000
        set(value) {
            // Integer division drops any sub-second part, so setting 1500 stores 1 and reads back
            // as 1000.
            endTimeSec = value / 1000
        }

    @SerializedName("cr_time")
    private var startTimeSec: Long = 0

    // Stored in seconds, exposed in milliseconds
    var startTime: Long
        get() = startTimeSec * 1000
        set(value) {
            startTimeSec = value / 1000
        }

    var name: String? = null

    @SerializedName("cost")
    var price: Int = 0

    override fun toString(): String {
        return "Subs{" +
                "active=" + isActive +
                ", endTime=" + Date(endTime) +
                '}'.toString()
    }

    fun isKino(): Boolean {
        // A name outside the KINO list, including null, gives false even when the subscription is
        // active.
        return KINO.contains(name) && isActive
    }

    fun isPkvs(): Boolean {
        return name == "pkvs"
    }

    fun isBundle(): Boolean {
        val type = type
        // This is a substring match, so a type such as "amediateka_bundle_trial" also counts as a
        // bundle.
        return type != null && type.contains("bundle")
    }

    fun isExternalPayment(): Boolean {
        // A missing payMethod is treated the same as the listed store methods.
        return listOf(null, "googleplay", "ios", "huawei_iap").contains(
            payMethod
        )
    }

    fun isTrial(): Boolean {
        val type = type
        // Unlike isBundle, this also requires the subscription to be active.
        return isActive && type != null && type.contains("trial")
    }

    val isChannelone: Boolean
        get() = name == TYPE_CHANNELONE

    val isAmediateka: Boolean
        get() = name == TYPE_AMEDIATEKA || name == TYPE_AMEDIATEKA_RU

    companion object {

        private const val TYPE_CHANNELONE = "channelone"
        private const val TYPE_AMEDIATEKA = "amediateka"
        private const val TYPE_AMEDIATEKA_RU = "Амедиатека"
        private val KINO = listOf(
            "obsavel",
            "amediateka_bundle",
            "amediateka_bundle_trial_7"
        )
    }
}
