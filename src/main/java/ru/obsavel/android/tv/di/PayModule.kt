/*
 * Builds the payment clients and the payment-method objects that a ViewModel uses, then gathers
 * the allowed methods into one PayMethods list. Each method object pairs a PayPresenter, which
 * supplies an id, icon, name, description and a permission check, with the client that carries out
 * the payment. getPayMethods receives every method through Hilt, asks each permission check with a
 * null transaction type, and keeps only the methods that pass. User data and payment settings are
 * read when a provider runs, so a method object reflects the user's card and settings as they were
 * at injection time.
 */
package ru.obsavel.android.tv.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UrlConfig
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.pay.DirectClient
import ru.obsavel.android.pay.SberPayClient
import ru.obsavel.android.pay.TinkoffClient
import ru.obsavel.android.pay.TinkoffSBPClient
import ru.obsavel.android.pay.UnitellerClient
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.payment.DirectPayMethod
import ru.obsavel.android.tv.payment.PayPresenter
import ru.obsavel.android.tv.payment.SberPayMethod
import ru.obsavel.android.tv.payment.TinkoffPayMethod
import ru.obsavel.android.tv.payment.TinkoffSBPPayMethod
import ru.obsavel.android.util.StringUtils

/**
 * Installed in ViewModelComponent and none of the providers carries a scope annotation, so Hilt
 * calls a provider again for each injection request inside a ViewModel's graph.
 */
@InstallIn(ViewModelComponent::class)
@Module
class PayModule {
    /**
     * config.client is handed over as the client field, separately from the shared Ktor
     * HttpClient, which goes in as httpClient.
     */
    @Provides
    fun provideTinkoffClient(
        config: ClientConfig,
        settings: RequestSettings,
        urlConfig: UrlConfig,
        deviceId: DeviceId,
        deviceModel: DeviceModel,
        client: HttpClient
    ): TinkoffClient = TinkoffClient(
        client = config.client,
        requestSettings = settings,
        config = urlConfig,
        deviceId = deviceId,
        deviceModel = deviceModel,
        httpClient = client
    )


    @Provides
    fun provideTinkoffSBPClient(
        config: ClientConfig,
        settings: RequestSettings,
        urlConfig: UrlConfig,
        deviceId: DeviceId,
        deviceModel: DeviceModel,
        client: HttpClient
    ): TinkoffSBPClient = TinkoffSBPClient(
        client = config.client,
        requestSettings = settings,
        config = urlConfig,
        deviceId = deviceId,
        deviceModel = deviceModel,
        httpClient = client
    )

    @Provides
    fun provideDirectClient(
        config: ClientConfig,
        settings: RequestSettings,
        urlConfig: UrlConfig,
        deviceId: DeviceId,
        deviceModel: DeviceModel,
        client: HttpClient
    ): DirectClient = DirectClient(
        client = config.client,
        requestSettings = settings,
        config = urlConfig,
        deviceId = deviceId,
        deviceModel = deviceModel,
        httpClient = client
    )


    /**
     * Unlike the other clients this one takes no RequestSettings or UrlConfig and is given the
     * SettingsRepository instead.
     */
    @Provides
    fun provideUnitellerClient(
        config: ClientConfig,
        deviceId: DeviceId,
        deviceModel: DeviceModel,
        client: HttpClient,
        repository: SettingsRepository
    ): UnitellerClient = UnitellerClient(
        client = config.client,
        deviceId = deviceId,
        deviceModel = deviceModel,
        httpClient = client,
        settingsRepository = repository
    )

    @Provides
    fun provideSberPayClient(
        config: ClientConfig,
        settings: RequestSettings,
        urlConfig: UrlConfig,
        deviceId: DeviceId,
        deviceModel: DeviceModel,
        client: HttpClient
    ): SberPayClient = SberPayClient(
        client = config.client,
        requestSettings = settings,
        config = urlConfig,
        deviceId = deviceId,
        deviceModel = deviceModel,
        httpClient = client
    )

    @Provides
    fun getPayMethods(
        directMethod: DirectPayMethod,
        newCardMethod: NewCardPayMethod,
        sberPayMethod: SberPayMethod,
        tinkoffMethod: TinkoffPayMethod,
        tinkoffSBPMethod: TinkoffSBPPayMethod
    ): PayMethods {
        // The list order sets the order of PayMethods: saved card, new card, SberPay, Tinkoff,
        // then SBP.
        val methods = listOf(directMethod, newCardMethod, sberPayMethod, tinkoffMethod, tinkoffSBPMethod)
        return PayMethods().apply {
            // Permission is invoked with a null type, so type-specific checks see no transaction
            // here; a method whose payPresenter is null fails the comparison with true and is
            // dropped.
            addAll(methods.filter { it.payPresenter?.permission?.invoke(null) == true })
        }
    }

    @Provides
    fun provideDirectMethod(
        client: DirectClient,
        repository: SettingsRepository,
        userRepository: UserRepository,
        @ApplicationContext context: Context
    ): DirectPayMethod {
        // The saved card is only offered when the user has the card pay method enabled
        val card = if (userRepository.userDataStorage.user?.payMethods?.contains(PaymentTransaction.Method.card.toString()) == true) {
            // The contains check can only be true when user was non-null, which is what the !!
            // relies on.
            userRepository.userDataStorage.user!!.payCard
        } else {
            null
        }
        // When no card is offered, null is passed as the number; each vendor result maps to a
        // drawable, and OTHER falls back to the generic card icon.
        val cardIconId = StringUtils.CardVendor.typeOfCard(card?.number).let {
            when(it) {
                StringUtils.CardVendor.MIR -> R.drawable.ic_mir
                StringUtils.CardVendor.VISA -> R.drawable.ic_visa
                StringUtils.CardVendor.MASTERCARD -> R.drawable.ic_mastercard
                StringUtils.CardVendor.MAESTRO -> R.drawable.ic_maestro
                StringUtils.CardVendor.OTHER -> R.drawable.ic_card_margin
            }
        }
        return DirectPayMethod(
            payPresenter = object : PayPresenter {
                override val id: Long = 5L
                // The type argument is ignored; card was captured when the provider ran, so the
                // check uses that snapshot rather than the current user data.
                override val permission: (PaymentTransaction.Type?) -> Boolean = {
                    repository.paymentSettings?.androidCard == true
                            && card != null
                            && card?.number != null
                }

                override val iconId = cardIconId
                // With a saved card, its number itself is shown as the method name; the string
                // resource is used only when there is no card or no number.
                override val methodName = card?.number ?: context.getString(R.string.pay_saved_card)
                override val description = context.getString(R.string.pay_method_saved_card_desc)
            },
            directClient = client
        )
    }

    /**
     * This method is offered whenever card payments are enabled in paymentSettings, whether or not
     * a saved card exists.
     */
    @Provides
    fun provideNewCardMethod(
        repository: SettingsRepository,
        userRepository: UserRepository,
        @ApplicationContext context: Context
    ) = NewCardPayMethod(
        object : PayPresenter {
            override val id: Long = 2L
            override val permission: (PaymentTransaction.Type?) -> Boolean = {
                repository.paymentSettings?.androidCard == true
            }

            override val iconId = R.drawable.ic_card_margin
            // The name looks at payCard?.number, while the description looks only at payCard, so a
            // saved card with a null number gets the new-card name but the saved-card description.
            override val methodName = context.getString(when (userRepository.userDataStorage.user?.payCard?.number == null) {
                true -> R.string.pay_method_card_new
                false -> R.string.pay_method_card
            })
            override val description = context.getString(when (userRepository.userDataStorage.user?.payCard == null) {
                true -> R.string.pay_method_card_new_desc
                false -> R.string.pay_method_card_desc
            })
        }
    )

    @Provides
    fun provideTinkoffMethod(
        client: TinkoffClient,
        @ApplicationContext context: Context
    ) = TinkoffPayMethod(
        payPresenter = object : PayPresenter {
            override val id: Long = 8
            // Always true, so Tinkoff is kept by getPayMethods and offered for every transaction
            // type.
            override val permission: (PaymentTransaction.Type?) -> Boolean = { true }

            override val iconId = R.drawable.ic_tinkoff_margin
            override val methodName = context.getString(R.string.purchase_tinkoff_name)
            override val description = context.getString(R.string.purchase_tinkoff_description)
        },
        tinikoffClient = client
    )

    @Provides
    fun provideTinkoffSBPMethod(
        client: TinkoffSBPClient,
        @ApplicationContext context: Context
    ) = TinkoffSBPPayMethod(
        payPresenter = object : PayPresenter {
            override val id: Long = 9
            // Allowed only for the four listed types or a null type; null is in the list, so the
            // null-type check in getPayMethods keeps this method, e.g. permission(null) returns
            // true while any unlisted type returns false.
            override val permission: (PaymentTransaction.Type?) -> Boolean = {
                listOf(
                    PaymentTransaction.Type.channelone, PaymentTransaction.Type.channelone_trial,
                    PaymentTransaction.Type.one_item_buy, PaymentTransaction.Type.one_item_rent, null
                ).contains(it)
            }

            override val iconId = R.drawable.ic_sbp_margin
            override val methodName = context.getString(R.string.purchase_tinkoff_sbp_name)
            override val description = context.getString(R.string.purchase_tinkoff_sbp_description)
        },
        tinikoffSPBClient = client
    )

    @Provides
    fun provideSberPayMethod(
        client: SberPayClient,
        @ApplicationContext context: Context
    ) = SberPayMethod(
        payPresenter = object : PayPresenter {
            override val id: Long = 7
            // Always true, so SberPay passes the filter in getPayMethods and is shown for any
            // transaction type.
            override val permission: (PaymentTransaction.Type?) -> Boolean = { true }

            override val iconId = R.drawable.ic_sberpay_margin
            override val methodName = context.getString(R.string.purchase_sberpay_name)
            override val description = context.getString(R.string.purchase_sberpay_description)
        },
        sberPayClient = client
    )
}
