/*
 * Wraps cardsEasing20 as a Compose Easing that maps each animation fraction through it.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.animation.core.Easing

class MovieCollectionCardsKtLambda20 : Easing {
     override fun transform(v: Float): Float {
        return cardsEasing20(v)
    }
}
