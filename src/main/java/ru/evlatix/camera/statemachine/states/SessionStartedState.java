/*
 * Adds a session to the opened-camera handling, with its own machine and camera fields holding the
 * same values as the inherited ones. Only session callbacks are handled here; every other action
 * falls through to OpenedState.onAction.
 */
package ru.evlatix.camera.statemachine.states;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.factories.session.CameraSession;
import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public class SessionStartedState extends OpenedState {

    @NotNull
    public final CameraStateMachine machine;

    @NotNull
    public final Camera camera;

    @NotNull
    public final CameraSession session;

    public SessionStartedState(
            @NotNull CameraStateMachine machine,
            @NotNull Camera camera,
            @NotNull CameraSession session
    ) {
        super(machine, camera);
        this.machine = machine;
        this.camera = camera;
        this.session = session;
    }

    @NotNull
    public final CameraSession getSession() {
        return session;
    }

    @Override
    public void onAction(@NotNull CameraAction action) {
        // SessionConfigured closes the held session and returns to StartingSessionState on the
        // same camera. SessionFailed instead closes the camera with restart true, so it is opened
        // again.
        if (action instanceof CameraAction.Callback.SessionConfigured) {
            session.close();
            machine.setState(new StartingSessionState(machine, camera));

        } else if (action.equals(CameraAction.Callback.SessionFailed.INSTANCE)) {
            machine.setState(new ClosingState(machine, camera, true));

        } else if (action.equals(CameraAction.Callback.PreviewStarted.INSTANCE)) {
            // PreviewStarted is reported as illegal here, and this also covers
            // PreviewStartedState, which inherits this method.
            machine.illegalAction(action);

        } else {
            super.onAction(action);
        }
    }
}
