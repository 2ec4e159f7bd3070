/*
 * Turns a priority string into one of two singletons, MAIN or EPG.
 */
package ru.welsavia.channelone.tv1player.ad

sealed class AdsPriority {

    object MAIN : AdsPriority()

    object EPG : AdsPriority()

    companion object {

        fun getAdsPriority(priorityString: String): AdsPriority {
            // Matching ignores case, and any other input, including an empty string, gives EPG:
            // "Main" yields MAIN, "x" yields EPG.
            return when (priorityString.lowercase()) {
                "epg" -> {
                    AdsPriority.EPG
                }

                "main" -> {
                    AdsPriority.MAIN
                }

                else -> {
                    AdsPriority.EPG
                }
            }
        }
    }
}
