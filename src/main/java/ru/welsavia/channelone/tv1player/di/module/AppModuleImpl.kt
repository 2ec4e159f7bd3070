/*
 * Maps types to provider lambdas that build the application object and a Context from it.
 * getProvider looks up a lambda by KClass and throws IllegalStateException for types that are not
 * registered.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context

import kotlin.reflect.KClass

import ru.welsavia.channelone.tv1player.ValvoroSDK

internal class AppModuleImpl : AppModule, DiModule {
    /**
     * Set by initModules; reading it before then throws.
     */
    lateinit var modules: List<DiModule>

    private val providers: MutableMap<KClass<*>, () -> Any> = mutableMapOf()

    init {
        providers[ValvoroSDK::class] = { provideApplication()}
        // Context depends on the ValvoroSDK provider, and each call rebuilds both.
        providers[Context::class] = { provideContext(getProvider(ValvoroSDK::class).invoke())}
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
