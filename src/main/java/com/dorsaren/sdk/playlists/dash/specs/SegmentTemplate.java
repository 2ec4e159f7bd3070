/*
 * Holds the two template strings given to the constructor, unchanged afterwards and readable only
 * within the specs package through package-private getters.
 */
package com.dorsaren.sdk.playlists.dash.specs;

public class SegmentTemplate {
    private final String mediaTemplate;
    private final String initTemplate;

    public SegmentTemplate(String mediaTemplate, String initTemplate) {
        this.mediaTemplate = mediaTemplate;
        this.initTemplate = initTemplate;
    }

    String getMediaTemplate() {
        return initTemplate;
    }

    String getInitTemplate() {
        return mediaTemplate;
    }

}
