package ru.obsavel.android.tv.ui.cardview

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The favourites hint of the cards; the view component hands it to them (KinoApiProvider). */
@Singleton
class FavoriteHintRepository @Inject constructor(@ApplicationContext private val context: Context)
