package ru.obsavel.android.tv.payment;

import androidx.annotation.DrawableRes;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.kino.PaymentTransaction;

/**
 * One payment method as shown to the user.
 */
public interface PayPresenter {

    /// идентификатор способа оплаты
    long getId();
    
    //имя способа оплаты
    @NotNull String getMethodName();
    
    //краткое описание способа оплаты
    @NotNull String getDescription();
    
    @DrawableRes
    int getIconId();
    
    
    //проверка, доступен ли способ оплаты для данного типа платежа
    @NotNull Function1<PaymentTransaction.Type, Boolean> getPermission();
}
