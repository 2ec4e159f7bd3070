/*
 * Requests a JVM garbage collection through Runtime whenever collect is called.
 */
package ru.obsavel.android.tv.player

private class SetupMediaGarbageCollector {
    suspend fun collect() {
        Runtime.getRuntime().gc()
    }
}
