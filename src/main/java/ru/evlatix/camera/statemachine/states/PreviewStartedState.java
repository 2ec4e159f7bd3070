/*
 * Marks that the preview is running. It adds no behaviour and handles every action exactly as
 * SessionStartedState does, with the same machine, camera and session.
 */
package ru.evlatix.camera.statemachine.states;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.factories.session.CameraSession;
import ru.evlatix.camera.statemachine.CameraStateMachine;

@SuppressWarnings("TooManyFunctions")
public final class PreviewStartedState extends SessionStartedState {

    public PreviewStartedState(
            @NotNull CameraStateMachine machine,
            @NotNull Camera camera,
            @NotNull CameraSession session
    ) {
        super(machine, camera, session);
    }
}
