/*
 * A Video subclass whose constructor only stores the URL.
 */
package ru.obsavel.android.dao.model.tv

import ru.obsavel.android.dao.model.Video

/** A video given by its URL alone (a trailer, a live stream). */
class CustomVideo(url: String) : Video() {
    init {
        this.url = url
    }
}
