/*
 * Supplies a FrequencyDbHelper that is built lazily from the Context provided by the AppModuleImpl
 * in the module list, then cached for later calls. initModules must run first with a list that
 * contains an AppModuleImpl, or the first lookup fails.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context

import kotlin.reflect.KClass

import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper

internal class DbModuleImpl : DbModule, DiModule {

    /**
     * Null until the first provider call, and never reset afterwards.
     */
    private var cachedFrequencyDbHelper: FrequencyDbHelper? = null

    lateinit var modules: List<DiModule>

    private val providers: MutableMap<KClass<*>, () -> Any> = mutableMapOf()

    init {
        // The database helper is built once from the application module's Context and cached
        providers[FrequencyDbHelper::class] = { cachedFrequencyDbHelper ?: provideDbHelper(modules.first { it is AppModuleImpl}.getProvider(Context::class).invoke()).also {
            cachedFrequencyDbHelper = it
        }}

    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getProvider(kc: KClass<T>): (() -> T) {
        val provider = providers[kc] as? (() -> T)
        return provider ?: throw IllegalStateException("No provider for ${kc.simpleName}")
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }
}
