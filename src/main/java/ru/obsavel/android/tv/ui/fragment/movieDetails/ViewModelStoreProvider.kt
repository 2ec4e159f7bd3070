/*
 * Gives the ViewModelStore of the lazy owner, which is resolved on the first call and reused after
 * that.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Провайдер [androidx.lifecycle.ViewModelStore] через контейнер с ленивым владельцем.
 */
internal class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
