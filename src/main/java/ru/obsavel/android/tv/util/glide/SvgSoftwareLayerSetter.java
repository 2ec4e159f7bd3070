package ru.obsavel.android.tv.util.glide;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Switches the target view to a software layer while an SVG picture is shown,
 * and back to no layer when loading fails.
 */
@StabilityInferred(parameters = 1)
public final class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {
    public static final int $stable = 0;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<PictureDrawable> target, boolean isFirstResource) {
        View view = null;
        // Only an ImageViewTarget exposes a view here. Other targets are left untouched.
        ImageViewTarget<?> imageViewTarget = target instanceof ImageViewTarget ? (ImageViewTarget<?>) target : null;
        if (imageViewTarget != null) {
            view = imageViewTarget.getView();
        }
        if (view == null) {
            return false;
        }
        // This undoes the software layer that a successful load sets.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets Glide go on with its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(@NotNull PictureDrawable resource, @NotNull Object model, @NotNull Target<PictureDrawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        View view = null;
        ImageViewTarget<?> imageViewTarget = target instanceof ImageViewTarget ? (ImageViewTarget<?>) target : null;
        if (imageViewTarget != null) {
            view = imageViewTarget.getView();
        }
        if (view == null) {
            return false;
        }
        // This view renders the Picture through a software canvas.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
