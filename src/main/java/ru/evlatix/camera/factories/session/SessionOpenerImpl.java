/*
 * Requests a new capture session from a Camera. It logs the call through the logger's delegates,
 * then asks the camera to create a session over the given surfaces with a fresh SessionCallback
 * and returns whatever camera.createCaptureSession returns. The configured session does not come
 * back from this method. It arrives later, through the shared dispatcher, as a SessionConfigured
 * or SessionFailed action sent by that callback.
 */
package ru.evlatix.camera.factories.session;

import android.os.Handler;
import android.view.Surface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.analytics.AnalyticsImpl$1$$ExternalSyntheticOutline0;
import ru.evlatix.camera.factories.camera.Camera;
import ru.evlatix.camera.statemachine.ActionDispatcher;
import ru.evlatix.common.logger.AndroidLoggerDelegate;
import ru.evlatix.common.logger.ConsoleLoggerDelegate;
import ru.evlatix.common.logger.DelegatingLogger;
import ru.evlatix.common.logger.Logger;
import ru.evlatix.common.logger.LoggerDelegate;

import yads.av$$ExternalSyntheticBUOutline0;

public final class SessionOpenerImpl implements SessionOpener{
    @NotNull
    public final CameraSessionFactory sessionFactory;
    @NotNull
    public final ActionDispatcher dispatcher;
    @NotNull
    public final Handler cameraHandler;
    @NotNull
    public final Logger logger;

    public SessionOpenerImpl(
            @NotNull final CameraSessionFactory sessionFactory,
            @NotNull final ActionDispatcher dispatcher,
            @NotNull final Handler cameraHandler
    ) {
        this.sessionFactory = sessionFactory;
        this.dispatcher = dispatcher;
        // The same handler is reused for every session request made through this opener.
        this.cameraHandler = cameraHandler;
        logger = Logger.Companion.get("SessionOpener");
    }

    @Override
    public boolean openSession(@NotNull Camera camera, @NotNull List<? extends Surface> surfaces) {
        for (LoggerDelegate delegate : logger.delegates$1) {
            if (delegate instanceof AndroidLoggerDelegate) {
                AndroidLoggerDelegate androidDelegate = (AndroidLoggerDelegate) delegate;
                // Отладочный вывод в logcat в этой сборке вырезан, читается только уровень.
                if (!androidDelegate.isDebugBuild) {
                    androidDelegate.logLevel.invoke();
                }
                continue;
            }
            if (delegate instanceof ConsoleLoggerDelegate) {
                String line = AnalyticsImpl$1$$ExternalSyntheticOutline0.m((ConsoleLoggerDelegate) delegate,
                        new StringBuilder(), ' ', logger.tag, " openSession");
                System.out.println(line);
                continue;
            }
            if (delegate instanceof DelegatingLogger) {
                ((DelegatingLogger) delegate).debug(logger.tag, "openSession");
                continue;
            }
            // A delegate of an unrecognised type ends the call with false before any session is
            // requested.
            av$$ExternalSyntheticBUOutline0.m();
            return false;
        }
        // Each call builds its own SessionCallback, so every request's surface list stays paired
        // with its own callback. cameraHandler is passed along with that callback.
        return camera.createCaptureSession(
                surfaces,
                new SessionCallback(surfaces, sessionFactory, dispatcher),
                cameraHandler
        );
    }
}
