/*
 * Builds a title-less dialog from the snakebar_view layout that shows a message and one button,
 * pinned to the bottom of the screen and stretched to full width. The constructor fixes the text
 * and the button label. setOnClickButton adds an optional callback that is read at click time.
 * Every call to build() creates a new Dialog.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.R;

public final class WarningDialogBuilder
{

    @NotNull
    public final String text;
    @NotNull
    public Context context;
    @NotNull
    public final String button;

    public WarningDialogBuilder(@NotNull Context context, @NotNull String text, @NotNull String button) {
        this.context = context;
        this.text = text;
        this.button = button;
    }

    @NotNull
    public final Dialog build() {
        Dialog dialog = new Dialog(this.context);
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. The root must be a LinearLayout, or the cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.snakebar_view, null);
        // The title bar must be removed before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        TextView text = (TextView) layout.findViewById(R.id.text);
        // If a view is missing from the layout it is skipped, which leaves that part of the dialog
        // blank.
        if (text != null) {
            text.setText(this.text);
        }

        Button button = (Button) layout.findViewById(R.id.button);
        if (button != null) {
            button.setText(this.button);
            button.setOnClickListener((it) -> {
                // Dismissal is requested before the callback runs, so the callback fires while the
                // dialog is already closing.
                dialog.dismiss();
                if (this.onClickButton != null) {
                    this.onClickButton.invoke();
                }
            });
        }

        Window gravityWindow = dialog.getWindow();
        if (gravityWindow != null) {
            // Pins the dialog to the bottom edge, centered horizontally.
            gravityWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        // Stretch the dialog to the full screen width
        Window sourceWindow = dialog.getWindow();
        WindowManager.LayoutParams params = null;
        if (sourceWindow != null) {
            WindowManager.LayoutParams attributes = sourceWindow.getAttributes();
            if (attributes != null) {
                // Setting the width to MATCH_PARENT is what stretches the dialog across the full
                // screen width.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                params = attributes;
            }
        }

        Window targetWindow = dialog.getWindow();
        if (targetWindow != null) {
            // The modified attributes are written back because the window applies a changed
            // attributes object only through setAttributes.
            targetWindow.setAttributes(params);
        }
        return dialog;
    }

    @NotNull
    public final String getButton() {
        return this.button;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final WarningDialogBuilder setOnClickButton(@Nullable Function0<Unit> onClickButton) {
        this.onClickButton = onClickButton;
        return this;
    }

    /**
     * When this is null, the button only dismisses the dialog.
     */
    @Nullable
    public Function0<Unit> onClickButton;
}
