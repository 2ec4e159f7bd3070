/*
 * Function object that returns MovieFragment.lambdaResult() each time it is invoked.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

class MovieFragmentExternalSyntheticLambda4() : () -> Any? {
    @Suppress("UNUSED_PARAMETER")
    constructor(flags: Int) : this()

    override fun invoke(): Any? {
        return MovieFragment.lambdaResult()
    }
}
