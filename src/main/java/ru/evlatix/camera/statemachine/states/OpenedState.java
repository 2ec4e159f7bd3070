/*
 * Handles actions once a camera is open and is the base that SessionStartedState falls back to
 * through super.onAction. Stop closes without restart, and Covered hands the camera to
 * CoveredState with restart set. A Snapshot moves to SnapshotState with the action's callback,
 * Disconnected drops to ClosedState, and Error goes to ReopeningState. Start is ignored, while
 * Uncovered and the session and preview callbacks are reported as illegal.
 */
package ru.evlatix.camera.statemachine.states;

import androidx.annotation.CallSuper;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraState;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public class OpenedState extends CameraState {

    @NotNull
    public final CameraStateMachine machine;

    @NotNull
    public final Camera camera;

    public OpenedState(@NotNull CameraStateMachine machine, @NotNull Camera camera) {
        this.machine = machine;
        this.camera = camera;
    }

    @CallSuper
    @Override
    public void onAction(@NotNull CameraAction action) {
        if (action.equals(CameraAction.Start.INSTANCE)) {
            // do nothing

        } else if (action.equals(CameraAction.Stop.INSTANCE)) {
            machine.setState(new ClosingState(machine, camera, false));

        } else if (action.equals(CameraAction.Covered.INSTANCE)) {
            machine.setState(new CoveredState(machine, camera, true));

        } else if (action.equals(CameraAction.Uncovered.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action instanceof CameraAction.Snapshot) {
            machine.setState(new SnapshotState(machine, camera, ((CameraAction.Snapshot) action).callback));

        } else if (action instanceof CameraAction.Callback.Opened) {
            // A second Opened callback is reported, then this state's own camera, not the one in
            // the action, is closed with restart true so it is opened again afterwards.
            machine.illegalAction(action);
            machine.setState(new ClosingState(machine, camera, true));

        } else if (action.equals(CameraAction.Callback.Disconnected.INSTANCE)) {
            machine.setState(new ClosedState(machine));

        } else if (action instanceof CameraAction.Callback.Error) {
            machine.setState(new ReopeningState(machine, camera));

        } else if (action instanceof CameraAction.Callback.SessionConfigured) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            machine.illegalAction(action);

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            machine.illegalAction(action);

        }
    }
}
