/*
 * Seven event kinds covering application start and stop, clicks, video playback and day-dream
 * toggling.
 */
package ru.obsavel.android.tv.ui.daydream;

import java.io.Serializable;

public enum UserEvent implements Serializable {
    StartApplication,
    StopApplication,
    Click,
    StartVideo,
    StopVideo,
    EnableDayDream,
    DisableDayDream
}
