/*
 * Defines the closed set of inputs a camera state handles in onAction: control commands, plus
 * Callback events reporting camera and session results. Being sealed lets each state's when cover
 * every case without an else branch.
 */
package ru.evlatix.camera.statemachine

import ru.evlatix.camera.factories.camera.Camera
import ru.evlatix.camera.factories.session.CameraSession
import ru.evlatix.camera.factories.snapshot.SnapshotCapturedCallback

internal sealed class CameraAction {

    object Start : CameraAction()

    object Stop : CameraAction()

    object Covered : CameraAction()

    object Uncovered : CameraAction()

    /**
     * Holds the callback that receives the captured image.
     */
    class Snapshot(val callback: SnapshotCapturedCallback) : CameraAction()

    sealed class Callback : CameraAction() {

        class Opened(val camera: Camera) : Callback()

        class SessionConfigured(val session: CameraSession) : Callback()

        object PreviewStarted : Callback()

        object Disconnected : Callback()

        object SessionFailed : Callback()

        class Error : Callback()
    }
}
