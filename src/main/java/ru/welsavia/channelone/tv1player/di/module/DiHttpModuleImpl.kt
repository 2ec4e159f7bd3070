/*
 * Chains providers from a base URL and an OkHttpClient through Retrofit to ValvoroHttpService,
 * each resolved by getProvider from the same map. Asking for the service runs the whole chain.
 * None of these providers read modules, so lookups work even before initModules.
 */
package ru.welsavia.channelone.tv1player.di.module

import kotlin.reflect.KClass

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.http.ValvoroHttpService

class DiHttpModuleImpl : DiHttpModule, DiModule {
    lateinit var modules: List<DiModule>

    private val providers: MutableMap<KClass<*>, () -> Any> = mutableMapOf()

    init {
        // Base URL handed to Retrofit; provideStabUrl returns a fixed string.
        providers[String::class] = { provideStabUrl()}
        providers[OkHttpClient::class] = { provideOkHttpClient()}
        // Retrofit, and ValvoroHttpService after it, are not cached. Every call builds a new
        // OkHttpClient and Retrofit.
        providers[Retrofit::class] = { provideClient(getProvider(String::class).invoke(), getProvider(
            OkHttpClient::class).invoke())}
        providers[ValvoroHttpService::class] = { provideValvoroHttpService(getProvider(Retrofit::class).invoke())}
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getProvider(kc: KClass<T>): (() -> T) {
        val provider = providers[kc] as? (() -> T)
        return provider ?: throw IllegalStateException("No provider for ${kc.simpleName}")
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    override fun provideStabUrl(): String {
        return "https://example.com/"
    }
}
