package ru.welsavia.channelone.tv1player.player

class ValvoroTVPlayerFragmentLambda16() : Function0<Any?> {
    // The int argument is ignored; both constructors create the same lambda
    constructor(@Suppress("UNUSED_PARAMETER") unused: Int) : this()

    override fun invoke(): Any? {
        // Takes no input; all the work is in the fragment's static body.
        return ValvoroTVPlayerFragment.lambda16Body()
    }
}
