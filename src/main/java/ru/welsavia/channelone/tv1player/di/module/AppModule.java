/*
 * Supplies the SDK object and an Android Context through default methods that forward to static
 * DefaultImpls helpers, so implementers only have to write getProvider.
 */
package ru.welsavia.channelone.tv1player.di.module;

import android.content.Context;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.ValvoroSDK;

/**
 * Module provides base setup params
 */
public interface AppModule {

    @NotNull
    <T> Function0<T> getProvider(@NotNull KClass<T> kClass);

    @NotNull
    default ValvoroSDK provideApplication() {
        return DefaultImpls.provideApplication(this);
    }

    @NotNull
    default Context provideContext(@NotNull ValvoroSDK application) {
        return DefaultImpls.provideContext(this, application);
    }

    final class DefaultImpls {

        @NotNull
        public static ValvoroSDK provideApplication(@NotNull AppModule module) {
            return ValvoroSDK.INSTANCE;
        }

        @NotNull
        public static Context provideContext(@NotNull AppModule module, @NotNull ValvoroSDK application) {
            Context instance = ValvoroSDK.getInstance();
            Context applicationContext = instance != null ? instance.getApplicationContext() : null;
            // Both helpers ignore their module argument, and provideContext reads
            // ValvoroSDK.getInstance() rather than the passed application; it throws
            // NullPointerException when there is no instance or no application context yet.
            return Objects.requireNonNull(applicationContext);
        }
    }
}
