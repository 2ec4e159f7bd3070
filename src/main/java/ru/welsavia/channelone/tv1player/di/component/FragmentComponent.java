/*
 * Contract of a fragment-level container that supplies the ViewModelFactory and injects
 * dependencies into ValvoroTVPlayerFragment.
 */
package ru.welsavia.channelone.tv1player.di.component;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory;

public interface FragmentComponent {
    @NotNull
    ViewModelFactory getViewModelFactory();


    void inject(@NotNull ValvoroTVPlayerFragment fragment);
}
