package ru.valvoro.ctc_android_adsdk.view

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class VPaidViewPrepareWebChromeClient : WebChromeClient() {

    // 1x1 placeholder so the WebView shows no default video poster
    val emptyBitmap: Bitmap =
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * Returns the same 1x1 bitmap every time rather than creating one per call.
     */
    override fun getDefaultVideoPoster(): Bitmap? = emptyBitmap

    /**
     * Returning true marks each console message as handled, so page console output is consumed
     * here.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return true
    }
}
