package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import okhttp3.OkHttpClient
import kotlin.reflect.KClass
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolverImpl
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

/**
 * Holds lazy factories keyed by KClass. The lambdas registered in init are only stored, not run,
 * so they may read modules later. initModules must be called before any provider is invoked,
 * because most lambdas look up sibling modules from that list.
 */
class UseCasesModuleImpl : UseCasesModule, DiModule {
    /**
     * Each entry builds a new object every time it is invoked. The exceptions are the
     * UserFrequencyManagerFactory entry, which caches its result, and the ApiMustacheResolver
     * entry, which returns a single object.
     */
    private val providers: MutableMap<KClass<out Any>, () -> Any> = LinkedHashMap()

    /**
     * Any provider that reads this before initModules runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modules: List<DiModule>
    private var cachedUserFrequencyManagerFactory: UserFrequencyManagerFactory? = null

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    init {
        // first throws NoSuchElementException if the list holds no AppModuleImpl. The same holds
        // for the DiHttpModuleImpl and DbModuleImpl lookups below.
        providers[PreferencesHelper::class] = {
            val diAppModule = modules.first { it is AppModuleImpl } as AppModuleImpl
            provideSharedPreferences(diAppModule.getProvider(Context::class).invoke())
        }

        providers[ConfigParser::class] = {
            val diHttpModule = modules.first { it is DiHttpModuleImpl } as DiHttpModuleImpl
            provideConfigParser(diHttpModule.getProvider(OkHttpClient::class).invoke())
        }

        providers[TimeCountsResolver::class] = {
            provideTimeCountsResolver()
        }

        // This resolves through this module's own getProvider, so each StatisticTrackerManager
        // gets a fresh TimeCountsResolverImpl.
        providers[StatisticTrackerManager::class] = {
            provideStatisticTrackerManager(getProvider(TimeCountsResolver::class).invoke())
        }

        providers[ApiMustacheResolver::class] = {
            provideApiMustacheResolver()
        }

        providers[FeatureCheckerManager::class] = {
            val diAppModule = modules.first { it is AppModuleImpl } as AppModuleImpl
            provideFeatureCheckerManager(diAppModule.getProvider(Context::class).invoke())
        }

        providers[WhiteListChecker::class] = {
            val diHttpModule = modules.first { it is DiHttpModuleImpl } as DiHttpModuleImpl
            provideWhiteListChecker(diHttpModule.getProvider(OkHttpClient::class).invoke())
        }

        providers[UserFrequencyManagerFactory::class] = {
            cachedUserFrequencyManagerFactory ?: run {
                val dbModule = modules.first { it is DbModuleImpl } as DbModuleImpl
                provideUserFrequencyManagerFactory(
                    dbModule.getProvider(FrequencyDbHelper::class).invoke()
                ).also {
                    cachedUserFrequencyManagerFactory = it
                }
            }
        }
    }

    /**
     * Lookup uses the exact KClass, so asking for a subtype or supertype of a registered key fails
     * with IllegalStateException. Generics are erased, so the cast only checks that the value is a
     * function.
     */
    override fun <T : Any> getProvider(kc: KClass<T>): () -> T {
        return (providers[kc] as? () -> T)
            ?: error("No provider for ${kc.simpleName}")
    }

    override fun provideSharedPreferences(context: Context): PreferencesHelper {
        // This delegates to the default body declared in UseCasesModule. The other
        // super<UseCasesModule> overrides below do the same.
        return super<UseCasesModule>.provideSharedPreferences(context)
    }

    override fun provideConfigParser(client: OkHttpClient): ConfigParser {
        return super<UseCasesModule>.provideConfigParser(client)
    }

    override fun provideTimeCountsResolver(): TimeCountsResolver {
        // A new resolver is made per call, so resolvers are not shared between trackers.
        return TimeCountsResolverImpl()
    }

    override fun provideApiMustacheResolver(): ApiMustacheResolver {
        // ApiMustacheResolverImpl is referenced without a constructor call, so every call returns
        // the same object.
        return ApiMustacheResolverImpl
    }

    override fun provideStatisticTrackerManager(resolver: TimeCountsResolver): StatisticTrackerManager {
        return super<UseCasesModule>.provideStatisticTrackerManager(resolver)
    }

    override fun provideFeatureCheckerManager(context: Context): FeatureCheckerManager {
        return super<UseCasesModule>.provideFeatureCheckerManager(context)
    }

    override fun provideWhiteListChecker(client: OkHttpClient): WhiteListChecker {
        return super<UseCasesModule>.provideWhiteListChecker(client)
    }

    override fun provideUserFrequencyManagerFactory(helper: FrequencyDbHelper): UserFrequencyManagerFactory {
        return super<UseCasesModule>.provideUserFrequencyManagerFactory(helper)
    }

}
