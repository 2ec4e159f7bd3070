/*
 * Contract for how one payment option is shown and gated: identifying and display data, plus a
 * permission check that maps a transaction type to a Boolean.
 */
package ru.obsavel.android.tv.pay;

import androidx.annotation.DrawableRes;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.kino.PaymentTransaction;

public interface PayPresenter {

    long getId();

    @DrawableRes
    int getIconId();

    @NotNull
    String getMethodName();

    @NotNull
    String getDescription();

    /**
     * The returned function is applied to a PaymentTransaction.Type; true means this payment
     * option accepts that kind of transaction.
     */
    @NotNull
    Function1<PaymentTransaction.Type, Boolean> getPermission();

}
