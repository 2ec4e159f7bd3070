/*
 * Closes a camera so that a new one can be opened, with openAfterClose deciding whether that still
 * happens. onEnter asks the camera to close and goes straight to OpeningState when close() returns
 * false. Disconnected then leads to OpeningState, or to ClosedState after a Stop. Start and Stop
 * only set the flag, and Covered carries both the camera and the flag into CoveredState.
 */
package ru.evlatix.camera.statemachine.states;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraState;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public final class ReopeningState extends CameraState {

    @NotNull
    public final CameraStateMachine machine;

    @NotNull
    public final Camera camera;

    /**
     * Starts true. Only Stop clears it, and a later Start sets it again.
     */
    public boolean openAfterClose = true;

    public ReopeningState(@NotNull CameraStateMachine machine, @NotNull Camera camera) {
        this.machine = machine;
        this.camera = camera;
    }

    @Override
    public void onAction(@NotNull CameraAction action) {
        if (action.equals(CameraAction.Start.INSTANCE)) {
            openAfterClose = true;

        } else if (action.equals(CameraAction.Stop.INSTANCE)) {
            openAfterClose = false;

        } else if (action.equals(CameraAction.Covered.INSTANCE)) {
            machine.setState(new CoveredState(machine, camera, openAfterClose));

        } else if (action.equals(CameraAction.Uncovered.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action instanceof CameraAction.Snapshot) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.Opened) {
            // An Opened callback goes straight to a session on the camera it carries, whatever
            // openAfterClose holds.
            machine.setState(
                new StartingSessionState(machine, ((CameraAction.Callback.Opened) action).camera)
            );

        } else if (action.equals(CameraAction.Callback.Disconnected.INSTANCE)) {
            machine.setState(openAfterClose ? new OpeningState(machine) : new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.Error) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.SessionConfigured) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            machine.illegalAction(action);

        }
    }

    @Override
    public void onEnter() {
        // A false result opens again at once. openAfterClose is not read here, and it still holds
        // its initial true at entry.
        if (!camera.close()) {
            machine.setState(new OpeningState(machine));
        }
    }
}
