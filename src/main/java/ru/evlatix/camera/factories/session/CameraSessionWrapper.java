/*
 * Adapts a CameraCaptureSession to the CameraSession interface so callers get booleans instead of
 * exceptions. Each session call runs inside a try/catch that hands any Exception to
 * exceptionHandler.sessionException and reports false. The surface list given at construction is
 * kept and returned by getSurfaces. CameraSessionFactory builds these wrappers.
 */
package ru.evlatix.camera.factories.session;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsJVMKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.preview.PreviewCallback;
import ru.evlatix.camera.factories.snapshot.SnapshotCallback;
import ru.evlatix.camera.utils.CameraExceptionHandler;

public final class CameraSessionWrapper implements CameraSession {
    @NotNull
    public final CameraCaptureSession session;
    @NotNull
    public final List<Surface> surfaces;
    @NotNull
    public final CameraExceptionHandler exceptionHandler;

    public CameraSessionWrapper(
            @NotNull final CameraCaptureSession session,
            @NotNull final List<? extends Surface> surfaces,
            @NotNull final CameraExceptionHandler exceptionHandler) {
        this.session = session;
        // The unchecked cast only changes the static element type; the list is not copied, so
        // later changes to the caller's list show through getSurfaces.
        this.surfaces = (List<Surface>) surfaces;
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Returns the result of work, or null after passing a thrown exception to the handler, so null
     * means failure only while work itself never returns null.
     */
    public final <T> T invokeSafe(Function0<? extends T> work) {
        try {
            return work.invoke();
        } catch (Exception exception) {
            exceptionHandler.sessionException(exception);
        }
        return null;
    }

    @Override
    public boolean close() {
        Unit result = invokeSafe(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                session.close();
                return Unit.INSTANCE;
            }
        });
        // Unit.INSTANCE comes back on success, so non-null means session.close() did not throw.
        return result != null;
    }

    @Override
    public boolean capture(
            @NotNull final CaptureRequest request,
            @NotNull final SnapshotCallback callback,
            @NotNull final Handler handler) {
        // CameraAccessException проверяемое, поэтому обработка здесь, а не через invokeSafe.
        Integer result;
        try {
            result = session.capture(request, callback, handler);
        } catch (Exception exception) {
            exceptionHandler.sessionException(exception);
            result = null;
        }
        // session.capture returns an int that is boxed here, so every call that completes yields
        // true; only the catch path gives false.
        return result != null;
    }

    @Override
    public boolean setRepeatingBurst(
            @NotNull CaptureRequest request,
            @NotNull final PreviewCallback callback,
            @NotNull final Handler handler) {
        // CameraAccessException проверяемое, поэтому обработка здесь, а не через invokeSafe.
        Integer result;
        try {
            // The single request is wrapped in a one-element list, so the repeating burst consists
            // of just this one frame description.
            result = session.setRepeatingBurst(
                    CollectionsKt__CollectionsJVMKt.listOf(request),
                    callback,
                    handler
            );
        } catch (Exception exception) {
            exceptionHandler.sessionException(exception);
            result = null;
        }
        return result != null;
    }

    @NotNull
    @Override
    public List<Surface> getSurfaces() {
        return surfaces;
    }
}
