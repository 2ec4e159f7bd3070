/*
 * Turns VAST XML into a VAST model. The string overload builds a DOM with external entities and
 * external DTD loading switched off where the parser allows it, then passes the root element to
 * the Node overload. That overload reads the version, splits Ad children into pods (with a
 * sequence) and standalone ads, and collects trimmed Error texts.
 */
package ru.valvoro.tvis.models

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Node
import org.xml.sax.InputSource

import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.getNumber
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath

class VAST(
    val version: Double,
    val pods: List<Pair<String?, Ad>>,
    val ads: List<Ad>,
    val errors: List<String>
) {
    companion object {
        fun createFromXml(node: Node): VAST {
            // When the version attribute is absent, the version is 0.0.
            val version = node.atXPath("@version")
                ?.getNumber() ?: 0.0
            return VAST(
                version = version,
                pods = node.xpath("Ad[@sequence]").mapNotNull {
                    // If an Ad cannot be parsed, the whole pair is dropped, so its sequence value
                    // is lost too.
                    return@mapNotNull Pair(
                        it.atXPath("@sequence")?.textContent,
                        Ad.createFromXml(it) ?: return@mapNotNull null
                    )
                },
                ads = node.xpath("Ad[not(@sequence)]").mapNotNull {
                    Ad.createFromXml(it)
                },
                errors = node.xpath("Error")
                    .mapNotNull { it.text()?.trim() }
            )
        }

        fun createFromXml(xml: String): VAST {
            val factory = DocumentBuilderFactory.newInstance()
            trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false)
            trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false)
            trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            val doc = factory.newDocumentBuilder()
                .parse(InputSource(StringReader(xml)))
            // The document element is taken as the VAST root, so a leading comment or processing
            // instruction is skipped.
            return createFromXml(doc.documentElement)
        }

        /**
         * A parser that rejects a feature name throws here. The exception is swallowed, so parsing
         * goes on with that parser's default for the feature.
         */
        private fun trySetFeature(factory: DocumentBuilderFactory, name: String, value: Boolean) {
            try {
                factory.setFeature(name, value)
            } catch (e: ParserConfigurationException) {
                // feature not supported by this parser implementation
            }
        }
    }
}
