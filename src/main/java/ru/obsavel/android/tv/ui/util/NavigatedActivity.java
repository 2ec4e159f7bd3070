/*
 * Base FragmentActivity that holds one FragmentDispatcher, built on first use from this activity
 * and an optional container id, and adds it as an observer of its own lifecycle in onCreate.
 * Because the dispatcher is lazy, one fetched before onCreate is the same instance that later gets
 * registered.
 */
package ru.obsavel.android.tv.ui.util;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.IdRes;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class NavigatedActivity extends FragmentActivity {
    public static final int $stable = 8;
    @Nullable
    public final Integer fragmentContainer;
    @NotNull
    public final Lazy transactionDispatcher$delegate;

    public NavigatedActivity(@IdRes @Nullable Integer fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
        // Kotlin lazy in its default synchronized mode, so the dispatcher is made once, on the
        // first getValue call.
        this.transactionDispatcher$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return NavigatedActivity.createTransactionDispatcher(NavigatedActivity.this);
            }
        });
    }

    public NavigatedActivity() {
        this(null);
    }

    @NotNull
    public final FragmentDispatcher getTransactionDispatcher() {
        return (FragmentDispatcher)this.transactionDispatcher$delegate.getValue();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on the observer gets lifecycle events, and the lifecycle also brings a newly
        // added observer up through the states already reached.
        this.getLifecycle().addObserver(this.getTransactionDispatcher());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Registering the dispatcher as a lifecycle observer here as well; adding the same
        // observer again is ignored by the lifecycle.
        this.getLifecycle().addObserver(this.getTransactionDispatcher());
    }

    private static FragmentDispatcher createTransactionDispatcher(NavigatedActivity activity) {
        return new FragmentDispatcher(activity, activity.fragmentContainer);
    }
}
