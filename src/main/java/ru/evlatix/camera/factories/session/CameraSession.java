package ru.evlatix.camera.factories.session;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.CheckResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.preview.PreviewCallback;
import ru.evlatix.camera.factories.snapshot.SnapshotCallback;

/**
 * Обертка над [CameraCaptureSession]
 * */
public interface CameraSession {
    /**
     * Закрытие сессии.
     *
     * @return true, если сессия закрыта без ошибок.
     * */
    @CheckResult
    boolean close();

    /**
     * Перехват изображений.
     *
     * @return true, если запрос на захват принят сессией.
     * */
    boolean capture(
            @NotNull CaptureRequest request,
            @NotNull SnapshotCallback callback,
            @NotNull Handler handler);

    /**
     * Постоянный перехват кадров.
     *
     * @param request Запрос на захват одного изображения, который описывает все свойства, которые
     *                должны использоваться для обработки одного кадра. См. [CaptureRequest.Builder]
     * @return true, если повторяющийся запрос принят сессией.
     * */
    @CheckResult
    boolean setRepeatingBurst(
            @NotNull CaptureRequest request,
            @NotNull PreviewCallback callback,
            @NotNull Handler handler);

    /**
     * Получение связанных с сессией поверхностей.
     * */
    @NotNull
    List<Surface> getSurfaces();
}
