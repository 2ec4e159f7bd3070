/*
 * Sends playback error reports and keeps a separate feedback cooldown for each FeedbackSource,
 * shared by every user of this singleton. send launches the repository call on the caller's
 * lifecycle scope. Only a successful send stamps the source's start time. isCooldownActive and the
 * remaining-time text for the toast both read that stamp.
 */
package ru.obsavel.android.tv.player

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.ErrorLogRepository
import ru.obsavel.android.dao.model.ErrorLogRequest
import ru.obsavel.android.tv.R

@Singleton
class PlayerFeedbackManager @Inject constructor(
    private val errorLogRepository: ErrorLogRepository
) {
    /**
     * Holds one start time per source; a missing entry means no cooldown is running.
     */
    private val lastFeedbackTimeMs = mutableMapOf<FeedbackSource, Long>()

    fun isCooldownActive(source: FeedbackSource): Boolean {
        val last = lastFeedbackTimeMs[source]
        // A send at t=0 blocks until t=179,999 ms; at t=180,000 the difference equals the limit
        // and the check is false.
        return last != null && (System.currentTimeMillis() - last) < FEEDBACK_COOLDOWN_MS
    }

    fun markCooldownStart(source: FeedbackSource) {
        lastFeedbackTimeMs[source] = System.currentTimeMillis()
    }

    /**
     * After removal, isCooldownActive returns false and the remaining text is "0:00".
     */
    fun resetCooldown(source: FeedbackSource) {
        lastFeedbackTimeMs.remove(source)
    }

    fun getRemainingCooldownText(source: FeedbackSource): String {
        val lastTime = lastFeedbackTimeMs[source] ?: return "0:00"
        val remainingMs = (lastTime + FEEDBACK_COOLDOWN_MS) - System.currentTimeMillis()
        // Expired cooldowns clamp to zero, and whole seconds round down, so 95,500 ms left gives
        // 95 s and then "1:35".
        val remainingSeconds = if (remainingMs > 0) remainingMs / 1000 else 0
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
    }

    fun send(
        scope: LifecycleCoroutineScope,
        request: ErrorLogRequest,
        source: FeedbackSource,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        scope.launch {
            val result = errorLogRepository.sendErrorLog(request)
            // Result is either success or failure, so exactly one callback runs. A failed send
            // starts no cooldown.
            if (result.isSuccess) {
                markCooldownStart(source)
                onSuccess()
            }
            result.exceptionOrNull()?.let {
                onError()
            }
        }
    }

    fun showCooldownToast(context: Context, source: FeedbackSource) {
        Toast.makeText(
            context,
            context.getString(R.string.feedback_cooldown, getRemainingCooldownText(source)),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        const val FEEDBACK_COOLDOWN_MS = 180_000L // 3 минуты

        val FEEDBACK_ITEMS = listOf(
            "Видео не запускается",
            "Нет звука",
            "Долгая буферизация",
            "Звук не совпадает с видео",
            "Низкое качество видео",
            "Неправильные субтитры",
            "Плеер не отвечает"
        )
    }
}
