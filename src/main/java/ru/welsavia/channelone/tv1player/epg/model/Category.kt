/*
 * Non-null category model with its id held as a String; the companion builds a placeholder whose
 * fields are all empty.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Category(
    val categoryIdInContractorEpg: String,
    val id: String,
    val title: String,
) {
    companion object {
        fun emptyCategory(): Category {
            return Category(
                id = "",
                categoryIdInContractorEpg = "",
                title = ""
            )
        }
    }

}
