/*
 * Drives the ad creative's MRAID JavaScript object inside the held WebView by building script text
 * and evaluating it there. Setters and event methods format Kotlin values such as sizes,
 * positions, flags and enum values into calls on the page's mraid object and ignore the result.
 * Getters pass a callback that receives the evaluated result. Every call goes through
 * injectJavaScript.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.webkit.JavascriptInterface
import android.webkit.WebView

import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.AdOrientationProperties
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature

class JavaScriptInjector(private val webView: WebView) {
    private val TAG = "JavaScriptInjector"

    // reference to java script functions(Events, Properties, Information and Commands)
    @JavascriptInterface
    fun setState(state: MraidState) {
        state.name
        // The state goes into the script through its string form, inside single quotes.
        injectJavaScript(
                "mraid.fireStateChangeEvent('$state');"
        )
    }

    fun setPlacementType(type: PlacementType) {
        injectJavaScript("mraid.setPlacementType($type);")
    }

    fun fireReadyEvent() {
        injectJavaScript("mraid.fireReadyEvent();")
    }

    fun setScreenSize(size: Size) {
        injectJavaScript("mraid.setScreenSize(${size.width}, ${size.height});")
    }

    fun setDefaultPosition(position: AdPosition) {
        // Arguments go in the order left, top, width, height, so AdPosition(0, 50, Size(320, 250))
        // yields mraid.setDefaultPosition(0, 50, 320, 250);.
        injectJavaScript("mraid.setDefaultPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});")
    }

    fun fireViewableChangeEvent(isVisible: Boolean) {
        injectJavaScript("mraid.fireViewableChangeEvent($isVisible);")
    }

    fun setCurrentPosition(position: AdPosition) {
        injectJavaScript("mraid.setCurrentPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});")
    }

    fun setInfoLogLvl() {
        injectJavaScript("mraid.logLevel = mraid.LogLevelEnum.INFO;")
    }

    fun close() {
        injectJavaScript("mraid.close();")
    }

    fun expand(url: String = "") {
        injectJavaScript("mraid.expand($url);")
    }

    fun open(url: String) {
        injectJavaScript("mraid.open($url);")
    }

    fun setExpandSize(size: Size) {
        injectJavaScript("mraid.setExpandSize(${size.width}, ${size.height});")
    }

    fun setMaxSize(size: Size) {
        injectJavaScript("mraid.setMaxSize(${size.width},${size.height});")
    }

    fun setOrientationProperties(properties: AdOrientationProperties) {
        injectJavaScript("mraid.setOrientationProperties($properties)")
    }

    fun setSupportedFeature(vararg features: SupportedNativeFeature) {
        // Each feature gets its own evaluation, always flagged true; an empty call injects
        // nothing.
        features.forEach { feature ->
            injectJavaScript(
                    "mraid.setSupports('${feature.mraidName}', true);"
            )
        }
    }

    //getters
    fun getState(callBack: (MraidState) -> Unit) {
        injectJavaScript("mraid.getState();") {
            // valueOf throws if the quote-stripped result does not match a constant name exactly,
            // including its case.
            callBack(MraidState.valueOf(it))
        }
    }

    /**
     * The result is handed back as text with its quotes removed, not parsed into an AdPosition.
     */
    fun getCurrentPosition(callback: ((String) -> Unit)?) {
        injectJavaScript("mraid.getCurrentPosition();", callback)
    }

    fun getMaxSize(callback: ((String) -> Unit)?) {
        injectJavaScript("mraid.getMaxSize();", callback)
    }

    fun getVersion(callback: ((String) -> Unit)?) {
        injectJavaScript("mraid.getVersion();", callback)

    }

    fun injectJavaScript(script: String, callback: ((String) -> Unit)? = null) {
        // evaluateJavascript reports the result asynchronously as a JSON-encoded string; with a
        // null callback that result is discarded.
        webView.evaluateJavascript(script) { value ->
            callback?.let {
                // Every double quote is removed, not just the outer pair, so "\"1.0\"" becomes
                // 1.0, and quotes inside object results are lost too.
                val clearResultForJson = value.replace("\"", "")
                callback.invoke(clearResultForJson)
            }
        }
    }
}
