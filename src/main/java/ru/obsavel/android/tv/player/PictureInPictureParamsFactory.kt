/*
 * Hands out empty picture-in-picture builders, which PlayerActivity builds without setting any
 * parameter.
 */
package ru.obsavel.android.tv.player

import android.app.PictureInPictureParams

object PictureInPictureParamsFactory {
    /**
     * Returns a fresh builder on each call, so parameters set on one builder never carry over to
     * the next.
     */
    fun newPictureInPictureParamsBuilder(): PictureInPictureParams.Builder {
        return PictureInPictureParams.Builder()
    }
}
