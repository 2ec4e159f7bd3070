/*
 * Hilt module in the singleton component that assembles a PayLib from the application context, a
 * set of coroutine dispatchers and a binder-helper factory, with the other two providers supplying
 * those inputs to payLibFactoryProvider.
 */
package ru.obsavel.android.tv.payment.smartpay

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.services.paylib.PayLib
import ru.evlatix.services.paylib.PayLibFactory

@Module
@InstallIn(SingletonComponent::class)
class SberPayModule {

    @Provides
    fun binderHelperFactory2Provider(): BinderHelperFactory2 = BinderHelperFactory2Impl()

    @Provides
    fun dispathersProvider(): CoroutineDispatchers = object : CoroutineDispatchers {
        override val default: CoroutineDispatcher = Dispatchers.Default
        override val io: CoroutineDispatcher = Dispatchers.IO
        // The single-thread executor is created only on first access, so work dispatched here runs
        // one task at a time in order.
        override val sequentialWork: ExecutorCoroutineDispatcher by lazy {
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        }
        override val ui: MainCoroutineDispatcher = Dispatchers.Main
        // Resumes without re-posting when the caller is already on the main thread.
        override val uiImmediate: MainCoroutineDispatcher = ui.immediate
    }

    /**
     * Dagger fills dispatchers from dispathersProvider.
     */
    @Provides
    fun payLibFactoryProvider(
        @ApplicationContext context: Context,
        dispatchers: CoroutineDispatchers = CoroutineDispatchers.Default,
        factory: BinderHelperFactory2,
    ): PayLib {
        // No scope annotation is present, so each injection of PayLib runs this factory again.
        return PayLibFactory(
            context, dispatchers, factory
        ).create()
    }
}
