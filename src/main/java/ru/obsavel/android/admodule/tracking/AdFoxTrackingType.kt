/*
 * Lists ad tracking event types, each tied to the string that toString returns. isAllowed does a
 * case-sensitive match of a string against those values, for example "firstQuartile" passes and
 * "FirstQuartile" fails, and null gives false.
 */
package ru.obsavel.android.admodule.tracking

enum class AdFoxTrackingType(val mTypeString: String) {
    ON_VAST_LOAD("onVastLoad"),
    ERROR("error"),
    IMPRESSION("impression"),
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    CLOSE("close");

    override fun toString(): String {
        return mTypeString
    }

    companion object {
        fun isAllowed(string: String?): Boolean {
            for (type in values()) {
                if (type.toString() == string) {
                    return true
                }
            }
            return false
        }
    }

}
