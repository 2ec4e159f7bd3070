/*
 * Adapts PlayerActivity.drmMapLicenseBytes to an untyped one-argument function; a non-ByteArray
 * argument throws ClassCastException.
 */
package ru.obsavel.android.tv.player

class PlayerActivityLambda17 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return PlayerActivity.drmMapLicenseBytes(obj as ByteArray)
    }
}
