/*
 * Handles actions while no camera is held. Start moves to OpeningState, and Covered moves to
 * CoveredState with no camera and no restart. A late Opened callback is reported as illegal and
 * then closed through ClosingState without restart. Uncovered is reported as illegal, and every
 * other action is ignored.
 */
package ru.evlatix.camera.statemachine.states;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraState;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public final class ClosedState extends CameraState {

    @NotNull
    public final CameraStateMachine machine;

    public ClosedState(@NotNull CameraStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void onAction(@NotNull CameraAction action) {
        if (action.equals(CameraAction.Start.INSTANCE)) {
            machine.setState(new OpeningState(machine));

        } else if (action.equals(CameraAction.Stop.INSTANCE)) {
            // do nothing

        } else if (action.equals(CameraAction.Covered.INSTANCE)) {
            machine.setState(new CoveredState(machine, null, false));

        } else if (action.equals(CameraAction.Uncovered.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action instanceof CameraAction.Callback.Opened) {
            // An Opened callback here still hands over a camera, so after reporting it this state
            // closes that camera rather than leaving it open. Restart false keeps the close from
            // leading on to OpeningState.
            machine.illegalAction(action);
            machine.setState(new ClosingState(machine, ((CameraAction.Callback.Opened) action).camera, false));

        } else if (action instanceof CameraAction.Snapshot) {
            // do nothing

        } else if (action.equals(CameraAction.Callback.Disconnected.INSTANCE)) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.Error) {
            // do nothing

        } else if (action instanceof CameraAction.Callback.SessionConfigured) {
            // do nothing

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            // do nothing

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            // do nothing

        }
    }
}
