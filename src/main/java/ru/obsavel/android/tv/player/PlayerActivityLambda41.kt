/*
 * Wraps PlayerActivity.adConfigDefault as a no-argument function returning its result untyped.
 */
package ru.obsavel.android.tv.player

class PlayerActivityLambda41 : Function0<Any?> {
    override fun invoke(): Any? {
        return PlayerActivity.adConfigDefault()
    }
}
