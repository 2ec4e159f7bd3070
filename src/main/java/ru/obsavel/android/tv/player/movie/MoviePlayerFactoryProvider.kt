/*
 * Builds the movie player factory. It takes a MovieFactory from the Hilt singleton graph through
 * an entry point and sets it up with the id, serial number and continue flag. It reports the Movie
 * analytics state.
 */
package ru.obsavel.android.tv.player.movie

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider
import ru.obsavel.android.tv.util.analytics.AnalyticsState

class MoviePlayerFactoryProvider(
	val id: Int,
	val serialNumber: Int,
	val forcedContinueView: Boolean = false,
	val season: Int? = null,
	val number: Int? = null,
) : PlayerFactoryProvider {

	override fun provide(context: Context): PlayerAbstractFactory {
		val factory = EntryPointAccessors.fromApplication(
			context,
			KinoFactoryProvider::class.java
		).kinoFactory()
		factory.setupMedia(id, serialNumber, forcedContinueView)
		return factory
	}

	override fun getAnalyticsState(): AnalyticsState.Player = AnalyticsState.Player.Movie

	@EntryPoint
	@InstallIn(SingletonComponent::class)
	interface KinoFactoryProvider {
		fun kinoFactory(): MovieFactory
	}

}
