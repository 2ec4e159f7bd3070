/*
 * A fun interface, so a lambda taking these four Int values can serve as the factory.
 */
package ru.welsavia.channelone.tv1player.frequency

/**
 * Creates the user frequency manager from the remote config's capping settings.
 */
fun interface UserFrequencyManagerFactory {
    fun create(freqPeriod: Int, daysLimit: Int, adsLimit: Int, daysPassed: Int): UserFrequencyManager
}
