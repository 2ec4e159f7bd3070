/*
 * Wraps PlayerActivity.extensionValueSecond as a no-argument function returning its result
 * untyped.
 */
package ru.obsavel.android.tv.player

class PlayerActivityLambda50 : Function0<Any?> {
    override fun invoke(): Any? {
        return PlayerActivity.extensionValueSecond()
    }
}
