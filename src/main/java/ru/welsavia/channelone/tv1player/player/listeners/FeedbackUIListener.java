package ru.welsavia.channelone.tv1player.player.listeners;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.entities.FeedbackOption;
import ru.welsavia.channelone.tv1player.entities.FeedbackRequestParams;

/**
 * An interface that is implemented by a class that displays feedback UI.
 */
public interface FeedbackUIListener {

    /**
     * Called when Player needs to open feedback dialog UI.
     *
     * @param feedbackOptions list of options available for user,
     * to choose from
     * @param onSend Callback that must be called when request is
     * ready to be send to backend
     */
    void onShowDialog(@NotNull List<FeedbackOption> feedbackOptions, @NotNull Function1<? super FeedbackRequestParams, Unit> onSend);

    /**
     * Called when the feedback request was sent successfully
     */
    void onSendSuccess();

    /**
     * Called when sending the feedback request failed
     */
    void onSendError(@NotNull String reason);
}
