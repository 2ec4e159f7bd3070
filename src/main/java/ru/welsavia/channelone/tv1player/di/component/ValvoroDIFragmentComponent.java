/*
 * Builds the player fragment's dependencies from one FragmentModuleImpl: construction hands the
 * module list to that module's initModules, and the ViewModelFactory comes from the module's
 * provider lazily, on the first getViewModelFactory call, then is reused.
 */
package ru.welsavia.channelone.tv1player.di.component;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.di.module.DiModule;
import ru.welsavia.channelone.tv1player.di.module.FragmentModuleImpl;
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory;

public final class ValvoroDIFragmentComponent implements FragmentComponent {

    @NotNull
    public final List<DiModule> modules = CollectionsKt.<DiModule>listOf(new FragmentModuleImpl());

    @NotNull
    public final Lazy viewModelFactoryDelegate = LazyKt.lazy(() -> CollectionsKt.first(CollectionsKt.filterIsInstance(modules, FragmentModuleImpl.class))
            .getProvider(Reflection.getOrCreateKotlinClass(ViewModelFactory.class))
            .invoke());

    {
        // Runs after the field initializers above, so modules is already set; CollectionsKt.first
        // throws NoSuchElementException if the list holds no FragmentModuleImpl.
        CollectionsKt.first(CollectionsKt.filterIsInstance(modules, FragmentModuleImpl.class)).initModules(modules);
    }

    @NotNull
    @Override
    public ViewModelFactory getViewModelFactory() {
        return (ViewModelFactory) viewModelFactoryDelegate.getValue();
    }

    @Override
    public void inject(@NotNull ValvoroTVPlayerFragment valvoroTVPlayerFragment) {
        // Nothing is injected into the fragment directly
    }
}
