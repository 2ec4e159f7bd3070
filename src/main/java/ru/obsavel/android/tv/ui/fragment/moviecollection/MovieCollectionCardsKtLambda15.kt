/*
 * Adapts the top-level cardsLambda15 function into a no-argument Unit callback object.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

class MovieCollectionCardsKtLambda15 : Function0<Unit> {
     override operator fun invoke() {
        cardsLambda15()
    }
}
