/*
 * Declares one coroutine-style call that posts widgets for a gallery id; the Object return is
 * either the Boolean result or a suspension marker.
 */
package ru.evlatix.partner.widgets;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.evlatix.partner.widgets.models.ExternalWidget;

public interface ExternalWidgetsManager {
    @Nullable
    Object postPartnerWidgets(@NotNull String galleryId, @NotNull List<ExternalWidget> widgets, @NotNull Continuation<? super Boolean> continuation);
}
