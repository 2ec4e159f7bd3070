/*
 * Models a parsed VAST-style ad as either a Wrapper, which points through referenceUri to a
 * further ad tag, or an InLine, which carries a title and a description. createFromXml reads one
 * ad node, preferring a Wrapper child over an InLine child, and collects impressions, errors,
 * creatives and extensions into mutable lists. The += operator then folds a Wrapper's lists into
 * another Ad, so a caller can chain wrappers onto the ad they lead to. The lists stay mutable
 * because that merge appends to them in place.
 */
package ru.valvoro.tvis.models

import java.util.UUID
import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath
import ru.valvoro.tvis.utils.ParseUtils

/**
 * Base for both ad kinds. uuid is random for each instance unless passed in, and it is a var
 * because merging replaces it. unwrappedLinks starts empty and gains one reference URI for each
 * merged wrapper.
 */
open class Ad(
    val ID: String?,
    val adSystem: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val creatives: MutableList<Creative>,
    val extensions: MutableList<Extension>,
    var uuid: String = UUID.randomUUID().toString(),
    val unwrappedLinks: MutableList<String> = mutableListOf()
) {

    /**
     * Ad whose referenceUri names the tag to fetch next; createFromXml requires it to be present.
     */
    class Wrapper(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: MutableList<Creative>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val referenceUri: String
    ) : Ad(
        ID = ID,
        adSystem = adSystem,
        creatives = creatives,
        errors = errors,
        impression = impression,
        extensions = extensions,
        uuid = uuid,
        unwrappedLinks = unwrappedLinks
    )

    /**
     * Ad holding title and description; createFromXml always leaves its uuid and unwrappedLinks at
     * their defaults.
     */
    class InLine(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: MutableList<Creative>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val adTitle: String?,
        val description: String?
    ) : Ad(
        ID = ID,
        adSystem = adSystem,
        creatives = creatives,
        errors = errors,
        impression = impression,
        extensions = extensions,
        uuid = uuid,
        unwrappedLinks = unwrappedLinks
    )


    /**
     * Appends each list of the wrapper after this ad's own entries, so existing items keep their
     * order and come first. Duplicates are not removed, so merging the same wrapper twice doubles
     * its impressions and errors.
     */
    operator fun plusAssign(wrapper: Wrapper) {
        this.impression += wrapper.impression
        this.errors += wrapper.errors
        this.extensions += wrapper.extensions
        this.creatives += wrapper.creatives

        /**
         * Records the wrapper's tag URI. After merging wrappers A and then B, the list reads
         * [A.referenceUri, B.referenceUri].
         */
        this.unwrappedLinks += wrapper.referenceUri
        /**
         * The ad takes the wrapper's uuid, so after several merges it carries the uuid of the last
         * wrapper merged.
         */
        uuid = wrapper.uuid
    }

    companion object {

        /**
         * Returns a Wrapper if the node has a Wrapper child, else an InLine if it has an InLine
         * child. When both children exist, only the Wrapper is read, because its branch returns
         * first.
         */
        fun createFromXml(node: Node): Ad? {
            val wrapperNode = node.atXPath("Wrapper")
            val inlineNode = node.atXPath("InLine")

            wrapperNode?.let { inwrapperNode ->
                val ID = inwrapperNode.atXPath("//@id")?.textContent
                val adSystem = inwrapperNode.atXPath("AdSystem")?.textContent
                val impressions = mutableListOf<String>()
                val errors = mutableListOf<String>()
                val creatives = inwrapperNode.xpath("Creatives/Creative")
                    .map { Creative.createFromXml(it) }
                    .filterNotNull()
                val extensions = mutableListOf<Extension>()
                // Because of the !!, a Wrapper without a VASTAdTagURI child makes this call throw
                // a NullPointerException instead of returning null.
                val referenceUri = inwrapperNode.atXPath("VASTAdTagURI")?.textContent!!

                // Impression texts are trimmed, and empty or whitespace-only ones are dropped, so
                // "  " yields nothing while " abc " is kept as "abc".
                impressions += inwrapperNode.xpath("Impression")
                    .map { it.text()?.trim() }
                    .filter { !it.isNullOrBlank() }
                    .filterNotNull()

                // Unlike impressions, error texts are only trimmed, so an empty Error element
                // still adds an empty string.
                errors += inwrapperNode.xpath("Error")
                    .map { it.text()?.trim() }
                    .filterNotNull()

                // NoBannerError texts join the same list, after the Error ones.
                errors += inwrapperNode.xpath("NoBannerError")
                    .map { it.text()?.trim() }
                    .filterNotNull()

                extensions += inwrapperNode.xpath("Extensions/Extension")
                    .map { Extension.createFromXml(it) }.filterNotNull()

                // Built with the default uuid and an empty unwrappedLinks. creatives is copied
                // into a mutable list here because the chain above yields a read-only List.
                return Wrapper(
                    ID = ID,
                    adSystem = adSystem,
                    errors = errors,
                    impression = impressions,
                    creatives = creatives.toMutableList(),
                    extensions = extensions,
                    referenceUri = referenceUri
                )
            }

            // Reached only when no Wrapper child was found.
            inlineNode?.let { ininlineNode ->
                val ID = ininlineNode.atXPath("//@id")?.textContent
                val adSystem = ininlineNode.atXPath("AdSystem")?.textContent
                val impressions = mutableListOf<String>()
                val errors = mutableListOf<String>()
                val creatives = ininlineNode.xpath("Creatives/Creative")
                    .map { Creative.createFromXml(it) }
                    .filterNotNull()
                    .toMutableList()
                val extensions = mutableListOf<Extension>()
                val adTitle = ininlineNode.atXPath("AdTitle")?.textContent
                val description = ininlineNode.atXPath("Description")?.textContent

                impressions += ininlineNode.xpath("Impression")
                    .map { it.text()?.trim() }
                    .filter { !it.isNullOrBlank() }
                    .filterNotNull()

                errors += ininlineNode.xpath("Error")
                    .map { it.text()?.trim() }
                    .filterNotNull()

                errors += ininlineNode.xpath("NoBannerError")
                    .map { it.text()?.trim() }
                    .filterNotNull()

                // Generic extensions come first. The typed ones below are appended after them and
                // are read from child elements of each Extension.
                extensions += ininlineNode.xpath("Extensions/Extension")
                    .map { Extension.createFromXml(it) }.filterNotNull()

                // Each non-null TVISNextRequestAt text becomes a timestamp via
                // ParseUtils.toTimeStampISO8601. Every occurrence is added, unlike the position
                // values below, which keep only one.
                extensions += ininlineNode.xpath("Extensions/Extension/TVISNextRequestAt")
                    .map {
                        it.text()?.trim()?.let {
                            Extension.TVISNextRequestAt(value = ParseUtils.toTimeStampISO8601(it))
                        }
                    }.filterNotNull()

                // Same rule as TVISNextRequestAt: every occurrence is converted and added.
                extensions += ininlineNode.xpath("Extensions/Extension/TVISDisplayAt")
                    .map {
                        it.text()?.trim()?.let {
                            Extension.TVISDisplayAt(value = ParseUtils.toTimeStampISO8601(it))
                        }
                    }.filterNotNull()

                // InPlayer matches come first and InTVISArea matches after, so lastOrNull picks
                // the last TVISArea value when one exists. With InPlayer 10 and InTVISArea 25, the
                // stored TVISIFrameLeftInPlayerPercents is 25. Either name lands in the InPlayer
                // type, and at most one value is added for each pair.
                ininlineNode.xpath("Extensions/Extension/TVISIFrameLeftInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameLeftInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameLeftInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                // Same pairing and last-wins rule, for the top offset.
                ininlineNode.xpath("Extensions/Extension/TVISIFrameTopInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameTopInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameTopInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                // Same pairing and last-wins rule, for the width.
                ininlineNode.xpath("Extensions/Extension/TVISIFrameWidthInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameWidthInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameWidthInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                // Same pairing and last-wins rule, for the height.
                ininlineNode.xpath("Extensions/Extension/TVISIFrameHeightInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameHeightInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameHeightInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                // The expanded-state geometry follows the same rule: the last TVISArea value wins
                // over InPlayer, and the result is stored under the InPlayer type.
                ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedLeftInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedLeftInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()?.let {
                        extensions += Extension.TVISIFrameExpandedLeftInPlayerPercents(
                            value = ParseUtils.toDoubleSafety(it)
                        )
                    }
                }

                ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedTopInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedTopInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameExpandedTopInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedWidthInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedWidthInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameExpandedWidthInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedHeightInPlayerPercents").plus(
                    ininlineNode.xpath("Extensions/Extension/TVISIFrameExpandedHeightInTVISAreaPercents")
                ).lastOrNull()?.let {
                    it.textContent?.trim()
                        ?.let { extensions += Extension.TVISIFrameExpandedHeightInPlayerPercents(value = ParseUtils.toDoubleSafety(it)) }
                }

                // Only the last TVISDisplayLongTime element counts, parsed with ParseUtils.toBool.
                // It has no TVISArea alternative.
                ininlineNode.xpath("Extensions/Extension/TVISDisplayLongTime").lastOrNull()?.let {
                    it.textContent?.trim()?.let { extensions += Extension.TVISDisplayLongTime(value = ParseUtils.toBool(it)) }
                }

                // adTitle and description are null when atXPath finds no matching child. uuid and
                // unwrappedLinks keep their defaults.
                return InLine(
                    ID = ID,
                    adSystem = adSystem,
                    errors = errors,
                    impression = impressions,
                    creatives = creatives,
                    adTitle = adTitle,
                    description = description,
                    extensions = extensions
                )
            }

            // With neither a Wrapper nor an InLine child, the node yields no ad.
            return null
        }
    }

}
