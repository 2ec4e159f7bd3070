/*
 * Holds no camera and decides what to do when the Opened callback arrives. Start and Stop only set
 * closeAfterOpened, and Covered moves to CoveredState with no camera and no restart. Disconnected
 * and Error end in ClosedState, while Uncovered and the session and preview callbacks are reported
 * as illegal.
 */
package ru.evlatix.camera.statemachine.states;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraState;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public final class ReclosingState extends CameraState {

    @NotNull
    public final CameraStateMachine machine;

    /**
     * Starts true, so without a Start the camera from Opened is closed. The last Start or Stop
     * wins: for example, Stop then Start leaves it false.
     */
    public boolean closeAfterOpened = true;

    public ReclosingState(@NotNull CameraStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void onAction(@NotNull CameraAction action) {
        if (action.equals(CameraAction.Start.INSTANCE)) {
            closeAfterOpened = false;

        } else if (action.equals(CameraAction.Stop.INSTANCE)) {
            closeAfterOpened = true;

        } else if (action.equals(CameraAction.Covered.INSTANCE)) {
            machine.setState(new CoveredState(machine, null, false));

        } else if (action.equals(CameraAction.Uncovered.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action instanceof CameraAction.Snapshot) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.Opened) {
            // Both branches take the camera from the callback, since this state has none. True
            // closes it without restart, and false goes on to start a session.
            machine.setState(
                closeAfterOpened ?
                    new ClosingState(machine, ((CameraAction.Callback.Opened) action).camera, false) :
                    new StartingSessionState(machine, ((CameraAction.Callback.Opened) action).camera)
            );

        } else if (action.equals(CameraAction.Callback.Disconnected.INSTANCE)) {
            machine.setState(new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.Error) {
            machine.setState(new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.SessionConfigured) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            machine.illegalAction(action);

        }
    }
}
