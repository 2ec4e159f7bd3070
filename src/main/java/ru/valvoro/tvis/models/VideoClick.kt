/*
 * Builds a VideoClick from an XML click element, taking the type from the element name and the URL
 * from its trimmed text.
 */
package ru.valvoro.tvis.models

import android.net.Uri

import org.w3c.dom.Node

import ru.valvoro.tvis.extensions.text

class VideoClick(val type: ClickType, val clickUrl: Uri?) {

    enum class ClickType { through, tracking, custom, nonlinearthrough }

    companion object {

        fun createFromXml(node: Node): VideoClick {
            val clickUrl = Uri.parse(node.text()?.trim())
            // e.g. "ClickThrough" -> "through"
            val clearName = node.nodeName.replace("Click", "").lowercase()
            // valueOf throws IllegalArgumentException when the stripped name matches no ClickType
            // constant.
            return VideoClick(ClickType.valueOf(clearName), clickUrl)
        }
    }
}
