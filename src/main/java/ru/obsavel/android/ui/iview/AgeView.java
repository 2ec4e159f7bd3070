/*
 * Shows an age rating as text with a trailing plus sign, for example "16+", inside a layout that
 * it inflates into itself. Each constructor inflates the same layout, so the child views exist
 * before the binding is first used.
 */
package ru.obsavel.android.ui.iview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.common.R;
import ru.obsavel.android.common.databinding.ViewAgeBinding;

public final class AgeView extends FrameLayout {

    public AgeView(@NotNull Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        View.inflate(context, R.layout.view_age, this);
    }

    public AgeView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_age, this);
    }

    public AgeView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_age, this);
    }

    public AgeView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.view_age, this);
    }

    /**
     * Only the Lazy wrapper is created during construction; ViewAgeBinding.bind runs on the first
     * getBinding call, which comes after inflation has added the children it looks up. Later calls
     * reuse the same binding.
     */
    @NotNull
    public final Lazy bindingDelegate = LazyKt.lazy(new Function0<ViewAgeBinding>() {
        @NotNull
        public ViewAgeBinding invoke() {
            return ViewAgeBinding.bind(AgeView.this);
        }
    });

    private final ViewAgeBinding getBinding() {
        return (ViewAgeBinding) this.bindingDelegate.getValue();
    }

    public final void setAge(@NotNull String age) {
        // The plus sign is added here, so callers pass only the number, for example "12", to get
        // "12+".
        getBinding().text.setText(age + "+");
    }

}
