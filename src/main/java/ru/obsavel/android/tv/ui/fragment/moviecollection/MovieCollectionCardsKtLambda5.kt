/*
 * Adapts the top-level cardsLambda5 function into a no-argument Unit callback object.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

class MovieCollectionCardsKtLambda5 : Function0<Unit> {
     override operator fun invoke() {
        cardsLambda5()
    }
}
