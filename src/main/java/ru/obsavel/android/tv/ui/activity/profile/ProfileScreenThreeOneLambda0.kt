/*
 * Supplies a (Long) -> Unit whose invoke drops the value unused.
 */
package ru.obsavel.android.tv.ui.activity.profile

// Пустой обработчик.
class ProfileScreenThreeOneLambda0 : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
