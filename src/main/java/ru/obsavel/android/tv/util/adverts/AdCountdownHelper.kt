package ru.obsavel.android.tv.util.adverts

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer

import kotlin.time.Duration.Companion.minutes

import ru.obsavel.android.util.Log

/**
 * Показывает плашку "РЕКЛАМА ЧЕРЕЗ N" и плавно убирает её при запуске ролика
 * 
 * ЛОГИКА:
 * 1. Показывает плашку "РЕКЛАМА ЧЕРЕЗ N" примерно за 5 сек до ролика
 * 2. Обновляет счетчик каждую секунду
 * 3. Плавно убирает плашку ПЕРЕД вызовом MidRollManager.playAd()
 */
@OptIn(UnstableApi::class)
class AdCountdownHelper(
    private val player: ExoPlayer,
    private val overlay: ViewGroup,
    private val textView: TextView,
    private val midRollManager: MidRollManager,
    private val onStartCountdown: () -> Unit = {} // Колбэк при появлении плашки "РЕКЛАМА ЧЕРЕЗ N"
) : Player.Listener {

    // All ticks and view changes run on the main looper, as the views require.
    private val handler = Handler(Looper.getMainLooper())
    // -1 means not yet initialised; the next update() derives it from the current position, and
    // disable() resets it so re-enabling recomputes it after any seek.
    private var lastTriggeredIntervalIndex: Int = -1 // Индекс последнего проигранного ролика
    
    private var isEnabled = true
    private var isCountdownActive = false
    private var countdownValue = 0
    private var lastCountdownUpdateMs: Long = 0L
    private var currentAnimator: android.animation.Animator? = null // Текущий активный аниматор для отмены
    private var passedTargetWithoutCountdown = false // Пропустили целевую позицию без показа плашки

    fun enable() {
        if (isEnabled) return
        isEnabled = true
        if (player.isPlaying) {
            // Ticks only run while playing; otherwise onEvents starts them when playback begins.
            handler.post(tickRunnable)
        }
    }

    fun disable() {
        if (!isEnabled) return
        isEnabled = false
        handler.removeCallbacks(tickRunnable)
        currentAnimator?.cancel()
        overlay.visibility = View.GONE
        overlay.alpha = 0f
        isCountdownActive = false
        countdownValue = 0
        lastCountdownUpdateMs = 0L
        lastTriggeredIntervalIndex = -1
        passedTargetWithoutCountdown = false
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            update()
            // Reposting after update() keeps one self-rescheduling chain; each start path posts
            // it, so removeCallbacks must run first on stop.
            handler.postDelayed(this, 1000L) // Обновлять раз в секунду
        }
    }

    /**
     * Скрывает плашку с плавной анимацией, после чего вызывает onHidden.
     * Если плашка уже скрыта, onHidden вызывается сразу.
     */
    fun hideOverlayWithAnimation(onHidden: (() -> Unit)? = null) {
        // An overlay with zero alpha counts as already hidden, so the callback, and with it
        // playAd(), is never lost waiting for an animation that would not run.
        if (overlay.visibility != View.VISIBLE || overlay.alpha == 0f) {
            onHidden?.invoke()
            return
        }

        currentAnimator?.cancel()

        val translationY = ObjectAnimator.ofFloat(overlay, "translationY", 0f, overlay.height + 50f)
        val alpha = ObjectAnimator.ofFloat(overlay, "alpha", 1f, 0f)
        translationY.duration = 200
        alpha.duration = 200

        translationY.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                overlay.visibility = View.GONE
                overlay.alpha = 0f
                overlay.translationY = overlay.height + 50f
                onHidden?.invoke()
            }
        })

        translationY.start()
        alpha.start()
        // Only the translation animator is kept; its end listener does the final hide, and
        // cancel() on it still triggers onAnimationEnd.
        currentAnimator = translationY
    }

    override fun onEvents(player: Player, events: Player.Events) {
        if (!isEnabled) {
            handler.removeCallbacks(tickRunnable)
            overlay.visibility = View.GONE
            return
        }
        if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
            // Starting the tick assumes no chain is already pending; pausing removes it.
            if (player.isPlaying) handler.post(tickRunnable)
            else handler.removeCallbacks(tickRunnable)
        }
        if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)) {
            // A seek or ad transition is handled at once rather than waiting for the next tick.
            update()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (!isEnabled) {
            handler.removeCallbacks(tickRunnable)
            overlay.visibility = View.GONE
            return
        }
        when (playbackState) {
            Player.STATE_READY -> {
                // При старте воспроизведения — продолжить отсчёт (плашку показываем по целевой позиции, не здесь)
                if (player.isPlaying) {
                    handler.post(tickRunnable)
                }
            }
            Player.STATE_BUFFERING -> {
                // no-op
            }
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                // Воспроизведение остановлено — останавливаем таймер и прячем плашку
                handler.removeCallbacks(tickRunnable)
                overlay.visibility = View.GONE
            }
        }
    }

    /**
     * Обновляет состояние счетчика и отображает его
     * Вызывается:
     * - по таймеру каждую секунду
     * - при прыжке в прогрессе
     */
    @OptIn(UnstableApi::class)
    private fun update() {
        if (!isEnabled) return
        // 1. Если играет реклама — плашку не показываем
        if (player.isPlayingAd) {
            // Reset so the countdown starts fresh for the next interval once content resumes.
            hideOverlayWithAnimation()
            isCountdownActive = false
            countdownValue = 0
            lastCountdownUpdateMs = 0L
            passedTargetWithoutCountdown = false
            return
        }

        val timeline = player.currentTimeline
        if (timeline.isEmpty) {
            hideOverlayWithAnimation()
            isCountdownActive = false
            passedTargetWithoutCountdown = false
            return
        }

        val currentPositionMs = player.contentPosition
        val window = Timeline.Window()
        timeline.getWindow(player.currentMediaItemIndex, window)
        val durationMs = Util.usToMs(window.durationUs)

        // Если до конца фильма осталось меньше END_BUFFER_TIME_MS — не показываем отсчёт (контент заканчивается).
        if (durationMs != C.TIME_UNSET && currentPositionMs > durationMs - END_BUFFER_TIME_MS) {
            hideOverlayWithAnimation()
            isCountdownActive = false
            passedTargetWithoutCountdown = false
            return
        }

        // 2. Инициализация lastTriggeredIntervalIndex при первом запуске
        if (lastTriggeredIntervalIndex == -1) {
            // Считаем, сколько границ интервалов уже пройдено
            var intervalsPassed = (currentPositionMs / INTERVAL_BETWEEN_AD).toInt()
            // Ровно на границе интервала — ролик этой границы считаем ещё не проигранным
            if (currentPositionMs > 0L && currentPositionMs % INTERVAL_BETWEEN_AD == 0L) {
                // Exactly on a boundary the ad there still counts as pending: position 1500000
                // gives 1 passed, reduced to 0, so the next target is 1500000 itself and fires at
                // once.
                intervalsPassed--
            }
            lastTriggeredIntervalIndex = intervalsPassed
            Log.d(TAG, "init lastTriggeredIntervalIndex=$lastTriggeredIntervalIndex at pos=$currentPositionMs")
        }
        
        // 4. Целевая позиция для показа роликов — следующий интервал
        val nextIntervalIndex = lastTriggeredIntervalIndex + 1
        // Targets are whole multiples of INTERVAL_BETWEEN_AD measured on content position, e.g.
        // index 2 gives 3000000 ms (50 min); ad playback time never shifts them.
        var targetPositionMs = nextIntervalIndex * INTERVAL_BETWEEN_AD

        // 5. Не показываем плашку, если целевая позиция попадает в последние END_BUFFER_TIME_MS контента
        if (durationMs != C.TIME_UNSET && targetPositionMs > durationMs - END_BUFFER_TIME_MS) {
            hideOverlayWithAnimation()
            isCountdownActive = false
            return
        }

        // 6. Считаем время до ролика (всегда, чтобы учесть перемотку)
        val secondsUntilRoll = targetPositionMs - currentPositionMs

        // 7. После пропуска цели без показа плашки — не переключаемся на следующий интервал. Если перемотка назад — снимаем флаг и считаем как обычно.
        if (passedTargetWithoutCountdown) {
            // While the flag is set and the position is still at or beyond the target, nothing
            // further happens, so no later boundary is reached until the user seeks back.
            if (currentPositionMs >= targetPositionMs) {
                hideOverlayWithAnimation() // всё ещё за целевой позицией — плашку не показываем
                return
            }
            passedTargetWithoutCountdown = false // перемотка назад — снова считаем как обычно
        }

        // 8. Отображение: если дошли до нуля — переключаем на следующий интервал; иначе — показываем или скрываем по таймеру
        if (secondsUntilRoll <= 0) {
            if (isCountdownActive) {
                // Точно ждали на 0 — плавно убираем плашку и запускаем ролик, переключаем на следующий интервал
                // Обновляем lastTriggeredIntervalIndex ДО запуска рекламы
                lastTriggeredIntervalIndex = nextIntervalIndex
                // The ad starts only from the animation end callback, or at once if the overlay is
                // already hidden, so it never overlaps the fading overlay.
                hideOverlayWithAnimation { midRollManager.playAd() }
            } else {
                // Перемотали вперёд и уже 0 — просто обрабатываем без показа ролика
                passedTargetWithoutCountdown = true
                hideOverlayWithAnimation()
            }
            isCountdownActive = false
            countdownValue = 0
            lastCountdownUpdateMs = 0L
            return
        }

        // The 4500..5500 ms window is a full second wide so that a once-per-second tick always
        // lands inside it at least once before the target.
        val shouldShowCountdown = secondsUntilRoll in COUNTDOWN_MIN_START_MS..COUNTDOWN_MAX_START_MS
        if (!isCountdownActive) {
            if (shouldShowCountdown) {
                // только что вошли в окно отображения — держим 5 и через 1 секунду =4, =3, =2, =1
                isCountdownActive = true
                countdownValue = 5
                lastCountdownUpdateMs = SystemClock.elapsedRealtime()
                showOverlayWithAnimation("РЕКЛАМА ЧЕРЕЗ 5")
            } else {
                hideOverlayWithAnimation()
            }
            return
        }

        // Идёт отсчёт: каждую вызванную секунду (≈1 с) уменьшаем на 1; 5 держится ровно 1 с, затем 4, 3, 2, 1
        val now = SystemClock.elapsedRealtime()
        // 900 ms rather than 1000 ms tolerates handler jitter; with exactly 1000 a late previous
        // tick could make a step wait a second tick. The value stops at 1 and holds there until
        // the target is reached.
        if (now - lastCountdownUpdateMs >= 900L) {
            if (countdownValue > 1) {
                countdownValue--
                lastCountdownUpdateMs = now
                showOverlayWithAnimation("РЕКЛАМА ЧЕРЕЗ $countdownValue")
            } else {
                lastCountdownUpdateMs = now
                showOverlayWithAnimation("РЕКЛАМА ЧЕРЕЗ 1")
            }
        }
    }

    /**
     * Показывает плашку с плавной анимацией появления
     */
    private fun showOverlayWithAnimation(text: String) {
        // Отменяем текущую анимацию, если она идет
        currentAnimator?.cancel()
        
        textView.text = text
        textView.setTypeface(null, android.graphics.Typeface.BOLD) // Жирный шрифт

        // Если плашка уже видима, просто обновляем текст без анимации
        if (overlay.visibility != View.VISIBLE || overlay.alpha <= 0f) {
            onStartCountdown()
            overlay.visibility = View.VISIBLE
            
            // Устанавливаем начальную позицию перед анимацией (если еще не установлена)
            if (overlay.translationY == 0f) {
                overlay.translationY = overlay.height + 50f
            }
            
            // Создаем и запускаем анимацию
            val currentY = overlay.translationY
            val translationY = ObjectAnimator.ofFloat(overlay, "translationY", currentY, 0f)
            val alpha = ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f)
            
            translationY.duration = PRE_ROLL_ANIM_MS
            alpha.duration = PRE_ROLL_ANIM_MS
            
            translationY.start()
            alpha.start()
            
            // Сохраняем ссылку на аниматор для возможной отмены
            currentAnimator = translationY
        }
    }

    /**
     * Освобождает ресурсы
     */
    fun release() {
        handler.removeCallbacks(tickRunnable)
        currentAnimator?.cancel()
        // After release() this listener no longer gets player events, so enable() alone does not
        // resume updates from playback changes.
        player.removeListener(this)
    }

    companion object {
        private const val TAG = "AdCountdownHelper" // Тег для логирования

        // Интервал между рекламными роликами (25 минут): 25, 50, 75...
        val INTERVAL_BETWEEN_AD = 25.minutes.inWholeMilliseconds // 1500000ms

        const val COUNTDOWN_MIN_START_MS = 4500L // Минимум 4.5 секунды
        const val COUNTDOWN_MAX_START_MS = 5500L // Максимум 5.5 секунды (центр = 5 сек)

        // Длительность анимации появления плашки
        private const val PRE_ROLL_ANIM_MS = 200L // 0.2 секунды

        // Если до конца оставалось меньше этого времени (миллисекунды) — не показываем "РЕКЛАМА ЧЕРЕЗ N", контент закончится раньше, чем ролик
        val END_BUFFER_TIME_MS = 2.minutes.inWholeMilliseconds
    }
}
