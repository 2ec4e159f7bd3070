/*
 * Shows one thumbnail cell of a 5x5 sprite sheet with a time label, floating over a seek bar.
 * show() works out the cell from position and duration, loads the sheet with Glide when the URL
 * changes, fades the view in and restarts a one-second hide timer. The cell is displayed by giving
 * the image view a matrix that scales and shifts the whole sheet so only that cell fills it. The
 * updateAnchor methods move the view with translation so it is centred on a window X and sits
 * above a window Y, clamped inside the parent. Anchors that cannot be applied before layout are
 * kept and retried on layout and on the next show(). Detaching cancels the timer, the animation,
 * the anchors and the Glide request.
 */
package ru.obsavel.android.tv.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.obsavel.android.tv.R

class SpritePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val SPRITE_COLS = 5
        private const val SPRITE_ROWS = 5
        private const val SPRITE_TOTAL_FRAMES = SPRITE_COLS * SPRITE_ROWS // 25
        /**
         * Each cell is read as 200x112 px, so getFrameSrcRect cuts the wrong region from a sheet
         * with other cell sizes.
         */
        private const val SPRITE_FRAME_WIDTH = 200
        private const val SPRITE_FRAME_HEIGHT = 112
        private const val HIDE_DELAY_MS = 1000L
        private const val FADE_OUT_DURATION_MS = 180L
        private const val FADE_IN_DURATION_MS = 120L
    }

    private val hideHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { animateHide() }

    private val spriteImageView: ImageView
    private val timeTextView: TextView

    private var seekBarOffsetYPx: Float = 0f

    private var currentSpriteUrl: String? = null
    /**
     * spriteBitmap is the loaded sheet, and displayedBitmap is the one already set on the image
     * view, so a frame change only swaps the matrix and not the bitmap.
     */
    private var spriteBitmap: Bitmap? = null
    private var displayedBitmap: Bitmap? = null
    /**
     * The sheet region of the current frame, replaced on every show() before any matrix is built.
     */
    private var srcRect = Rect()
    private val frameMatrix = Matrix()
    private var glideTarget: CustomTarget<Bitmap>? = null

    /**
     * The pending values are anchors not yet applied because this view or its parent had no size;
     * the last values are the latest valid anchors, reapplied on every show().
     */
    private var pendingAnchorWindowX: Int? = null
    private var pendingSeekBarWindowTopY: Int? = null

    private var lastAnchorWindowX: Int? = null
    private var lastSeekBarWindowTopY: Int? = null

    init {
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.SpritePreviewView,
            defStyleAttr,
            0,
        )
        // First attribute of the styleable: vertical offset above the seek bar
        seekBarOffsetYPx = styledAttrs.getDimension(
            0,
            0f,
        )
        styledAttrs.recycle()

        LayoutInflater.from(context).inflate(R.layout.view_sprite_preview, this, true)

        spriteImageView = findViewById<ImageView>(R.id.spriteFrameImage)!!
        timeTextView = findViewById<TextView>(R.id.spriteTimeText)!!

        // Just after inflation the image view is usually not laid out, so the matrix is applied
        // from a one-shot layout listener; it still does nothing until a bitmap has loaded.
        if (spriteImageView.isLaidOut && !spriteImageView.isLayoutRequested) {
            applyFrameMatrix()
        } else {
            spriteImageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    applyFrameMatrix()
                }
            })
        }
    }

    /**
     * A blank URL hides the preview instead of showing it. srcRect is set before loading, so the
     * Glide callback crops the frame for this call.
     */
    fun show(spriteUrl: String, positionMs: Long, durationMs: Long) {
        if (spriteUrl.isBlank()) {
            animateHide()
            return
        }

        val frameIndex = getFrameIndex(positionMs, durationMs)
        srcRect = getFrameSrcRect(frameIndex)
        timeTextView.text = toDurationString(positionMs)

        // With a new URL the old sheet is dropped and the image cleared, so the previous video's
        // frame never appears next to the new time; with the same URL only the crop changes.
        if (currentSpriteUrl != spriteUrl) {
            currentSpriteUrl = spriteUrl
            spriteBitmap = null
            displayedBitmap = null
            spriteImageView.setImageDrawable(null)
            loadSprite(spriteUrl)
        } else {
            applyFrameMatrix()
        }

        animateShow()
        // Runs after the view is made visible, because onLayout only retries anchors while the
        // view is visible.
        applyPendingAnchorsIfPossible()
        resetHideTimer()
    }

    /**
     * A negative windowX acts as a reset: both stored X anchors are forgotten and the horizontal
     * translation is removed.
     */
    fun updateAnchorX(windowX: Int) {
        if (windowX < 0) {
            pendingAnchorWindowX = null
            lastAnchorWindowX = null
            translationX = 0f
            return
        }
        lastAnchorWindowX = windowX
        if (applyAnchor(windowX)) {
            pendingAnchorWindowX = null
        } else {
            pendingAnchorWindowX = windowX
        }
    }

    fun updateAnchorY(windowY: Int) {
        if (windowY < 0) {
            pendingSeekBarWindowTopY = null
            lastSeekBarWindowTopY = null
            translationY = 0f
            return
        }
        lastSeekBarWindowTopY = windowY
        if (applyAnchorY(windowY)) {
            pendingSeekBarWindowTopY = null
        } else {
            pendingSeekBarWindowTopY = windowY
        }
    }

    fun updateAnchors(windowX: Int, windowY: Int) {
        updateAnchorX(windowX)
        updateAnchorY(windowY)
    }

    /**
     * Hours are not padded but minutes and seconds are: 3_725_000 ms gives "1:02:05", and 65_000
     * ms gives "01:05".
     */
    private fun toDurationString(durationMs: Long): String {
        if (durationMs <= 0L) return "00:00"
        val duration = durationMs.toDuration(DurationUnit.MILLISECONDS)

        return duration.toComponents { hours, minutes, seconds, _ ->
            if (hours > 0) {
                "$hours:${minutes.padZero()}:${seconds.padZero()}"
            } else {
                minutes.padZero() + ":" + seconds.padZero()
            }
        }
    }

    private fun Number.padZero(): String = toString().padStart(2, '0')

    /**
     * Truncates rather than rounds: 30 s of 60 s gives 0.5 * 24 = 12.0, so frame 12. Only the
     * exact end position reaches frame 24, and a zero or negative duration gives frame 0.
     */
    private fun getFrameIndex(positionMs: Long, durationMs: Long): Int {
        if (durationMs <= 0L) return 0
        val clampedPosition = positionMs.coerceIn(0L, durationMs)
        val ratio = clampedPosition.toFloat() / durationMs.toFloat()
        val exactIndex = ratio * (SPRITE_TOTAL_FRAMES - 1).toFloat()
        val index = exactIndex.toInt()
        return index.coerceIn(0, SPRITE_TOTAL_FRAMES - 1)
    }

    /**
     * Frames are row-major: frame 12 is column 2, row 2, giving Rect(400, 224, 600, 336).
     */
    private fun getFrameSrcRect(frameIndex: Int): Rect {
        val col = frameIndex % SPRITE_COLS
        val row = frameIndex / SPRITE_COLS
        val left = col * SPRITE_FRAME_WIDTH
        val top = row * SPRITE_FRAME_HEIGHT
        val right = left + SPRITE_FRAME_WIDTH
        val bottom = top + SPRITE_FRAME_HEIGHT
        return Rect(left, top, right, bottom)
    }

    /**
     * The previous target is cleared first, so its request is cancelled and cannot overwrite
     * spriteBitmap after the new URL is set.
     */
    private fun loadSprite(spriteUrl: String) {
        glideTarget?.let {
            Glide.with(context).clear(it)
        }

        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                spriteBitmap = bitmap
                applyFrameMatrix()
            }

            // After Glide clears the request the bitmap must not be used any more, so both
            // references are dropped.
            override fun onLoadCleared(placeholder: Drawable?) {
                spriteBitmap = null
                displayedBitmap = null
                spriteImageView.setImageDrawable(placeholder)
            }

            // A failed load hides the preview instead of showing only the time.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                spriteBitmap = null
                displayedBitmap = null
                spriteImageView.setImageDrawable(null)
                animateHide()
            }
        }
        glideTarget = target
        Glide.with(context)
            .asBitmap()
            .load(spriteUrl)
            .into(target)
    }

    /**
     * Needs a bitmap, a non-empty srcRect and a sized image view. The matrix scales one cell to
     * the view size and moves the cell's top-left corner to the origin. Example: a 300x168 view
     * gives a scale of 1.5, and frame 12 is translated by (-600, -336).
     */
    private fun applyFrameMatrix() {
        val bitmap = spriteBitmap ?: return
        if (srcRect.isEmpty) return

        val viewW = spriteImageView.width
        val viewH = spriteImageView.height
        if (viewW == 0 || viewH == 0) {
            // Retry once the image view gets laid out again
            spriteImageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    applyFrameMatrix()
                }
            })
            return
        }

        // Compared by identity, so the same sheet is not set on the view again for each frame.
        if (displayedBitmap !== bitmap) {
            spriteImageView.setImageBitmap(bitmap)
            displayedBitmap = bitmap
        }

        val scaleX = viewW.toFloat() / srcRect.width().toFloat()
        val scaleY = viewH.toFloat() / srcRect.height().toFloat()
        frameMatrix.reset()
        frameMatrix.setScale(scaleX, scaleY)
        frameMatrix.postTranslate(-srcRect.left * scaleX, -srcRect.top * scaleY)
        spriteImageView.imageMatrix = frameMatrix
    }

    /**
     * Returns false until both this view and its parent have a width. The view is centred on
     * windowX in parent coordinates and clamped inside the parent. The translation is then taken
     * relative to a left edge at half the free width. Example: parent 1000 at window x 0, view
     * 200, windowX 100 gives a left of 0 and translationX -400.
     */
    private fun applyAnchor(windowX: Int): Boolean {
        if (width == 0) return false
        val parentView = parent as? View ?: return false
        val parentW = parentView.width
        if (parentW == 0) return false

        val loc = IntArray(2)
        parentView.getLocationInWindow(loc)

        val targetLeftInParent = windowX - loc[0] - width / 2f
        val maxTransX = (parentW - width).toFloat()
        val clamped = targetLeftInParent.coerceIn(0f, maxTransX)

        translationX = clamped - maxTransX / 2f
        return true
    }

    /**
     * Places the view's bottom seekBarOffsetYPx above windowY and clamps it inside the parent.
     * Subtracting the laid-out top turns this target top into a translation.
     */
    private fun applyAnchorY(windowY: Int): Boolean {
        if (height == 0) return false
        val parentView = parent as? View ?: return false
        val parentH = parentView.height
        if (parentH == 0) return false

        val loc = IntArray(2)
        parentView.getLocationInWindow(loc)

        val anchorTopInWindow = windowY - loc[1]
        val targetTopInParent = anchorTopInWindow - height - seekBarOffsetYPx
        val maxTransY = (parentH - height).toFloat()
        val clampedTop = targetTopInParent.coerceIn(0f, maxTransY)

        translationY = clampedTop - top
        return true
    }

    /**
     * Uses the last applied anchor when none is pending, so the position is worked out again with
     * the current sizes.
     */
    private fun applyPendingAnchorsIfPossible() {
        val pendingX = pendingAnchorWindowX ?: lastAnchorWindowX
        if (pendingX != null && applyAnchor(pendingX)) {
            pendingAnchorWindowX = null
        }

        val pendingY = pendingSeekBarWindowTopY ?: lastSeekBarWindowTopY
        if (pendingY != null && applyAnchorY(pendingY)) {
            pendingSeekBarWindowTopY = null
        }
    }

    /**
     * Sizes become known here, so anchors deferred for zero width or height are applied on the
     * first layout pass while visible.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (visibility == VISIBLE) {
            applyPendingAnchorsIfPossible()
        }
    }

    /**
     * Alpha is reset to 0 only when the view was hidden; a fade-out in progress is cancelled and
     * the view fades back in from its current alpha.
     */
    private fun animateShow() {
        animate().cancel()
        if (visibility != VISIBLE) {
            alpha = 0f
            visibility = VISIBLE
        }
        animate().alpha(1f).setDuration(FADE_IN_DURATION_MS).start()
    }

    /**
     * The view is set to GONE only if alpha actually reached 0 when the fade ends.
     */
    private fun animateHide() {
        if (visibility != VISIBLE) return
        animate().cancel()
        animate()
            .alpha(0f)
            .setDuration(FADE_OUT_DURATION_MS)
            .withEndAction {
                if (alpha == 0f) visibility = GONE
            }
            .start()
    }

    /**
     * Each show() pushes the hide back by a full second, so the preview stays up while the
     * position keeps changing.
     */
    private fun resetHideTimer() {
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, HIDE_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideHandler.removeCallbacks(hideRunnable)
        animate().cancel()
        pendingAnchorWindowX = null
        pendingSeekBarWindowTopY = null
        lastAnchorWindowX = null
        lastSeekBarWindowTopY = null
        // Any exception while clearing the Glide request is ignored, so detaching always
        // completes.
        try {
            glideTarget?.let { Glide.with(context).clear(it) }
        } catch (_: Exception) {
        }
    }
}
