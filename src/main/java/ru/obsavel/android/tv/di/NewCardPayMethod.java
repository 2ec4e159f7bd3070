/*
 * Is the payment method whose pay does no network or billing work itself. It ignores the product
 * id, transaction type and args and returns a flow that emits a single Success holding
 * ToNewCard.INSTANCE. The collector then takes that marker as the signal for the new-card path.
 * The optional PayPresenter is only stored and exposed through getPayPresenter.
 */
package ru.obsavel.android.tv.di;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.PaymentTransaction;
import ru.obsavel.android.dao.util.LoadStatus;
import ru.obsavel.android.tv.payment.PayPresenter;

@StabilityInferred(parameters = 0)
public final class NewCardPayMethod implements PayMethod {
  public static final int $stable = 8;

  public final @Nullable PayPresenter payPresenter;

  public NewCardPayMethod(@Nullable PayPresenter payPresenter) {
    super();
    this.payPresenter = payPresenter;
  }

  @Override
  public @Nullable PayPresenter getPayPresenter() {
    return payPresenter;
  }

  @Override
  public @Nullable Object pay(@Nullable Integer productId, @NotNull PaymentTransaction.Type type,
      @NotNull Bundle args,
      @NotNull Continuation<? super Flow<? extends LoadStatus<?>>> $completion) {
    // The marker object is the whole result, so every call yields an equal status regardless of
    // input.
    LoadStatus.Success<ToNewCard> success = new LoadStatus.Success(ToNewCard.INSTANCE);
    // flowOf emits once and completes. The value is returned straight away, so the continuation is
    // never used to suspend.
    return FlowKt.flowOf(success);
  }
}
