package ru.evlatix.camera.factories.session;

import android.view.Surface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.camera.factories.camera.Camera;

/**
 * Интерфейс обертки создания сессии
 * */
public interface SessionOpener {
    /**
     * Экшн создания сессии.
     * */
    boolean openSession(
            @NotNull Camera camera,
            @NotNull List<? extends Surface> surfaces
    );
}
