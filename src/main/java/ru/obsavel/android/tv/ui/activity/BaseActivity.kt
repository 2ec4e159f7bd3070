/*
 * Base activity that listens for network changes only while resumed, reports every user
 * interaction as a click event and sends a screen analytics event when created. onCreate must run
 * first, because it creates the main-thread handler and the lateinit default drawable and
 * BackgroundManager that all background setters use. Background requests from setBackground are
 * debounced. Each request cancels the pending one and, after 250 ms, posts back to the main
 * thread, where a URI is loaded through Glide and passed through bitmapMask, or a drawable is set
 * directly. Progress is shown or hidden by toggling the first ProgressBar in the window's view
 * tree.
 */
package ru.obsavel.android.tv.ui.activity

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.core.view.allViews
import androidx.core.view.isVisible
import androidx.leanback.app.BackgroundManager
import androidx.lifecycle.coroutineScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.networtstatus.NetworkStatusReceiver
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.util.FocusRestorationFragmentCallbacks
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.util.Log

@AndroidEntryPoint
open class BaseActivity(
    @IdRes val fragmentContainer: Int? = null
) : Hilt_BaseActivity(fragmentContainer), LoadingState {
    /**
     * Registered in onResume and unregistered in onPause, so these two calls must stay paired.
     */
    val connectionBroadcast = NetworkStatusReceiver(lifecycle.coroutineScope)

    private lateinit var drawableDefault: Drawable


    internal lateinit var mBackgroundManager: BackgroundManager
    private lateinit var mMetrics: DisplayMetrics
    internal lateinit var handler: Handler
    /**
     * Holds the pending debounced background change and is replaced on every accepted
     * setBackground call.
     */
    private var backgroundTimer: Timer? = null

    override fun onPause() {
        unregisterReceiver(connectionBroadcast)
        super.onPause()
    }

    override fun onResume() {
        val filter = IntentFilter().apply {
            // The deprecated CONNECTIVITY_ACTION broadcast is what feeds the receiver.
            @Suppress("DEPRECATION") addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        registerReceiver(connectionBroadcast, filter)
        super.onResume()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        sendUserEvent(this, UserEvent.Click)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun prepareBackgroundManager() {
        // Init default background
        drawableDefault = resources.getDrawable(R.drawable.app_bg, null)

        mBackgroundManager = BackgroundManager.getInstance(this)
        mBackgroundManager.attach(window)
        // Keeps the current background when the activity stops, instead of letting the manager
        // release it.
        mBackgroundManager.setAutoReleaseOnStop(false)
        mMetrics = DisplayMetrics().also {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(it)
        }
    }


    private fun setBackgroundDrawable(drawable: Drawable?) {
        // Null drawables and finishing activities are ignored, and exceptions from
        // BackgroundManager are logged rather than thrown.
        if (!isFinishing && drawable != null) {
            try {
                mBackgroundManager.drawable = drawable
            } catch (e: Exception) {
                Log.e(e)
            }
        }
    }

    fun setBackground(
        uri: String?,
        drawable: Drawable?,
        bitmapMask: (Bitmap) -> Bitmap = { it }
    ) {
        // A non-null URI always wins, even an empty one. With uri "" and a drawable, this check
        // passes but setBackgroundUri("") runs. With uri "" and no drawable, nothing happens.
        if (uri?.isNotEmpty() == true || drawable != null) {
            // Clearing every posted message and the old timer means that of several calls within
            // 250 ms, only the last takes effect.
            handler.removeCallbacksAndMessages(null)
            backgroundTimer?.cancel()
            backgroundTimer = Timer()
            backgroundTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the update is posted to the
                    // main thread, where BackgroundManager and Glide are used.
                    handler.post {
                        if (uri != null) {
                            setBackgroundUri(uri, bitmapMask)
                        } else {
                            setBackgroundDrawable(drawable)
                        }
                    }
                }
            }, 250L)
        }
    }

    fun setBackground(
        uri: String,
        bitmapMask: (Bitmap) -> Bitmap = { it }
    ) {
        setBackground(uri, null, bitmapMask)
    }

    fun setBackgroundDefault() {
        setBackgroundDrawable(drawableDefault)
    }

    /**
     * Both this and setBackgroundCinema show the same drawableDefault as setBackgroundDefault.
     */
    fun setBackgroundProjects() {
        setBackgroundDrawable(drawableDefault)
    }

    fun getDrawableCinema(): Drawable = drawableDefault

    fun setBackgroundCinema() {
        setBackgroundDrawable(getDrawableCinema())
    }

    fun setBackgroundUri(
        uri: String?,
        bitmapMask: (Bitmap) -> Bitmap = { it },
    ) {
        // Glide.with throws for a destroyed activity, so a load starts only while the activity is
        // alive.
        if (!isFinishing && !isDestroyed) {
            Glide.with(this)
                .asBitmap()
                .load(uri)
                .centerCrop()
                .error(drawableDefault)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        // Checked again because the bitmap arrives asynchronously and may come
                        // after the activity has finished.
                        if (!isFinishing && !isDestroyed) {
                            mBackgroundManager.setBitmap(
                                bitmapMask(resource)
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

        }
    }

    override fun showProgress() {
        if (!isFinishing) {
            // Only the first ProgressBar found is toggled. If the tree has none, nothing happens.
            window.decorView.rootView.allViews.firstOrNull { it is ProgressBar }?.isVisible = true
        }
    }

    override fun hideProgress() {
        if (!isFinishing) {
            window.decorView.rootView.allViews.firstOrNull { it is ProgressBar }?.isVisible = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true also applies the callbacks to nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            FocusRestorationFragmentCallbacks(),
            true
        )
        Analytics.sendEvent(
            AnalyticsState.Screen(this::class.simpleName ?: "")
        )
        // Must be set before any setBackground call, since handler is lateinit.
        handler = Handler(Looper.getMainLooper())
        prepareBackgroundManager()
    }
}
