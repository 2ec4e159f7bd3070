/*
 * Adapts the top-level cardsLambda4 function into a no-argument Unit callback object.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

class MovieCollectionCardsKtLambda4 : Function0<Unit> {
     override operator fun invoke() {
        cardsLambda4()
    }
}
