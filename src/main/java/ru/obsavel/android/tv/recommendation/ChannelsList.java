/*
 * Enum of recommendation channel categories. Each constant pairs a string-resource title with an
 * input id and a preview type. The four input ids are distinct strings, so they can tell the
 * channels apart. All four constants share the preview type "TYPE_PREVIEW".
 */
package ru.obsavel.android.tv.recommendation;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

public enum ChannelsList {

    LastProjects(R.string.channels_category_latest, "LATEST_CHANNEL_ID", "TYPE_PREVIEW"),
    WatchNext(R.string.watchnext, "Watch_Next_VIEW", "TYPE_PREVIEW"),
    Kino(R.string.channels_category_news, "Kino_channel_id", "TYPE_PREVIEW"),
    Movies(R.string.channels_category_movies, "Movies_channel_id", "TYPE_PREVIEW");

    private final int title;

    @NotNull
    private final String inputId;

    @NotNull
    private final String typePreview;

    ChannelsList(@StringRes int title, String inputId, String typePreview) {
        this.title = title;
        this.inputId = inputId;
        this.typePreview = typePreview;
    }

    /**
     * Resolve the returned id through Android resources to get the displayed title.
     */
    public final int getTitle() {
        return title;
    }

    @NotNull
    public final String getInputId(){
        return this.inputId;
    }

    @NotNull
    public final String getTypePreview(){
        return this.typePreview;
    }
}
