/*
 * Waits for a camera to finish closing, carrying a restart flag that picks where it goes next.
 * onEnter asks the camera to close, and a false result moves on at once. Stop clears the flag, and
 * Start switches to ReopeningState with the same camera. The Disconnected or Error callbacks
 * finish the close, going to OpeningState or ReopeningState when restart is set and to ClosedState
 * otherwise.
 */
package ru.evlatix.camera.statemachine.states;

import androidx.annotation.VisibleForTesting;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraState;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public final class ClosingState extends CameraState {

    @NotNull
    public final CameraStateMachine machine;

    @NotNull
    public final Camera camera;

    /**
     * Mutable while closing: Stop clears it, and Covered passes its current value on to
     * CoveredState.
     */
    public boolean restart;

    public ClosingState(@NotNull CameraStateMachine machine, @NotNull Camera camera, boolean restart) {
        this.machine = machine;
        this.camera = camera;
        this.restart = restart;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public final boolean getRestart() {
        return restart;
    }

    public final void setRestart(boolean restart) {
        this.restart = restart;
    }

    @Override
    public void onEnter() {
        if (!camera.close()) {
            machine.setState(restart ? new OpeningState(machine) : new ClosedState(machine));
        }
    }

    @Override
    public void onAction(@NotNull CameraAction action) {
        if (action.equals(CameraAction.Start.INSTANCE)) {
            machine.setState(new ReopeningState(machine, camera));

        } else if (action.equals(CameraAction.Stop.INSTANCE)) {
            restart = false;

        } else if (action.equals(CameraAction.Covered.INSTANCE)) {
            machine.setState(new CoveredState(machine, camera, restart));

        } else if (action.equals(CameraAction.Uncovered.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action instanceof CameraAction.Snapshot) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.Opened) {
            // A repeated Opened callback enters a fresh ClosingState with the same camera and
            // flag, so its onEnter calls close() again.
            machine.setState(new ClosingState(machine, camera, restart));

        } else if (action.equals(CameraAction.Callback.Disconnected.INSTANCE)) {
            machine.setState(restart ? new OpeningState(machine) : new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.Error) {
            // With restart set, ReopeningState keeps the camera and calls close() on it again on
            // entry, whereas the Disconnected branch goes straight to OpeningState.
            machine.setState(restart ? new ReopeningState(machine, camera) : new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.SessionConfigured) {
            // do nothing

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            // do nothing

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            // do nothing

        }
    }
}
