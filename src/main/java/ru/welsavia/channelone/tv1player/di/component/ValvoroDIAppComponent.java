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

/**
 * Builds every DI module once, then serves each AppComponent dependency lazily.
 */
public final class ValvoroDIAppComponent implements AppComponent {
    @NotNull
    public final List<DiModule> modules;
    @NotNull
    public final Lazy context$delegate;
    @NotNull
    public final Lazy configParser$delegate;
    @NotNull
    public final Lazy apiMustacheResolver$delegate;
    @NotNull
    public final Lazy preferencesHelper$delegate;
    @NotNull
    public final Lazy statisticTrackerManager$delegate;
    @NotNull
    public final Lazy featureCheckerManager$delegate;
    @NotNull
    public final Lazy userFrequencyManagerFactory$delegate;
    @NotNull
    public final Lazy whiteListChecker$delegate;

    @Override
    @NotNull
    public Context getContext() {
        return (Context) this.context$delegate.getValue();
    }

    @Override
    @NotNull
    public ConfigParser getConfigParser() {
        return (ConfigParser) this.configParser$delegate.getValue();
    }

    @Override
    @NotNull
    public ApiMustacheResolver getApiMustacheResolver() {
        return (ApiMustacheResolver) this.apiMustacheResolver$delegate.getValue();
    }

    @Override
    @NotNull
    public PreferencesHelper getPreferencesHelper() {
        return (PreferencesHelper) this.preferencesHelper$delegate.getValue();
    }

    @Override
    @NotNull
    public StatisticTrackerManager getStatisticTrackerManager() {
        return (StatisticTrackerManager) this.statisticTrackerManager$delegate.getValue();
    }

    @Override
    @NotNull
    public FeatureCheckerManager getFeatureCheckerManager() {
        return (FeatureCheckerManager) this.featureCheckerManager$delegate.getValue();
    }

    @Override
    @NotNull
    public UserFrequencyManagerFactory getUserFrequencyManagerFactory() {
        return (UserFrequencyManagerFactory) this.userFrequencyManagerFactory$delegate.getValue();
    }

    @Override
    @NotNull
    public WhiteListChecker getWhiteListChecker() {
        return (WhiteListChecker) this.whiteListChecker$delegate.getValue();
    }

    public ValvoroDIAppComponent() {
        super();
        // Each module gets this full list in initModules so it can look up the others; the calls
        // below run in list order.
        this.modules = CollectionsKt.listOf(new DiModule[]{new AppModuleImpl(), new DiHttpModuleImpl(), new RepositoryModuleImpl(), new UseCasesModuleImpl(), new DbModuleImpl()});

        List<AppModuleImpl> appModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof AppModuleImpl) {
                appModules.add((AppModuleImpl) module);
            }
        }
        // first() throws NoSuchElementException if the list holds no module of this type, so
        // removing a module from the list above breaks construction.
        CollectionsKt.first(appModules).initModules(this.modules);

        List<DiHttpModuleImpl> httpModules = new ArrayList<>();
        for (DiModule module : this.modules) {
            if (module instanceof DiHttpModuleImpl) {
                httpModules.add((DiHttpModuleImpl) module);
            }
        }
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

        // Delegates are created after all modules are initialised; each provider runs on first
        // access and its value is cached after that.
        this.context$delegate = LazyKt.lazy(() -> contextDelegate$lambda$0(this));
        this.configParser$delegate = LazyKt.lazy(() -> configParserDelegate$lambda$1(this));
        this.apiMustacheResolver$delegate = LazyKt.lazy(() -> apiMustacheResolverDelegate$lambda$2(this));
        this.preferencesHelper$delegate = LazyKt.lazy(() -> preferencesHelperDelegate$lambda$3(this));
        this.statisticTrackerManager$delegate = LazyKt.lazy(() -> statisticTrackerManagerDelegate$lambda$4(this));
        this.featureCheckerManager$delegate = LazyKt.lazy(() -> featureCheckerManagerDelegate$lambda$5(this));
        this.userFrequencyManagerFactory$delegate = LazyKt.lazy(() -> userFrequencyManagerFactoryDelegate$lambda$6(this));
        this.whiteListChecker$delegate = LazyKt.lazy(() -> whiteListCheckerDelegate$lambda$7(this));
    }

    /**
     * Repeats the same type scan on every call; it throws if the list holds no UseCasesModuleImpl.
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
     * Context comes from AppModuleImpl; all other dependencies come from UseCasesModuleImpl.
     */
    private static final Context contextDelegate$lambda$0(ValvoroDIAppComponent component) {
        List<AppModuleImpl> appModules = new ArrayList<>();
        for (DiModule module : component.modules) {
            if (module instanceof AppModuleImpl) {
                appModules.add((AppModuleImpl) module);
            }
        }
        // The provider is looked up by Kotlin class; it fails if the module registers no Context
        // provider.
        return (Context) CollectionsKt.first(appModules).getProvider(Reflection.getOrCreateKotlinClass(Context.class)).invoke();
    }

    private static final ConfigParser configParserDelegate$lambda$1(ValvoroDIAppComponent component) {
        return (ConfigParser) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(ConfigParser.class)).invoke();
    }

    private static final ApiMustacheResolver apiMustacheResolverDelegate$lambda$2(ValvoroDIAppComponent component) {
        return (ApiMustacheResolver) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(ApiMustacheResolver.class)).invoke();
    }

    private static final PreferencesHelper preferencesHelperDelegate$lambda$3(ValvoroDIAppComponent component) {
        return (PreferencesHelper) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(PreferencesHelper.class)).invoke();
    }

    private static final StatisticTrackerManager statisticTrackerManagerDelegate$lambda$4(ValvoroDIAppComponent component) {
        return (StatisticTrackerManager) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(StatisticTrackerManager.class)).invoke();
    }

    private static final FeatureCheckerManager featureCheckerManagerDelegate$lambda$5(ValvoroDIAppComponent component) {
        return (FeatureCheckerManager) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(FeatureCheckerManager.class)).invoke();
    }

    private static final UserFrequencyManagerFactory userFrequencyManagerFactoryDelegate$lambda$6(ValvoroDIAppComponent component) {
        return (UserFrequencyManagerFactory) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(UserFrequencyManagerFactory.class)).invoke();
    }

    private static final WhiteListChecker whiteListCheckerDelegate$lambda$7(ValvoroDIAppComponent component) {
        return (WhiteListChecker) firstUseCasesModule(component).getProvider(Reflection.getOrCreateKotlinClass(WhiteListChecker.class)).invoke();
    }


}
