/*
 * Runs a full-screen slideshow of splash images, each slowly zoomed and panned, and ends it on the
 * first user interaction. onCreate shows one image at once, then a main-thread Handler calls
 * showNextImage every 30 seconds, advancing a shared position counter over the view model's splash
 * list. Two image views take turns: one animates while the other is preloaded with the following
 * splash, then they cross-fade. DayDreamManager hears when the dream starts and when it closes,
 * with true for a close caused by user input and false for any other destroy.
 */
package ru.obsavel.android.tv.ui.daydream

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.tv.databinding.ActivityDreamBinding

@AndroidEntryPoint
class DreamActivity : Hilt_DreamActivity() {

    @Inject
    lateinit var dayDreamManager: DayDreamManager

    private val splashesViewModel: SplashesViewModel by viewModels()
    private val binding by lazy { ActivityDreamBinding.inflate(layoutInflater) }

    /**
     * Count of images shown so far; modulo the list size it picks the splash, and its parity picks
     * which image view is current.
     */
    private var position = 0
    /**
     * Kept so both close paths can remove the repeating slideshow callback.
     */
    private var handler: Handler? = null
    /**
     * Set by closeDream so that onDestroy does not report a second, non-user close.
     */
    private var isClosing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dayDreamManager.onDreamStarted()

        enableEdgeToEdge()
        setContentView(binding.rootView)

        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = bars.left,
                top = bars.top,
                right = bars.right,
                bottom = bars.bottom
            )
            insets
        }

        // Shows the first image at once, because the repeating callback first fires only after a
        // full delay; with no splashes, nothing shows until a later tick finds some.
        if (splashesViewModel.splashes.isNotEmpty()) {
            showNextImage(
                splashesViewModel.splashes
                    .map { it.image to it.minAge }
            )
        }

        handler = repeatDelayed {
            if (splashesViewModel.splashes.isNotEmpty()) {
                showNextImage(
                    splashesViewModel.splashes
                        .map { it.image to it.minAge }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.firstImageView.animate().cancel()
        binding.secondImageView.animate().cancel()
        // Stops the self-reposting slideshow runnable, which would otherwise keep calling into a
        // destroyed activity.
        handler?.removeCallbacksAndMessages(null)

        if (!isClosing) {
            dayDreamManager.onDreamClosed(false)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        closeDream()
    }

    private fun closeDream() {
        // onUserInteraction fires for every key or touch, so later calls must not cancel, report
        // or finish again.
        if (isClosing) return
        isClosing = true
        binding.firstImageView.animate().cancel()
        binding.secondImageView.animate().cancel()
        binding.ageView.animate().cancel()
        handler?.removeCallbacksAndMessages(null)

        dayDreamManager.onDreamClosed(true)

        finish()
        // Zero animation resources make the dream disappear without a transition.
        overridePendingTransition(0, 0)
    }

    private fun repeatDelayed(
        delayInMilliseconds: Long = 30000,
        action: () -> Unit
    ): Handler {
        val handler = Handler(Looper.getMainLooper())
        // The runnable reposts itself after each run, so the action repeats every delay until
        // callbacks are removed.
        handler.postDelayed(object : Runnable {
            override fun run() {
                action()
                handler.postDelayed(this, delayInMilliseconds)
            }
        }, delayInMilliseconds)

        return handler
    }

    private fun showNextImage(imageUrls: List<Pair<String, String?>>) {
        // With three splashes and position 4, bindPosition is 1 and bindNextPosition is 2;
        // position is even, so binding.firstImageView is current and secondImageView gets the next
        // image.
        val bindPosition = position % imageUrls.size
        val bindNextPosition = (position + 1) % imageUrls.size
        // The two image views alternate between showing the current and the next splash
        val firstImageView = if (position % 2 == 0) binding.firstImageView else binding.secondImageView
        val nextImageView = if (position % 2 == 0) binding.secondImageView else binding.firstImageView
        val animationImage = AnimationImage.entries.toTypedArray().random()

        if (!imageUrls[bindPosition].second.isNullOrEmpty()) {
            binding.ageView.setAge(imageUrls[bindPosition].second ?: "")

            // Avoids restarting the fade when the age view is already fully visible.
            if (binding.ageView.alpha != 1f)
                binding.ageView.animate().alpha(1f).setDuration(300)
        } else {
            binding.ageView.animate().alpha(0f).setDuration(300)
        }

        Glide.with(this)
            .load(imageUrls[bindPosition].first)
            .into(firstImageView)
        // Loading the following splash now lets it sit ready behind the current one before the
        // cross-fade.
        Glide.with(this)
            .load(imageUrls[bindNextPosition].first)
            .into(nextImageView)

        // The pivot is a fraction of the view size taken from a random AnimationImage, so the 1.1x
        // zoom grows toward a varying point.
        firstImageView.pivotX = firstImageView.width * animationImage.multiplyPivotX
        firstImageView.pivotY = firstImageView.height * animationImage.multiplyPivotY

        // A 29500 ms zoom plus a 500 ms cross-fade fills the 30000 ms period before the next
        // showNextImage call.
        firstImageView.animate()
            .scaleX(1.1f)
            .scaleY(1.1f)
            .translationX(firstImageView.height * animationImage.multiplyTransitionX)
            .translationY(firstImageView.height * animationImage.multiplyTransitionY)
            .setDuration(29500)
            .withEndAction {
                // Scale and translation are reset only after the fade-out ends, so the hidden view
                // starts from rest when it is current again.
                firstImageView.animate().alpha(0f).setDuration(500).withEndAction {
                    firstImageView.scaleX = 1f
                    firstImageView.scaleY = 1f
                    firstImageView.translationY = 0.0f
                    firstImageView.translationX = 0.0f
                }

                nextImageView.animate().alpha(1f).setDuration(500)
            }

        position++
    }
}
