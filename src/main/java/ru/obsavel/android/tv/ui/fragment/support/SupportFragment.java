/*
 * Shows the support screen. The fragment lazily gets a SupportViewModel and builds its view from
 * the view model's params and QR code info. The constructor wires that lazy from several callbacks
 * that share one lazily resolved owner, the fragment itself, so the store, the extras and the
 * factory all come from the same source.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentViewModelLazyKt;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class SupportFragment extends Hilt_SupportFragment {
  public static final int $stable = 8;

  public SupportFragment() {
    SupportFragmentOwnerProducer ownerProducer = new SupportFragmentOwnerProducer(this);
    // LazyThreadSafetyMode.NONE skips synchronization, so this owner lazy must not be read from
    // several threads at once.
    Lazy ownerDelegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProducer(ownerProducer));
    viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(SupportViewModel.class), new ViewModelStoreProvider(ownerDelegate), new CreationExtrasProvider(null, ownerDelegate), new ViewModelFactoryProvider(this, ownerDelegate));
  }

  @NotNull
  public final Lazy viewModel$delegate;

  /**
   * The first call gets the view model from the owner's store, creating it if absent, so it needs
   * the fragment attached; later calls return the cached value.
   */
  public final SupportViewModel getViewModel() {
    return (SupportViewModel) viewModel$delegate.getValue();
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // requireContext throws if the fragment is detached, and both arguments read the same cached
    // view model.
    return SupportScreenKt.supportView(requireContext(), getViewModel().params, getViewModel().infoForQrCode);
  }
}
