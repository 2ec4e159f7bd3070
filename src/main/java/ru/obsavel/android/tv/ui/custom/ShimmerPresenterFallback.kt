package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

/**
 * Создаёт презентер заданного класса через конструктор без аргументов.
 */
class ShimmerPresenterFallback(
    private val fallbackClass: Class<out Presenter>
) : () -> Presenter {
    override operator fun invoke(): Presenter {
        // Needs a public no-argument constructor; otherwise getConstructor throws at call time.
        return fallbackClass.getConstructor().newInstance() as Presenter
    }
}
