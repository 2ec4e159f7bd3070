/*
 * Holds five fixed presets, each pairing pivot X and Y values between 0 and 1 with translation X
 * and Y multipliers between -0.04 and 0.04. The getters only return these constants, so how they
 * move or scale a view is decided by whatever code reads them.
 */
package ru.obsavel.android.tv.ui.daydream;

public enum AnimationImage {
    Center(0.5f, 0.5f, 0.0f, 0.0f),
    LeftTopCorner(0.0f, 0.0f, -0.04f, 0.0f),
    RightTopCorner(1.0f, 0.0f, 0.0f, -0.04f),
    RightBottomCorner(1.0f, 1.0f, 0.04f, 0.04f),
    LeftBottomCorner(0.0f, 1.0f, 0.0f, 0.0f);
    
    private final float multiplyPivotX;
    private final float multiplyPivotY;
    /**
     * Center and LeftBottomCorner have zero for both translation values, so only their pivot
     * differs.
     */
    private final float multiplyTransitionX;
    private final float multiplyTransitionY;

    AnimationImage(float multiplyPivotX, float multiplyPivotY, float multiplyTransitionX, float multiplyTransitionY) {
        this.multiplyPivotX = multiplyPivotX;
        this.multiplyPivotY = multiplyPivotY;
        this.multiplyTransitionX = multiplyTransitionX;
        this.multiplyTransitionY = multiplyTransitionY;
    }

    public final float getMultiplyPivotX() {
        return this.multiplyPivotX;
    }

    public final float getMultiplyPivotY() {
        return this.multiplyPivotY;
    }

    public final float getMultiplyTransitionX() {
        return this.multiplyTransitionX;
    }

    public final float getMultiplyTransitionY() {
        return this.multiplyTransitionY;
    }
}
