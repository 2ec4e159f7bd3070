/*
 * Draws the control layer over a VAST ad player. It inflates a layout and forwards button clicks
 * to the VastViewOverlayListener given through setActionListener; until a listener is set, clicks
 * are ignored. The player shows or hides the skip, close, link, loading, play and tune-menu
 * elements through the VastViewOverlay methods. Views found with findViewById may be missing from
 * the layout, so every call on them is null-safe. The class is its own CoroutineScope, which it
 * uses only to move focus to newly enabled controls on the main thread.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.CallSuper

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener

open class AdSDKVastViewOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VastViewOverlay, CoroutineScope {
    private var tuneDialog: Dialog? = null
    private var debounceFocusJob: Job? = null

    private var listener: VastViewOverlayListener? = null
    private var trackingListener: OverlayTrackingListener? = null

    private val skipAdV: TextView
    private val closeAdV: ImageView
    private val openAdV: TextView?
    private val adTitleV: TextView
    private val adTuneV: ImageView?
    private val playButtonV: ImageView
    private val progressBarV: ProgressBar
    private val countdownTextV: TextView?
    private val touchArea: View?
    private val txtErid: TextView
    private val txtAdInfo: TextView

    init {
        // Attaches the inflated views directly to this layout (attachToRoot true), so the lookups
        // below find them as children.
        LayoutInflater.from(context).inflate(R.layout.vast_overlay_v, this, true)
        // requireViewById fails construction if a required id is missing from vast_overlay_v,
        // while the nullable views use findViewById because the layout may leave them out.
        skipAdV = requireViewById<TextView>(R.id.skipAdV)
        closeAdV = requireViewById<ImageView>(R.id.closeAdV)
        openAdV = findViewById<TextView>(R.id.openAdV)
        adTuneV = findViewById<ImageView>(R.id.adTuneV)
        playButtonV = requireViewById<ImageView>(R.id.playButtonV)
        progressBarV = requireViewById<ProgressBar>(R.id.progressBarV)
        touchArea = findViewById<View>(R.id.touchArea)
        txtErid = requireViewById<TextView>(R.id.txt_erid)
        adTitleV = requireViewById<TextView>(R.id.adTitleV)
        countdownTextV = findViewById<TextView>(R.id.countdownTextV)
        txtAdInfo = requireViewById<TextView>(R.id.txt_ad_info)
        skipAdV.setOnClickListener { listener?.onSkip() }
        closeAdV.setOnClickListener { listener?.onClose() }
        openAdV?.setOnClickListener { listener?.onGoto(VastViewGoToContext.Label) }
        // Dismissing before showing keeps a single dialog on screen on repeated taps. Before
        // setTuneMenu(true) has built a dialog, the tap does nothing.
        adTuneV?.setOnClickListener {
            tuneDialog?.dismiss()
            tuneDialog?.show()
        }
        playButtonV.setOnClickListener { listener?.onPlay() }
    }

    private val job: CompletableJob = SupervisorJob()
    /**
     * Uses the Default dispatcher for this scope, and the supervisor job keeps one failed child
     * from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    override val view: View
        get() = this

    @CallSuper
    override fun adLinkText(text: String?) {
        openAdV?.text = text
    }

    @CallSuper
    override fun adTitleText(text: String?) {
        adTitleV.text = text
    }

    @CallSuper
    override fun canClose(enabled: Boolean) {
        closeAdV.setVisibleOrGone(enabled)
        if (enabled)
            debounceFocus(closeAdV)
    }

    @CallSuper
    override fun canGoto(enabled: Boolean) {
        openAdV?.setVisibleOrGone(enabled)
        if (enabled) {
            debounceFocus(touchArea)
            // The listener is set only when enabled. Passing false later hides the link and removes
            // this listener.
            touchArea?.setOnClickListener {
                listener?.onGoto(VastViewGoToContext.Fullscreen)
                trackingListener?.trackGoTo()
            }
        } else {
            touchArea?.setOnClickListener(null)
        }
    }

    @CallSuper
    override fun canSkip(enabled: Boolean) {
        skipAdV.setVisibleOrGone(enabled)
        if (enabled)
            debounceFocus(skipAdV)
    }

    // Requests focus at most once per 5 seconds
    private fun debounceFocus(view: View?) {
        // Calls made while a job is pending are dropped, not queued, so when skip, close and the
        // link are enabled within 5 seconds only the first gets focus.
        if (debounceFocusJob != null || view == null) return
        // Runs on Main because requestFocus touches the view hierarchy. Clearing the field after
        // the delay lets the next call request focus again.
        debounceFocusJob = launch(Dispatchers.Main) {
            view.requestFocus()
            delay(5_000)
            debounceFocusJob = null
        }
    }

    @CallSuper
    override fun isInteractive(interactive: Boolean) {
        this.isClickable = interactive
    }

    @CallSuper
    override fun isLoading(loading: Boolean) {
        progressBarV.setVisibleOrGone(loading)
    }

    @CallSuper
    override fun isPlaying(playing: Boolean) {
        playButtonV.setVisibleOrGone(!playing)
    }

    override fun setActionListener(listener: VastViewOverlayListener?) {
        this.listener = listener
    }

    @CallSuper
    override fun setTuneMenu(visible: Boolean, erid: String, adInfo: String) {
        txtErid.text = erid
        txtAdInfo.text = adInfo
        if (visible) {
            adTuneV?.visibility = VISIBLE
            // Each call with visible true builds a new dialog from the current erid and adInfo and
            // stores it in place of the earlier reference.
            tuneDialog = AdTuneDialog(context, erid, adInfo).build()
            return
        }
        // Only this hidden path changes the visibility of the erid and info texts, though the
        // texts themselves were already updated above.
        txtErid.visibility = GONE
        txtAdInfo.visibility = GONE
        adTuneV?.visibility = GONE
        tuneDialog?.dismiss()
        tuneDialog = null
    }

    @CallSuper
    override fun updateCounter(current: Double, total: Double) {
        // Remaining seconds are truncated, so total 30.0 and current 12.7 give 17.3, shown as 17.
        // The same number picks the plural form and fills the string.
        val seconds = (total - current).toInt()
        countdownTextV?.text = resources.getQuantityString(R.plurals.seconds, seconds, seconds)
    }
}
