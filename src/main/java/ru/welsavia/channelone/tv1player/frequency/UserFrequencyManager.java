/*
 * Contract for counting watched days and midroll ads against frequency limits; the factory in this
 * package calls initialize() before handing out an instance.
 */
package ru.welsavia.channelone.tv1player.frequency;

public interface UserFrequencyManager {

    void initialize();

    void onMidrollWatched(long time);

    void addActiveDate(long time);

    int getWatchedDaysCount();

    double getCurrentCohortValue();

    int getAdsWatchedCount();
}
