/*
 * Turns a caller's function from SavedStateHandle to a ViewModel into an
 * AbstractSavedStateViewModelFactory: the base class prepares a SavedStateHandle tied to the
 * owner's saved-state registry, and create() hands that handle to the function and returns its
 * result.
 */
package ru.obsavel.android.tv.player;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Hack to make SavedState Hilt ViewModel construction possible as a lambda.
 */
@StabilityInferred(parameters = 0)
public final class LambdaFactory<T extends ViewModel> extends AbstractSavedStateViewModelFactory {

    @NotNull
    public final Function1<SavedStateHandle, T> create;

    @SuppressWarnings("unchecked")
    public LambdaFactory(
        @NotNull final SavedStateRegistryOwner owner,
        @NotNull final Function1<? super SavedStateHandle, ? extends T> create
    ) {
        // Passing null default arguments means this factory seeds the handle with no defaults of
        // its own.
        super(owner, null);
        // The cast only narrows the wildcards: the function still receives a SavedStateHandle and
        // returns some subtype of T.
        this.create = (Function1<SavedStateHandle, T>) create;
    }

    @NotNull
    @Override
    public <T1 extends ViewModel> T1 create(
        @NotNull final String key,
        @NotNull final Class<T1> modelClass,
        @NotNull final SavedStateHandle handle
    ) {
        // The key and modelClass are not consulted; because the cast is unchecked, a model of the
        // wrong type fails only where the caller uses the result.
        @SuppressWarnings("unchecked")
        final T1 t = (T1) this.create.invoke(handle);
        return t;
    }
}
