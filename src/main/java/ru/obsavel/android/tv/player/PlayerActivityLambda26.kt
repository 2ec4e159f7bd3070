/*
 * Adapts PlayerActivity.onResolverError to an untyped one-argument function, casting its argument
 * to Throwable.
 */
package ru.obsavel.android.tv.player

class PlayerActivityLambda26 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return PlayerActivity.onResolverError(obj as Throwable)
    }
}
