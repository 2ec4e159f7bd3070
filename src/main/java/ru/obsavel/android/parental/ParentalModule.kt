/*
 * Binds the interface to ParentalControlRepositoryImpl in the singleton component, so every
 * injection of ParentalControlRepository receives the same instance.
 */
package ru.obsavel.android.parental

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ParentalModule {
    @Binds
    @Singleton
    abstract fun provideParentalControl(impl: ParentalControlRepositoryImpl): ParentalControlRepository
}
