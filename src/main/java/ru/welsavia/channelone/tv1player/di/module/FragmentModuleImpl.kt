/*
 * Provides one CommonPlayerInterface and one ViewModelFactory built around it, both cached in
 * fields after their first lookup. The factory provider resolves the player through getProvider,
 * so the factory and any direct player lookup share the same player instance. Both provide methods
 * delegate to the interface's DefaultImpls, the JVM form of interface default bodies.
 */
package ru.welsavia.channelone.tv1player.di.module

import kotlin.reflect.KClass

import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory

internal class FragmentModuleImpl : FragmentModule, DiModule {

    lateinit var modules: List<DiModule>

    private val providers: MutableMap<KClass<*>, () -> Any> = mutableMapOf()

    private var cachedCommonPlayerInterface: CommonPlayerInterface? = null
    private var cachedViewModelFactory: ViewModelFactory? = null

    init {
        providers[CommonPlayerInterface::class] = {
            cachedCommonPlayerInterface ?: provideVideoPlayer().also {
                cachedCommonPlayerInterface = it
            }
        }

        // Requesting the factory first also creates and caches the player.
        providers[ViewModelFactory::class] = {
            cachedViewModelFactory ?: provideViewModelFactory(
                getProvider(CommonPlayerInterface::class).invoke()
            ).also {
                cachedViewModelFactory = it
            }
        }
    }

    override fun provideVideoPlayer(): CommonPlayerInterface = FragmentModule.DefaultImpls.provideVideoPlayer(this)

    override fun provideViewModelFactory(commonPlayerInterface: CommonPlayerInterface): ViewModelFactory =
        FragmentModule.DefaultImpls.provideViewModelFactory(this, commonPlayerInterface)

    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getProvider(kc: KClass<T>): (() -> T) {
        val provider = providers[kc] as? (() -> T)
        return provider ?: throw IllegalStateException("No provider for ${kc.simpleName}")
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }
}
