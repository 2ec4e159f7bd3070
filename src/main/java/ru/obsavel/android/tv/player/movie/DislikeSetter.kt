/*
 * Records a dislike for the factory's current movie in the content repository.
 */
package ru.obsavel.android.tv.player.movie

class DislikeSetter(private val factory: MovieFactory) {
    suspend fun run() {
        factory.kinoContentRepository.setDislike(factory._movie.id)
    }
}
