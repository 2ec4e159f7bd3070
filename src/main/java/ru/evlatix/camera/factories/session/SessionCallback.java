/*
 * Receives the camera framework's configuration result for a capture session and turns it into a
 * state-machine action. On success it wraps the session together with the stored surfaces via
 * sessionFactory and dispatches SessionConfigured. On failure it dispatches SessionFailed. Both
 * callbacks first log their own name through the logger's delegates, and a delegate of an
 * unrecognised type ends the callback before anything is dispatched.
 */
package ru.evlatix.camera.factories.session;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.view.Surface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.analytics.AnalyticsImpl$1$$ExternalSyntheticOutline0;
import ru.evlatix.camera.statemachine.ActionDispatcher;
import ru.evlatix.camera.statemachine.CameraAction;
import ru.evlatix.common.logger.AndroidLoggerDelegate;
import ru.evlatix.common.logger.ConsoleLoggerDelegate;
import ru.evlatix.common.logger.DelegatingLogger;
import ru.evlatix.common.logger.Logger;
import ru.evlatix.common.logger.LoggerDelegate;
import ru.evlatix.common.logger.mode.LogLevel;

import yads.av$$ExternalSyntheticBUOutline0;

public final class SessionCallback extends CameraCaptureSession.StateCallback {
    @NotNull
    public final List<Surface> surfaces;
    @NotNull
    public final CameraSessionFactory sessionFactory;
    @NotNull
    public final ActionDispatcher dispatcher;
    @NotNull
    public final Logger logger;

    public SessionCallback(
            @NotNull final List<? extends Surface> surfaces,
            @NotNull final CameraSessionFactory sessionFactory,
            @NotNull final ActionDispatcher dispatcher
    ) {
        // SessionOpenerImpl passes the same list it received in openSession; it is stored without
        // copying and later handed to the session wrapper.
        this.surfaces = (List<Surface>) surfaces;
        this.sessionFactory = sessionFactory;
        this.dispatcher = dispatcher;
        this.logger = Logger.Companion.get("SessionCallback");
    }

    @Override
    public void onConfigured(@NotNull CameraCaptureSession session) {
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
                        new StringBuilder(), ' ', logger.tag, " onConfigured");
                System.out.println(line);
                continue;
            }
            if (delegate instanceof DelegatingLogger) {
                ((DelegatingLogger) delegate).debug(logger.tag, "onConfigured");
                continue;
            }
            // A delegate of any other type makes the callback call m() and return, so no
            // CameraSession is created and no action is dispatched for this configuration.
            av$$ExternalSyntheticBUOutline0.m();
            return;
        }
        // The wrapper is built only after every delegate has been handled. It takes the surfaces
        // stored at construction rather than reading them from the session.
        CameraSession cameraSession = sessionFactory.createSession(surfaces, session);
        dispatcher.dispatch(new CameraAction.Callback.SessionConfigured(cameraSession));
    }

    @Override
    public void onConfigureFailed(@NotNull CameraCaptureSession session) {
        for (LoggerDelegate delegate : logger.delegates$1) {
            if (delegate instanceof AndroidLoggerDelegate) {
                AndroidLoggerDelegate androidDelegate = (AndroidLoggerDelegate) delegate;
                // The error line reaches logcat in debug builds, or otherwise when ERROR's weight
                // is at least the configured level's weight, so a level weighted above ERROR
                // silences it.
                if (androidDelegate.isDebugBuild
                        || LogLevel.ERROR.weight >= androidDelegate.logLevel.invoke().weight) {
                    Log.e(androidDelegate.prefix + logger.tag, "onConfigureFailed");
                }
                continue;
            }
            if (delegate instanceof ConsoleLoggerDelegate) {
                String line = AnalyticsImpl$1$$ExternalSyntheticOutline0.m((ConsoleLoggerDelegate) delegate,
                        new StringBuilder(), ' ', logger.tag, " onConfigureFailed");
                System.out.println(line);
                continue;
            }
            if (delegate instanceof DelegatingLogger) {
                ((DelegatingLogger) delegate).error(logger.tag, "onConfigureFailed");
                continue;
            }
            // As in onConfigured, a delegate of an unrecognised type stops the callback here, so
            // SessionFailed is not dispatched.
            av$$ExternalSyntheticBUOutline0.m();
            return;
        }
        // SessionFailed is a singleton action with no payload, because a session that failed to
        // configure is never wrapped.
        dispatcher.dispatch(CameraAction.Callback.SessionFailed.INSTANCE);
    }
}
