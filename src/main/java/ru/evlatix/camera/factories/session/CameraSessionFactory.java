package ru.evlatix.camera.factories.session;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.utils.CameraExceptionHandler;

/**
 * Фабрика создания сессий.
 *
 * @property exceptionHandler Обработчик исключений.
 * */
public final class CameraSessionFactory {
    /**
     * Handler shared by every wrapper this factory creates, so all session errors from them are
     * reported through one place.
     */
    @NotNull
    public final CameraExceptionHandler exceptionHandler;

    public CameraSessionFactory(@NotNull CameraExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Создание сессии.
     *
     * @param outputs Список поверхностей, с которыми взаимодействует сессия.
     * @param session Оригинальная сессия камеры.
     * @return Обертка над сессией.
     * */
    @NotNull
    public final CameraSession createSession(
            @NotNull final List<? extends Surface> outputs,
            @NotNull final CameraCaptureSession session) {
        // Each call builds a new wrapper and does not close or track earlier ones; the caller owns
        // the returned session and must close it.
        return new CameraSessionWrapper(
                session,
                outputs,
                exceptionHandler
        );
    }
}
