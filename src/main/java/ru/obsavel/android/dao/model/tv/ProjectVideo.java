/*
 * A Video subclass for a project episode that links to its Rubric and Show both by object and by
 * id. Rubric.getVideos fills rubricId and rubric for every video it holds, so those links are set
 * whenever the videos are read through a rubric. Subtitle sources come from sources_subtitles.
 * getAge returns the inherited age restriction.
 */
package ru.obsavel.android.dao.model.tv;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.Video;
import ru.obsavel.android.dao.model.kino.Parentable;

public final class ProjectVideo extends Video implements Parentable {

    @Nullable
    public final String description;

    @SerializedName("aired_at")
    @Nullable
    private final Date airDate;

    /**
     * Boxed, so a missing id stays null instead of becoming 0.
     */
    @Nullable
    public Integer projectId;
    @Nullable
    public Integer rubricId;
    /**
     * Transient, so Java serialization skips it and Gson leaves it out by default. It stays null
     * after loading until setRubric or Rubric.getVideos sets it.
     */
    @Nullable
    public transient Rubric rubric;
    @Nullable
    public Show show;
    @Nullable
    public String showName;
    @SerializedName("sources_subtitles")
    @Nullable
    private List<SourceSubtitles> sourcesSubtitles;

    /**
     * Passes 0 to the Video constructor. projectId, rubricId, showName and sourcesSubtitles stay
     * null until set.
     */
    public ProjectVideo(@Nullable String description,
                        @Nullable Date airDate,
                        @Nullable Rubric rubric,
                        @Nullable Show show) {
        super(0);
        this.description = description;
        this.airDate = airDate;
        this.rubric = rubric;
        this.show = show;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final Date getAirDate() {
        return this.airDate;
    }

    @Nullable
    public final Rubric getRubric() {
        return this.rubric;
    }

    public final void setRubric(@Nullable Rubric rubric) {
        this.rubric = rubric;
    }

    @Nullable
    public final Show getShow() {
        return this.show;
    }

    public final void setShow(@Nullable Show show) {
        this.show = show;
    }

    @Nullable
    public final Integer getProjectId() {
        return this.projectId;
    }

    public final void setProjectId(@Nullable Integer projectId) {
        this.projectId = projectId;
    }

    @Nullable
    public final Integer getRubricId() {
        return this.rubricId;
    }

    public final void setRubricId(@Nullable Integer rubricId) {
        this.rubricId = rubricId;
    }

    @Nullable
    public final String getShowName() {
        return this.showName;
    }

    public final void setShowName(@Nullable String showName) {
        this.showName = showName;
    }

    @Nullable
    public final List<SourceSubtitles> getSourcesSubtitles() {
        return this.sourcesSubtitles;
    }

    public final void setSourcesSubtitles(@Nullable List<SourceSubtitles> sourcesSubtitles) {
        this.sourcesSubtitles = sourcesSubtitles;
    }

    /**
     * Returns the value of the inherited getAgeRestriction.
     */
    @NotNull
    public Integer getAge() {
        return this.getAgeRestriction();
    }
}
