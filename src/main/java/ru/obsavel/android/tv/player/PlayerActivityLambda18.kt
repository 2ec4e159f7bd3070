/*
 * Adapts PlayerActivity.debugInfoTextContent to a three-argument function taking text, a Composer
 * and an Int, and returns the text instead of the call's result.
 */
package ru.obsavel.android.tv.player

import androidx.compose.runtime.Composer

class PlayerActivityLambda18 : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val str = obj as String
        PlayerActivity.debugInfoTextContent(str, obj2 as Composer, obj3 as Int)
        return str
    }
}
