/*
 * Lets code that Hilt cannot inject fetch the singleton AppConfig from the application's
 * component.
 */
package ru.obsavel.android.config

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppConfigEntryPoint {
    fun appConfig(): AppConfig
}
