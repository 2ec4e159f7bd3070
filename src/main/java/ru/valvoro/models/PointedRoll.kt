package ru.valvoro.models

class PointedRoll(
    private val urls: List<RollURLItem> = emptyList(),
    val promoUrl: String? = null,
    val point: Double = 0.0,
    private val placeholders: Map<String, String> = emptyMap()
) {

    // URLs with "$$$key$$$" placeholders substituted by their values
    val preparedUrls: List<RollURLItem> by lazy {
        urls.map { item ->
            val replacedUrl = placeholders.entries.fold(item.url) { current, entry ->
                current.replace("\$\$\$${entry.key}\$\$\$", entry.value, ignoreCase = true)
            }

            RollURLItem(replacedUrl, item.type)
        }
    }

    override fun toString(): String = """
        |PointedRoll:
        |   point: $point
        |   placeholders: $placeholders, 
        |   urls : size = ${urls.size}, $urls,
        |   promoUrl: $promoUrl
        """.trimMargin().prependIndent().prependIndent()
}
