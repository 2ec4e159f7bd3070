/*
 * Glide module that sizes the memory cache from the device's memory class and sets default
 * downsampling. It also registers a decoder from an InputStream to an SVG and a transcoder from an
 * SVG to a PictureDrawable, so SVG sources can load as drawables.
 */
package ru.obsavel.android.tv.util.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
@GlideModule
public final class SvgModule extends AppGlideModule {
    public static final int $stable = 8;

    @Override
    public void applyOptions(@NotNull Context context, @NotNull GlideBuilder glideBuilder) {
        Object systemService = context.getSystemService("activity");
        ActivityManager manager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        // Without an ActivityManager, 96 MB is used as the memory class.
        int memoryClass = manager != null ? manager.getMemoryClass() : 96;
        // Memory cache takes a share of the app's memory class (in MB): 8% normally, 15% for large heaps
        int cacheSizePercentage = memoryClass < 512 ? 8 : 15;
        // The 1048576L literal keeps the product in long, since 512 MB times 15 would overflow
        // int. Example: memoryClass 256 gives 256 * 1048576 * 8 / 100 = 21474836 bytes, about 20.5
        // MB.
        glideBuilder.setMemoryCache(new LruResourceCache(memoryClass * 1048576L * cacheSizePercentage / 100L));
        glideBuilder.setDefaultRequestOptions(new RequestOptions().downsample(DownsampleStrategy.AT_MOST));
    }

    @Override
    public void registerComponents(@NotNull Context context, @NotNull Glide glide, @NotNull Registry registry) {
        // Appending the decoder makes InputStream-to-SVG one more option after the built-in
        // decoders rather than replacing them.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder()).append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also reading modules declared in the manifest.
        return false;
    }
}
