package ru.obsavel.android.tv.player

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.evaluateHeapPressure() {
    // Хинт системе. Не гарантирует GC, но может спровоцировать.
    Runtime.getRuntime().gc()
}
