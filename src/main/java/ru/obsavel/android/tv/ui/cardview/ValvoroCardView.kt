/*
 * A channel card that shows its info area as well as the image.
 */
package ru.obsavel.android.tv.ui.cardview

class ValvoroCardView : ChannelCardView() {

    init {
        setImageOnly(false)
    }
}
