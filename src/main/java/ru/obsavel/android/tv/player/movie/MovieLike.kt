/*
 * Marks the factory's current movie as liked through its content repository.
 */
package ru.obsavel.android.tv.player.movie

suspend fun likeMovie(
    factory: MovieFactory,
) {
    factory.kinoContentRepository.setLike(factory._movie.id)
}
