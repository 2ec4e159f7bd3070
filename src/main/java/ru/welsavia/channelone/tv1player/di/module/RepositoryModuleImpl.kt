/*
 * Registers no providers, so getProvider throws IllegalStateException for every type. It still
 * accepts the module list through initModules, like the other modules.
 */
package ru.welsavia.channelone.tv1player.di.module

import kotlin.reflect.KClass

internal class RepositoryModuleImpl : RepositoryModule, DiModule {

    lateinit var modules: List<DiModule>

    private val providers: MutableMap<KClass<*>, () -> Any> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getProvider(kc: KClass<T>): () -> T {
        val provider = providers[kc] as? (() -> T)
        return provider ?: throw IllegalStateException("No provider for ${kc.simpleName}")
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }
}
