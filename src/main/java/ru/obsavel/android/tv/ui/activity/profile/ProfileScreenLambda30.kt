/*
 * Implements (Long) -> Unit with an invoke that ignores its argument.
 */
package ru.obsavel.android.tv.ui.activity.profile

// Пустой обработчик.
class ProfileScreenLambda30 : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
