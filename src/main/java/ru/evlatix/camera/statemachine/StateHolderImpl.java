/*
 * Holds the current camera state and swaps it in a fixed order: the old state's onLeave, a debug
 * log of both class names, the assignment, then the new state's onEnter. init must run first,
 * because getState throws IllegalStateException until a state has been stored.
 */
package ru.evlatix.camera.statemachine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.evlatix.camera.statemachine.states.ClosedState;
import ru.evlatix.common.logger.Logger;

@SuppressWarnings("TooManyFunctions")
public final class StateHolderImpl implements StateHolder {

    @NotNull
    public final Logger logger = Logger.Companion.get("StateHolder");

    @Nullable
    public CameraState _state;

    @NotNull
    @Override
    public CameraState getState() {
        CameraState state = _state;
        if (state == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return state;
    }

    public final void init(@NotNull CameraStateMachine machine) {
        setState(new ClosedState(machine));
    }

    @Override
    public void setState(@NotNull CameraState state) {
        CameraState previous = _state;
        if (previous != null) {
            previous.onLeave();
            logger.debug(() -> "Changing state: [" + previous.getClass().getSimpleName() + "] -> ["
                + state.getClass().getSimpleName() + "]");
        }
        // Assigned before onEnter runs, so getState already returns the new state while that state
        // is entering.
        _state = state;
        _state.onEnter();
    }
}
