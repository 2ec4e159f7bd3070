/*
 * Builds a cancelable Android alert dialog that reports a playback error and offers Retry and Exit
 * buttons. The constructor resolves the title, message and button labels once, from string
 * resources and the error's numeric id. The fluent setters attach optional callbacks, and build()
 * wires them to the two buttons and to cancellation. Each callback receives the ErrorId given to
 * the constructor. The click handlers read the callback fields when a button is pressed, so a
 * listener set after build() still takes effect.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.player.model.ErrorId;

public final class ErrorDialogBuilder
{

    @NotNull
    public final Context context;
    @NotNull
    public final ErrorId errorId;
    @NotNull
    public final String title;
    public final int code;
    @NotNull
    public final String errorMessage;
    @NotNull
    public final String content;
    @NotNull
    public final String exit;
    @NotNull
    public final String retry;

    /**
     * Runs only when the dialog is cancelled, for example by back or an outside touch; dismissing
     * it from a button does not trigger it.
     */
    @Nullable
    public Function1<? super ErrorId, Unit> onCancelListener;

    @Nullable
    public Function1<? super ErrorId, Unit> onClickRetryButton;

    @Nullable
    public Function1<? super ErrorId, Unit> onClickExitButton;

    public ErrorDialogBuilder(@NotNull Context context, @NotNull ErrorId errorId, @Nullable String bkErrorCode) {

        this.context = context;
        this.errorId = errorId;

        this.title = context.getString(R.string.video_live_stream_error_title);
        this.code = errorId.getErrorId();
        // Example: code 5 with bkErrorCode "X" gives " (5 #X)", and a null bkErrorCode gives "
        // (5)". The leading space lets the suffix be appended straight after the message text.
        this.errorMessage = bkErrorCode == null ? " (" + code + ")"
                : " (" + code + " #" + bkErrorCode + ")";
        // The shown message is the localized error text with the code suffix appended.
        this.content = context.getString(R.string.video_live_stream_error_text) + errorMessage;
        this.exit = context.getString(R.string.video_exit_button);
        this.retry = context.getString(R.string.video_retry_button);

    }

    @NotNull
    public final Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(retry, (dialogInterface, which) -> {
                    if (onClickRetryButton != null) {
                        onClickRetryButton.invoke(errorId);
                    }

                    dialogInterface.dismiss();
                })
                .setNegativeButton(exit, (dialogInterface, which) -> {
                    if (onClickExitButton != null) {
                        onClickExitButton.invoke(errorId);
                    }
                    dialogInterface.dismiss();
                })
                .setCancelable(true)
                .setOnCancelListener(dialogInterface -> {
                    if (onCancelListener != null) {
                        onCancelListener.invoke(errorId);
                    }
                })
                .create();

        return dialog;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final ErrorId getErrorId() {
        return this.errorId;
    }

    @NotNull
    public final ErrorDialogBuilder setOnCancelListener(@Nullable Function1<? super ErrorId, Unit> onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    @NotNull
    public final ErrorDialogBuilder setOnRetryClickButton(@Nullable Function1<? super ErrorId, Unit> onClickRetryButton) {
        this.onClickRetryButton = onClickRetryButton;
        return this;
    }

    @NotNull
    public final ErrorDialogBuilder setOnExitClickButton(@Nullable Function1<? super ErrorId, Unit> onClickExitButton) {
        this.onClickExitButton = onClickExitButton;
        return this;
    }
}
