/*
 * Holds the TV shape set built once in the static block below, with rounded corners of 3, 8, 12,
 * 20 and 24, passed in that order to Shapes.
 */
package ru.obsavel.android.tv.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.tv.material3.Shapes;

import org.jetbrains.annotations.NotNull;

public final class ShapeKt {
    @NotNull
    public static final Shapes TvShapes;

    @NotNull
    public static final Shapes getTvShapes() {
        return TvShapes;
    }

    static {
        TvShapes = new Shapes(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(20.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0F));
    }
}
