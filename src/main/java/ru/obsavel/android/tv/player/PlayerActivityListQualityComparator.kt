package ru.obsavel.android.tv.player

// Sorts quality labels like "1080p" from highest to lowest.
class ListQualityComparator : Comparator<String> {
    override fun compare(item1: String, item2: String): Int {
        // Arguments are swapped so the order is descending: "1080p" sorts before "720p". A label
        // that is not a number with an optional "p" throws NumberFormatException.
        return compareValues(item2.removeSuffix("p").toInt(), item1.removeSuffix("p").toInt())
    }
}
