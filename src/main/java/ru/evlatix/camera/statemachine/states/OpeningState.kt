/*
 * Drives camera opening: on entry it asks the machine to open the camera, and on failure it
 * reports the exception and either retries after a pause or moves to another state. Its onAction
 * then reacts to the open result, moving to StartingSessionState with the opened camera. Any other
 * camera callback arriving here restarts opening with a fresh retry counter, while Stop and
 * Covered move to ReclosingState and CoveredState.
 */
package ru.evlatix.camera.statemachine.states

import ru.evlatix.camera.statemachine.CameraAction
import ru.evlatix.camera.statemachine.CameraState
import ru.evlatix.camera.statemachine.CameraStateMachine

internal class OpeningState(
    private val machine: CameraStateMachine,
    // A negative value means the retry counter has not been set yet
    private val retryCounter: Int = -1,
) : CameraState() {

    override fun onEnter() {
        val exceptionHandler = machine.exceptionHandler
        try {
            machine.openCamera()
        } catch (e: SecurityException) { // Check for CAMERA permission
            machine.setState(ClosedState(machine))
            exceptionHandler.cameraException(e)
        } catch (e: Exception) {
            exceptionHandler.cameraException(e)
            // Example: the first entry has -1, so 3 is used and the next attempt gets 2, then 1,
            // then 0; at 0 the next attempt gets -1, which again counts as unset and restarts at
            // 3.
            val retriesCount = if (retryCounter < 0) OPEN_CAMERA_RETRY_MAX_COUNT else retryCounter
            // A null message counts as not disabled.
            val isCameraDisabledByAdmin = e.message?.endsWith("disabled by policy") == true
            // Camera access is blocked by a device policy
            if (isCameraDisabledByAdmin && retriesCount == 0) {
                machine.setState(CoveredState(machine, null, isCovered = true))
            } else {
                try {
                    // Blocks the calling thread for one second; if it is interrupted, no new state
                    // is set.
                    Thread.sleep(1000)
                    machine.setState(OpeningState(machine, retriesCount - 1))
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    override fun onAction(action: CameraAction) = when (action) {
        is CameraAction.Callback.Opened -> {
            machine.setState(StartingSessionState(machine, action.camera))
        }

        is CameraAction.Callback.Error -> {
            machine.setState(OpeningState(machine))
        }

        is CameraAction.Callback.Disconnected -> {
            machine.setState(OpeningState(machine))
        }

        is CameraAction.Callback.SessionConfigured -> {
            machine.setState(OpeningState(machine))
        }

        is CameraAction.Callback.SessionFailed -> {
            machine.setState(OpeningState(machine))
        }

        is CameraAction.Callback.PreviewStarted -> {
            machine.setState(OpeningState(machine))
        }

        is CameraAction.Snapshot -> {}

        is CameraAction.Start -> {}

        is CameraAction.Stop -> {
            machine.setState(ReclosingState(machine))
        }

        is CameraAction.Uncovered -> machine.illegalAction(action)

        is CameraAction.Covered -> {
            machine.setState(CoveredState(machine, null, isCovered = true))
        }
    }

    private companion object {
        private const val OPEN_CAMERA_RETRY_MAX_COUNT = 3
    }
}
