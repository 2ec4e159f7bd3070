/*
 * Hilt module in the singleton component that supplies what PayLib needs and then PayLib itself.
 * Dagger passes the dispatcher set and the binder helper factory from the first two providers into
 * payLibFactoryProvider. None of the methods has a scope annotation, so Dagger calls each one
 * again for every injection and returns new objects each time.
 */
package ru.obsavel.android.tv.sberpay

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
    fun dispathersProvider(): CoroutineDispatchers {
        return object : CoroutineDispatchers {
            override val default: CoroutineDispatcher = Dispatchers.Default
            override val io: CoroutineDispatcher = Dispatchers.IO
            /**
             * The thread is only created on first use. Each CoroutineDispatchers instance gets its
             * own single-thread executor.
             */
            override val sequentialWork: ExecutorCoroutineDispatcher by lazy {
                Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            }
            override val ui: MainCoroutineDispatcher = Dispatchers.Main
            /**
             * uiImmediate skips the redispatch when the caller is already on the main thread.
             */
            override val uiImmediate: MainCoroutineDispatcher = Dispatchers.Main.immediate
        }
    }

    @Provides
    fun binderHelperFactory2Provider(): BinderHelperFactory2 {
        return BinderHelperFactory2Impl()
    }

    /**
     * When Dagger builds this, it supplies every argument from the graph. That includes the
     * dispatchers from dispathersProvider.
     */
    @Provides
    fun payLibFactoryProvider(
        @ApplicationContext context: Context,
        coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers.Default,
        binderHelperFactory2: BinderHelperFactory2
    ): PayLib {
        // Each call builds a new PayLib through a new factory bound to the application context,
        // never an Activity.
        return PayLibFactory(
            context,
            coroutineDispatchers,
            binderHelperFactory2
        ).create()
    }
}
