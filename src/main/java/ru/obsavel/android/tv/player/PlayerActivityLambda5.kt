/*
 * Adapts PlayerActivity.drmFormatByte to an untyped one-argument function; a non-Byte argument
 * throws ClassCastException.
 */
package ru.obsavel.android.tv.player

class PlayerActivityLambda5 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return PlayerActivity.drmFormatByte(obj as Byte)
    }
}
