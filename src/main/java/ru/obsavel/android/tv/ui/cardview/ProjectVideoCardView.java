/*
 * Video card whose caption joins a label chosen by the type field with the video's own caption.
 * The type comes from the one-int constructor or setType, and it is read again on each getCaption
 * call.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.res.Resources;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.Video;

@StabilityInferred(parameters = 0)
public class ProjectVideoCardView extends VideoCardView {
    public static final int $stable = 8;
    public int type;

    public ProjectVideoCardView() {
    }

    public ProjectVideoCardView(int type) {
        this.type = type;
    }

    /**
     * Both ints are ignored, so type stays 0.
     */
    public ProjectVideoCardView(int i, int i1) {
    }

    @Override
    @NotNull
    public String getCaption(@NotNull Object item, @NotNull Resources resources) {
        String captionSuffix;
        Video video = (Video) item;
        // Calls the inherited three-argument overload, passing the current type boxed as an
        // Integer.
        String typeCaption = getCaption(item, resources, Integer.valueOf(this.type));
        if (video.getCaption() != null) {
            // A non-null caption is added after a single space: type text "X" and caption "2" give
            // "X 2". A null caption adds nothing.
            captionSuffix = " ".concat(video.getCaption());
        } else {
            captionSuffix = "";
        }
        return typeCaption + captionSuffix;
    }

    @Override
    @Nullable
    public String getImage(@NotNull Object item) {
        return ((Video) item).getImage();
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
