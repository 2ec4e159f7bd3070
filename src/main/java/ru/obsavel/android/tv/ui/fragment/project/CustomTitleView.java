/*
 * A leanback title bar built on ConstraintLayout. Each constructor inflates the
 * custom_content_view_title layout into this view and caches the title TextView and the
 * archived-projects button. The host gets mTitleViewAdapter through getTitleViewAdapter. The
 * adapter forwards title updates to this view's setTitle, which writes the text and shows the
 * TextView. Clicks on the button are wired separately through setButtonListener.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.TitleViewAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class CustomTitleView extends ConstraintLayout implements TitleViewAdapter.Provider {

    public static final int $stable = 8;

    @NotNull
    public final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        @Override
        public void setTitle(@NotNull CharSequence title) {
            CustomTitleView.this.setTitle(title);
        }

        @Override
        public View getSearchAffordanceView() {
            return null;
        }

    };

    public CustomTitleView(@NotNull Context context) {
        super(context, null);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so both lookups search the inflated children. The other two constructors repeat
        // the same three steps.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_content_view_title, this);
        mTitleView = view.findViewById(R.id.title_tv);
        button = view.findViewById(R.id.button_open_archived_projects);
    }

    public CustomTitleView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_content_view_title, this);
        mTitleView = view.findViewById(R.id.title_tv);
        button = view.findViewById(R.id.button_open_archived_projects);
    }

    public CustomTitleView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_content_view_title, this);
        mTitleView = view.findViewById(R.id.title_tv);
        button = view.findViewById(R.id.button_open_archived_projects);
    }

    /**
     * Null when the inflated layout has no view with this id. Every use of it checks for null
     * first.
     */
    @Nullable
    public TextView mTitleView;

    @Nullable
    public Button button;

    @Override
    @NotNull
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    /**
     * If the button was not found in the layout, the listener is dropped without any error.
     */
    public final void setButtonListener(@NotNull View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener); // Устанавливаем слушатель клика на кнопку
        }
    }

    /**
     * A null title is ignored, and the previous text and visibility stay as they were. Any
     * non-null title, even an empty one, is set and makes the view visible.
     */
    public final void setTitle(@Nullable CharSequence title) {
        if (title != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            }
            if (mTitleView != null) {
                mTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

}
