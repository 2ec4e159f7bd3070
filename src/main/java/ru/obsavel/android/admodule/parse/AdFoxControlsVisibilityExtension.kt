/*
 * Holds a controls-visibility VAST extension value, parsing its text to an Int and falling back to
 * VISIBLE (1), after printing the stack trace, when the text is null or not a number.
 */
package ru.obsavel.android.admodule.parse

class AdFoxControlsVisibilityExtension(controlsVisibility: String?) : Vast.Ad.Extension {
    val controlsVisibility: Int = try {
        controlsVisibility!!.toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        VISIBLE
    }

    override fun toString(): String {
        return """
            AdFoxControlsVisibilityExtension {
            controlsVisibility='$controlsVisibility'
            }
            """.trimIndent()
    }

    companion object {
        const val VISIBLE = 1
        const val INVISIBLE = 0
    }
}
