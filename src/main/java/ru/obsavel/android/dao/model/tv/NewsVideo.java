/*
 * A Video subclass for news clips. It adds a view count from views_count, an air date from
 * aired_at and an optional Issue. All three are final and set once in the constructor.
 */
package ru.obsavel.android.dao.model.tv;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.Video;

public final class NewsVideo extends Video {

    @SerializedName("views_count")
    private final int views;

    @SerializedName("aired_at")
    @NotNull
    private final Date aired;

    @Nullable
    public final Issue issue;

    public NewsVideo(int views, @NotNull Date aired, @Nullable Issue issue) {
        // Passes 0 to the Video constructor and stores the three values as given.
        super(0);
        this.views = views;
        this.aired = aired;
        this.issue = issue;
    }

    public final int getViews() {
        return this.views;
    }

    @NotNull
    public final Date getAired() {
        return this.aired;
    }

    @Nullable
    public final Issue getIssue() {
        return this.issue;
    }
}
