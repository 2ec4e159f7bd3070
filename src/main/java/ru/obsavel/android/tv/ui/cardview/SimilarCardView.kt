package ru.obsavel.android.tv.ui.cardview

/** Poster card of a movie in the recommended and similar rows of the movie details. */
class SimilarCardView : MovieCardView()
