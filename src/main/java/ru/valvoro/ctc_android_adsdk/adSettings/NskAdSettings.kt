/*
 * The shared settings plus a debug flag and three network timeouts in milliseconds.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

interface NskAdSettings : AdSettings {
    val isDebugEnvironment: Boolean
    val connectTimeoutMs: Int
    val writeTimeoutMs: Int
    val readTimeoutMs: Int
}
