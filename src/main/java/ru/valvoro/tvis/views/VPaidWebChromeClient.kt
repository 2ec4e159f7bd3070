package ru.valvoro.tvis.views

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class VPaidWebChromeClient : WebChromeClient() {
    // Small blank bitmap used as the video poster
    override fun getDefaultVideoPoster(): Bitmap? {
        // Returning a 10x10 bitmap instead of null keeps the WebView from drawing its default
        // poster image.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    // Console messages are consumed without being logged
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Returning true marks each message as handled, so the WebView does not log it itself.
        return true
    }
}
