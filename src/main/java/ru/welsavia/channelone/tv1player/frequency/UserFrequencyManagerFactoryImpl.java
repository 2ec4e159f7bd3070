/*
 * Lazily builds one shared UserFrequencyManager per factory with double-checked locking and caches
 * it in a volatile field. The first create call fixes the period and limits. Later calls return
 * the cached manager and ignore their arguments.
 */
package ru.welsavia.channelone.tv1player.frequency;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper;

public final class UserFrequencyManagerFactoryImpl implements UserFrequencyManagerFactory {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully initialized manager once
     * the field is non-null.
     */
    public volatile @Nullable UserFrequencyManager instance;
    public final @NotNull FrequencyDbHelper dbHelper;

    public UserFrequencyManagerFactoryImpl(@NotNull FrequencyDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    @NotNull
    public UserFrequencyManager create(int freqPeriod, int daysLimit, int adsLimit, int daysPassed) {
        UserFrequencyManager inst = instance;
        if (inst == null) {
            synchronized (this) {
                // Re-read under the lock because another thread may have created the manager
                // between the first check and taking the monitor.
                inst = instance;
                if (inst == null) {
                    // The constructor takes its arguments in a different order from create:
                    // daysPassed first, then freqPeriod, daysLimit and adsLimit.
                    inst = new UserFrequencyManagerImpl(
                            dbHelper,
                            daysPassed,
                            freqPeriod,
                            daysLimit,
                            adsLimit
                    );
                    // initialize() runs before the instance is published, so no caller receives an
                    // uninitialized manager.
                    inst.initialize();
                    instance = inst;
                }
            }
        }

        return inst;
    }
}
