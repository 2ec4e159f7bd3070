/*
 * Builds the application dependency graph from five modules and exposes its services through
 * AppComponent. The constructor creates the modules, then calls initModules on each in a fixed
 * order (app, HTTP, repository, use cases, database), passing each the full module list. Each
 * service getter is backed by a Kotlin Lazy. On first access, it finds the matching module, gets
 * the provider keyed by the service's Kotlin class and invokes it. The result is cached, so
 * repeated calls return the same object.
 */
package ru.welsavia.channelone.tv1player.di.component;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.di.module.AppModuleImpl;
import ru.welsavia.channelone.tv1player.di.module.DbModuleImpl;
import ru.welsavia.channelone.tv1player.di.module.DiHttpModuleImpl;
import ru.welsavia.channelone.tv1player.di.module.DiModule;
import ru.welsavia.channelone.tv1player.di.module.RepositoryModuleImpl;
import ru.welsavia.channelone.tv1player.di.module.UseCasesModuleImpl;
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory;
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker;
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;
import ru.welsavia.channelone.tv1player.util.ConfigParser;
import ru.welsavia.channelone.tv1player.util.PreferencesHelper;

public final class ValvoroDIAppComponent implements AppComponent {
    /**
     * Holds one instance of each module type. The first() lookups below throw
     * NoSuchElementException if a type is missing from this list.
     */
    @NotNull
    public final List<DiModule> modules;
    /**
     * Each delegate is a Kotlin lazy in its default synchronized mode. The provider runs once, on
     * the first getValue call, and later calls from any thread return the cached value.
     */
    @NotNull
    public final Lazy contextDelegate;
    @NotNull
    public final Lazy configParserDelegate;
    @NotNull
    public final Lazy apiMustacheResolverDelegate;
    @NotNull
    public final Lazy preferencesHelperDelegate;
    @NotNull
    public final Lazy statisticTrackerManagerDelegate;
    @NotNull
    public final Lazy featureCheckerManagerDelegate;
    @NotNull
    public final Lazy userFrequencyManagerFactoryDelegate;
    @NotNull
    public final Lazy whiteListCheckerDelegate;

    @Override
    @NotNull
    public Context getContext() {
        // The cast is unchecked at compile time, so a provider that returns another type fails
        // here with a ClassCastException.
        return (Context) this.contextDelegate.getValue();
    }

    @Override
    @NotNull
    public ConfigParser getConfigParser() {
        return (ConfigParser) this.configParserDelegate.getValue();
    }

    @Override
    @NotNull
    public ApiMustacheResolver getApiMustacheResolver() {
        return (ApiMustacheResolver) this.apiMustacheResolverDelegate.getValue();
    }

    @Override
    @NotNull
    public PreferencesHelper getPreferencesHelper() {
        return (PreferencesHelper) this.preferencesHelperDelegate.getValue();
    }

    @Override
    @NotNull
    public StatisticTrackerManager getStatisticTrackerManager() {
        return (StatisticTrackerManager) this.statisticTrackerManagerDelegate.getValue();
    }

    @Override
    @NotNull
    public FeatureCheckerManager getFeatureCheckerManager() {
        return (FeatureCheckerManager) this.featureCheckerManagerDelegate.getValue();
    }

    @Override
    @NotNull
    public UserFrequencyManagerFactory getUserFrequencyManagerFactory() {
        return (UserFrequencyManagerFactory) this.userFrequencyManagerFactoryDelegate.getValue();
    }

    @Override
    @NotNull
    public WhiteListChecker getWhiteListChecker() {
        return (WhiteListChecker) this.whiteListCheckerDelegate.getValue();
    }

    /**
     * Module setup runs eagerly here, but none of the getters' providers are invoked until a
     * getter is first called.
     */
    public ValvoroDIAppComponent() {
        super();
        // Position in this list does not set the init order; that order is fixed by the explicit
        // blocks below.
        this.modules = CollectionsKt.listOf(new DiModule[]{new AppModuleImpl(), new DiHttpModuleImpl(), new RepositoryModuleImpl(), new UseCasesModuleImpl(), new DbModuleImpl()});

        List<AppModuleImpl> appModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof AppModuleImpl) {
                appModules.add((AppModuleImpl) module);
            }
        }
        // first throws NoSuchElementException when the filtered list is empty, so removing
        // AppModuleImpl from the list above makes construction fail here.
        CollectionsKt.first(appModules).initModules(this.modules);

        List<DiHttpModuleImpl> httpModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof DiHttpModuleImpl) {
                httpModules.add((DiHttpModuleImpl) module);
            }
        }
        // The same filter-then-first pattern repeats for each module type, so modules are
        // initialised in the order of these blocks.
        CollectionsKt.first(httpModules).initModules(this.modules);

        List<RepositoryModuleImpl> repositoryModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof RepositoryModuleImpl) {
                repositoryModules.add((RepositoryModuleImpl) module);
            }
        }
        CollectionsKt.first(repositoryModules).initModules(this.modules);

        List<UseCasesModuleImpl> useCasesModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof UseCasesModuleImpl) {
                useCasesModules.add((UseCasesModuleImpl) module);
            }
        }
        CollectionsKt.first(useCasesModules).initModules(this.modules);

        List<DbModuleImpl> dbModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof DbModuleImpl) {
                dbModules.add((DbModuleImpl) module);
            }
        }
        CollectionsKt.first(dbModules).initModules(this.modules);

        // Delegates are created only after every module's initModules has returned. The lambdas
        // capture this but run later, on the first getter call, when modules is already set.
        this.contextDelegate = LazyKt.lazy(() -> provideContext(this));
        this.configParserDelegate = LazyKt.lazy(() -> provideConfigParser(this));
        this.apiMustacheResolverDelegate = LazyKt.lazy(() -> provideApiMustacheResolver(this));
        this.preferencesHelperDelegate = LazyKt.lazy(() -> providePreferencesHelper(this));
        this.statisticTrackerManagerDelegate = LazyKt.lazy(() -> provideStatisticTrackerManager(this));
        this.featureCheckerManagerDelegate = LazyKt.lazy(() -> provideFeatureCheckerManager(this));
        this.userFrequencyManagerFactoryDelegate = LazyKt.lazy(() -> provideUserFrequencyManagerFactory(this));
        this.whiteListCheckerDelegate = LazyKt.lazy(() -> provideWhiteListChecker(this));
    }

    /**
     * Filters the modules down to UseCasesModuleImpl and returns the first. The filter runs on
     * every provider call, but each lazy calls its provider only once.
     */
    private static UseCasesModuleImpl firstUseCasesModule(ValvoroDIAppComponent component) {
        List<UseCasesModuleImpl> useCasesModules = new ArrayList<>();
        for (DiModule module : component.modules) {
            if (module instanceof UseCasesModuleImpl) {
                useCasesModules.add((UseCasesModuleImpl) module);
            }
        }
        return CollectionsKt.first(useCasesModules);
    }

    /**
     * Context is the only dependency resolved from AppModuleImpl; every other getter goes through
     * the use-cases module.
     */
    private static final Context provideContext(ValvoroDIAppComponent component) {
        List<AppModuleImpl> appModules = new ArrayList<>();
        for (DiModule module : component.modules) {
            if (module instanceof AppModuleImpl) {
                appModules.add((AppModuleImpl) module);
            }
        }
        // getProvider is keyed by the Kotlin class of the wanted type, and invoke produces the
        // value that the lazy delegate then caches.
        return (Context) CollectionsKt.first(appModules).getProvider(Reflection.getOrCreateKotlinClass(Context.class)).invoke();
    }

    private static final ConfigParser provideConfigParser(ValvoroDIAppComponent component) {
        // For example, on the first getConfigParser() call, firstUseCasesModule finds the
        // use-cases module, its ConfigParser provider is invoked, and the result is cast and
        // stored in configParserDelegate. A second call skips all of this.
        return (ConfigParser) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(ConfigParser.class)).invoke();
    }

    private static final ApiMustacheResolver provideApiMustacheResolver(ValvoroDIAppComponent component) {
        return (ApiMustacheResolver) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(ApiMustacheResolver.class)).invoke();
    }

    private static final PreferencesHelper providePreferencesHelper(ValvoroDIAppComponent component) {
        return (PreferencesHelper) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(PreferencesHelper.class)).invoke();
    }

    private static final StatisticTrackerManager provideStatisticTrackerManager(ValvoroDIAppComponent component) {
        return (StatisticTrackerManager) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(StatisticTrackerManager.class)).invoke();
    }

    private static final FeatureCheckerManager provideFeatureCheckerManager(ValvoroDIAppComponent component) {
        return (FeatureCheckerManager) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(FeatureCheckerManager.class)).invoke();
    }

    private static final UserFrequencyManagerFactory provideUserFrequencyManagerFactory(ValvoroDIAppComponent component) {
        return (UserFrequencyManagerFactory) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(UserFrequencyManagerFactory.class)).invoke();
    }

    private static final WhiteListChecker provideWhiteListChecker(ValvoroDIAppComponent component) {
        return (WhiteListChecker) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(WhiteListChecker.class)).invoke();
    }


}
