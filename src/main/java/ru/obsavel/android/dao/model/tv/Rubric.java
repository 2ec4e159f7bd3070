/*
 * Groups project videos under a titled rubric, with metadata read through Gson and a mutable video
 * list. getVideos links each held video back to this rubric on every read. addVideos and hasVideo
 * both read the list through getVideos, so any use of them refreshes those links. Duplicates are
 * found by hashCode alone. Equality and hashing use the class and id only.
 */
package ru.obsavel.android.dao.model.tv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Rubric implements Serializable {

    public final int id;
    @SerializedName("title")
    @NotNull
    private final String name;

    @SerializedName("video_count")
    private final int videosCount;

    @NotNull
    @SerializedName("updated_at")
    private final Date updated;
    public final int position;

    @Nullable
    @SerializedName("content_collections_ids")
    private final List<Integer> collections;
    /**
     * Set to a new empty list by the constructor, and can later be replaced or cleared through
     * setVideos.
     */
    @Nullable
    public List<ProjectVideo> videos;

    /**
     * Skips null or empty input, null entries and videos whose hashCode matches one already held,
     * and recreates the list if it was null. Each new video is checked against the list as it
     * grows, so repeats within one batch are dropped too. Every check walks the whole list.
     */
    public final void addVideos(@Nullable List<ProjectVideo> videos) {
        if (videos != null && !videos.isEmpty()) {
            for (ProjectVideo video : videos) {
                if (video != null && !this.hasVideo(video)) {
                    if (this.videos == null) {
                        this.videos = new ArrayList<>();
                    }
                    // Reading through getVideos also links all held videos, including the ones
                    // added earlier in this batch, back to this rubric.
                    List<ProjectVideo> currentVideos = this.getVideos();
                    if (currentVideos != null) {
                        currentVideos.add(video);
                    }
                }
            }
        }
    }

    @Nullable
    public final List<Integer> getCollections() {
        return this.collections;
    }

    public final int getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Changes state on every call by setting rubricId and rubric on each held video. It returns
     * the live list, not a copy.
     */
    @Nullable
    public final List<ProjectVideo> getVideos() {
        List<ProjectVideo> currentVideos = videos;
        if (currentVideos != null) {
            // Links every video back to this rubric
            for (ProjectVideo video : currentVideos) {
                video.rubricId = this.id;
                video.rubric = this;
            }
        }

        return currentVideos;
    }

    public final int getVideosCount() {
        return videosCount;
    }

    @NotNull
    public final Date getUpdated() {
        return updated;
    }

    public final void setVideos(@Nullable List<ProjectVideo> videos) {
        this.videos = videos;
    }

    public final boolean hasVideo(@NotNull ProjectVideo video) {

        // A null list is treated as empty, so nothing matches. When the list is non-null,
        // getVideos runs twice and relinks the videos both times.
        List<ProjectVideo> videosData = getVideos() == null ? new ArrayList<>() : getVideos();
        Iterator iterator = videosData.iterator();
        boolean hasResult = false;

        while (iterator.hasNext()) {
            ProjectVideo someVideo = (ProjectVideo) iterator.next();

            // Compares only hashCode, not equals, so two different videos with equal hash codes
            // count as the same video.
            if (someVideo.hashCode() == video.hashCode()) {
                hasResult = true;
                break;
            }
        }

        return hasResult;
    }

    /**
     * Always starts with an empty video list, so getVideos returns non-null until setVideos(null)
     * is called.
     */
    public Rubric(int id, @NotNull String name, int videosCount, int position, @NotNull Date updated, @Nullable List<Integer> collections) {
        this.id = id;
        this.name = name;
        this.videosCount = videosCount;
        this.position = position;
        this.updated = updated;
        this.collections = collections;
        this.videos = new ArrayList<>();
    }

    /**
     * Equal only for the same concrete class and the same id. An EmptyRubric therefore never
     * equals a plain Rubric with id 0.
     */
    public boolean equals(@Nullable Object other) {
        return this == other || other != null
                && getClass().equals(other.getClass())
                && id == ((Rubric) other).id;
    }

    /**
     * Uses the id as the hash, which stays consistent with equals.
     */
    public int hashCode() {
        return id;
    }

    @NotNull
    public String toString() {
        return "Rubric{name='" + this.name + "', id=" + this.id + ", collections=" + this.collections + "}";
    }
}
