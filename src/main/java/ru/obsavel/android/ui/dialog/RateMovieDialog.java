/*
 * Shows an alert dialog where the user rates a movie or a series episode on an emoji rating bar.
 * The heading is chosen by the episode, the starting rating comes from the movie's stored user
 * rating, and the chosen value reaches the caller through IRate as a whole number. The dialog is
 * built and shown fresh on each call to show().
 */
package ru.obsavel.android.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.common.R;
import ru.obsavel.android.dao.model.kino.Episode;
import ru.obsavel.android.dao.model.kino.MovieDetail;
import ru.obsavel.android.dao.model.kino.MovieInfo;
import ru.obsavel.android.ui.custom.EmojiRatingBar;

public final class RateMovieDialog {

    @NotNull
    public final Activity context;

    @Nullable
    public final MovieDetail detail;

    @Nullable
    public final Episode episode;

    @NotNull
    public final IRate rateListener;

    public RateMovieDialog(@NotNull Activity context, @Nullable MovieDetail detail, @Nullable Episode episode, @NotNull IRate rateListener) {
        this.context = context;
        this.detail = detail;
        this.episode = episode;
        this.rateListener = rateListener;
    }

    public final void show() {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_rate_movie, null);
        EmojiRatingBar bar = view.findViewById(R.id.ratingBar);
        TextView ratingDescription = view.findViewById(R.id.ratingDescription);
        TextView ratingHint = view.findViewById(R.id.ratingHint);
        // The episode heading is used only when an episode is given and it reports a serial
        // source; every other case, including a null episode, gets the movie heading.
        if (episode != null && episode.isSerialSource()) {
            String title = context.getString(R.string.rate_movie_title_episode);
            // With a null detail, a null name is passed to the format string.
            ratingDescription.setText(String.format(title, detail != null ? detail.getName() : null));
        } else {
            String title = context.getString(R.string.rate_movie_title_movie);
            ratingDescription.setText(String.format(title, detail != null ? detail.getName() : null));
        }

        // Preselect the user's previous rating, if any
        Float rate;
        // Leaves rate null when there is no detail, no info, or a stored rating of zero or below,
        // so all of these count as "not rated yet".
        if (detail == null) {
            rate = null;
        } else {
            MovieInfo info = detail.getInfo();
            if (info == null) {
                rate = null;
            } else {
                float localRating = (float)info.getUserRating();
                rate = (localRating > 0) ? localRating : null;
            }
        }

        // Unrated titles start at 1, so the bar never opens empty; a stored 4 starts it at 4.
        bar.setRating(rate != null ? rate.floatValue() : 1f);
        bar.setHintTextView(ratingHint);
        // Tapping the bar reports the rating at once without closing the dialog; the cast
        // truncates, so 3.5 becomes 3.
        bar.setOnClickListener(v -> rateListener.onGetRating((int) bar.getRating()));

        // The dismiss listener runs on every dismissal, including a back-press cancel allowed by
        // setCancelable, so onDismiss also follows a successful onGetRating.
        new AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .setPositiveButton(context.getString(R.string.rate_movie_ok_button), (dialog, which) -> {
                    // A rating of zero or less makes the positive button report nothing.
                    if (bar.getRating() > 0) {
                        dialog.dismiss();
                        rateListener.onGetRating((int) bar.getRating());
                    }
                })
                .setOnDismissListener(dialog -> rateListener.onDismiss())
                .setCancelable(true)
                .show();
    }

    public interface IRate {
        void onGetRating(int rating);

        void onDismiss();
    }

}
