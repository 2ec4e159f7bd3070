/*
 * Turns ad cue markers found in HLS tag lists or DASH events into timed midroll breaks. Parsing
 * runs off the main thread (AsyncTask or a single-thread executor), and each parse path hands
 * found cues to a lazily created CueStorage on the main thread; the storage gets this manager as
 * its listener, and onNewCue is that entry point. checkCueDelayBeforeStart works out the time left
 * until the break, recovers or drops late cues, posts scheduled start/end notifications, and
 * prepareAndStartMidroll arms the start runnable (with container-readiness retries), the stop
 * runnable and the preload. The setters must supply collaborators before cues arrive, and a null
 * iAllowMidrolls turns tag catching off.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IManifest;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollStartGuard;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import nsk.ads.sdk.library.adsmanagment.data.cue.Cue;
import nsk.ads.sdk.library.adsmanagment.data.cue.CueParser;
import nsk.ads.sdk.library.adsmanagment.data.cue.CueStorage;
import nsk.ads.sdk.library.adsmanagment.data.cue.ScteType;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;

@SuppressWarnings("deprecation")
public class ManifestManager implements ManifestManagerCommandListener {

    /**
     * Duration in ms given to an opening cue that arrives with zero duration while CUE-IN mode is
     * on; the real end then comes from the closing cue through needChangeFinishingTime.
     */
    public static final long DEFAULT_MIDROLL_DURATION = 260_000;
    public static final long EXIT_TIME_ADDITION = 1000L;

    private static final int MIDROLL_CONTAINER_MAX_RETRIES = 3;        // Количество повторных попыток проверки готовности рекламного контейнера
    private static final long MIDROLL_CONTAINER_RETRY_INTERVAL_MS = 250;  // Время ожидания между повторными попытками
    /**
     * Null until the first non-empty parse result is posted to the main thread, so storage methods
     * below check for null before use.
     */
    private CueStorage cues;
    private IMidrollShow iMidrollShow;
    private IVastClose iVastClose;
    private IAllowMidrolls iAllowMidrolls;
    private IPreLoader iPreLoader;
    private IManifest iManifest;
    private IDurationChecker iDurationChecker;
    private IMidrollStartGuard iMidrollStartGuard;

    /**
     * Id of the last DASH event handed to a parse task; events with the same id are not parsed
     * again. It is set in onPostExecute whether or not a cue was found.
     */
    private long memoryMessageId = 0;
    /**
     * Last HLS tag list parsed; TaskCatchingTags skips a list equal to it. The executor path
     * stores a copy, the AsyncTask path stores the same reference as tagsListManifest.
     */
    private ArrayList<String> memoryTagsListManifest;
    private ArrayList<String> tagsListManifest;
    /**
     * Set when a zero-duration opening cue was started with DEFAULT_MIDROLL_DURATION; a later
     * DATERANGE_CLOSURE then moves the stop time instead of only being removed.
     */
    private boolean isWaitingClosingCue = false;
    /**
     * Cleared whenever a cue is evaluated and set again when the cue is dropped, its duration is
     * requested, or the storage runs empty.
     */
    private boolean isAllowStartMidrolls = true;

    private Handler stopAdsHandler;
    private Runnable stopAdsRunnable;
    /**
     * One worker thread, so parses from newHlsTaskCatchingTags run one at a time in submission
     * order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final MidrollStartRetryPolicy midrollStartRetryPolicy = new MidrollStartRetryPolicy(MIDROLL_CONTAINER_MAX_RETRIES);

    private Handler scheduledBreakStartHandler;
    private Runnable scheduledBreakStartRunnable;
    private Handler scheduledBreakEndHandler;
    private Runnable scheduledBreakEndRunnable;
    /**
     * True between the scheduled start and end callbacks; completeSkippedMidroll reads it so that
     * a start already sent gets a matching end.
     */
    private boolean scheduledBreakStarted = false;
    /**
     * Read by the start runnable when it runs, not when it is built, so a skip advances the
     * storage only for a cue taken from it.
     */
    private boolean activeCueFromStorage;

    /**
     * The delay is presentation time divided by timescale (integer division) plus a time shift
     * clamped at 0, minus publish time and player position; e.g. 5000000/1000 + 2000 - (1000 +
     * 3000) = 3000. It is only logged here; the parse task works from the event object itself.
     */
    public void dashTaskCatchingTags(DashDataObject dashDataObject) {
        if (iAllowMidrolls != null) {

            long timeShift = dashDataObject.timeShiftMs;
            timeShift = timeShift <= 0 ? 0 : timeShift;
            long playerTime = dashDataObject.presentationTimes;
            long timescale = dashDataObject.timescale;
            long timeFromPublish = dashDataObject.publishTimeMs;
            long currentPosition = dashDataObject.currentPosition;
            long delay = (playerTime / timescale) + timeShift - (timeFromPublish + currentPosition);

            NLog.printScte("### DELAY with timeShift = " + delay + ", timescale = " + timescale);

            // Only events with a new id and a positive duration start a parse task;
            // memoryMessageId changes only once that task finishes.
            if (!(dashDataObject.id == memoryMessageId) && (dashDataObject.duration > 0)) {
                NLog.printScte(">>> Метка! " + dashDataObject.id + ", duration = " + (double) dashDataObject.duration / 1000.0 + ", DELAY = " + (double) delay / 1000.0);
                TaskDashCatchingTags dashCatchingTagsTask = new TaskDashCatchingTags();
                dashCatchingTagsTask.execute(dashDataObject);
            }

        }
    }

    /**
     * The task reads the shared tagsListManifest field rather than its own copy, so a later call
     * made before the task runs replaces the list it parses.
     */
    public void hlsTaskCatchingTags(ArrayList<String> tags, long delay) {
        if (iAllowMidrolls != null) {
            tagsListManifest = tags;
            TaskCatchingTags task = new TaskCatchingTags();
            task.execute(delay);
        }
    }

    /**
     * Unlike the AsyncTask path, this path does no equality check against the last list, so every
     * call parses; the copy kept in memoryTagsListManifest is the one TaskCatchingTags compares
     * against.
     */
    public void newHlsTaskCatchingTags(ArrayList<String> tags, long delay) {
        if (iAllowMidrolls != null) {
            tagsListManifest = tags;
            executorService.execute(() -> {
                try {
                    memoryTagsListManifest = new ArrayList<>(tags);
                    // The current time is stored in each cue as its parsing time;
                    // checkCueDelayBeforeStart later subtracts the time elapsed since then from
                    // the cue's start delay.
                    LinkedList<Cue> cueBuff = CueParser.findCueInTags(tags, delay, System.currentTimeMillis());

                    // Storage creation and addCues happen on the main thread, the same thread the
                    // Handlers in this class post to, so storage callbacks and timer runnables do
                    // not run concurrently.
                    mainThreadHandler.post(() -> {
                        if (!cueBuff.isEmpty()) {
                            if (cues == null) {
                                cues = new CueStorage(ManifestManager.this);
                            }
                            NLog.printScte("Cues = " + cueBuff);
                            cues.addCues(cueBuff);
                        }
                    });
                } catch (Exception e) {
                    NLog.printScte(">>> Exception in background task" + e.getMessage());
                    mainThreadHandler.post(() -> {
                    });
                    return;
                }
            });
        }
    }


    /**
     * Inner class so it can reach the manager's fields; its private constructor means only
     * dashTaskCatchingTags creates it, one task per new event id.
     */
    @SuppressLint("StaticFieldLeak")
    public class TaskDashCatchingTags extends AsyncTask<DashDataObject, Integer, Boolean> {

        private long eventId;

        private TaskDashCatchingTags() {
        }

        @Override
        public Boolean doInBackground(DashDataObject... dashDataObjects) {
            // Taken before the parse so the id is recorded in onPostExecute even when parsing
            // throws or finds no cue, which keeps the same event from being parsed again.
            eventId = dashDataObjects[0].id;
            try {
                DashDataObject dashDataObject = dashDataObjects[0];
                Cue cue = CueParser.findCueInDash(dashDataObject);
                if (cue != null) {
                    LinkedList<Cue> cueBuff = new LinkedList<>();
                    cueBuff.add(cue);
                    NLog.printScte("Cues = " + cue);
                    // As in the executor path, the storage is created and filled on the main thread.
                    mainThreadHandler.post(() -> {
                        if (cues == null) {
                            cues = new CueStorage(ManifestManager.this);
                        }
                        cues.addCues(cueBuff);
                    });
                    return true;
                }
                return false;
            } catch (Exception e) {
                NLog.printScte(">>> Exception in doInBackground" + e.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean dashWasFound) {
            memoryMessageId = eventId;
        }


    }

    @SuppressLint("StaticFieldLeak")
    public class TaskCatchingTags extends AsyncTask<Long, Integer, Boolean> {

        private TaskCatchingTags() {
        }

        @Override
        public Boolean doInBackground(Long... longs) {

            try {
                long delay = longs[0];

                // ArrayList.equals compares element by element, so an unchanged manifest returns
                // early without parsing or touching the storage.
                if (checkMemoryManifestOnEquals()) {
                    NLog.printScte(">>> Manifest are equals");
                    return false;
                }
                memoryTagsListManifest = tagsListManifest;
                LinkedList<Cue> cueBuff = CueParser.findCueInTags(tagsListManifest, delay, System.currentTimeMillis());

                if (!cueBuff.isEmpty()) {
                    NLog.printSctePublic("Cues = " + cueBuff);
                    mainThreadHandler.post(() -> {
                        if (cues == null) {
                            cues = new CueStorage(ManifestManager.this);
                        }
                        cues.addCues(cueBuff);
                    });
                    return true;
                }
                return false;
            } catch (Exception e) {
                NLog.printScte(">>> Exception in doInBackground" + e.getMessage());
                return false;
            }

        }
    }

    /**
     * With nothing parsed yet the result is false, so the first list is always parsed.
     */
    private boolean checkMemoryManifestOnEquals() {
        if (memoryTagsListManifest == null) {
            return false;
        }
        return memoryTagsListManifest.equals(tagsListManifest);
    }


    /**
     * The setters only store collaborators. Apart from iAllowMidrolls, which gates tag catching,
     * and the guard's getContainerPreparationIssue call, they are used without null checks, so
     * each must be set before cues are processed.
     */
    public void setMidrollShowInterface(IMidrollShow midrollShow) {
        iMidrollShow = midrollShow;
    }

    public void setVastCloseInterface(IVastClose vastClose) {
        iVastClose = vastClose;
    }

    public void setAllowMidrolls(IAllowMidrolls allowMidrolls) {
        iAllowMidrolls = allowMidrolls;
    }

    public void setIPreLoadInterface(IPreLoader preLoader) {
        iPreLoader = preLoader;
    }

    public void setDevMidrollInterface(IManifest manifest) {
        iManifest = manifest;
    }

    public void setMidrollStartGuard(IMidrollStartGuard midrollStartGuard) {
        iMidrollStartGuard = midrollStartGuard;
    }

    /**
     * Asked for a duration when a cue has duration 0; useNewDuration is the public entry that
     * re-evaluates the first stored cue once a duration is known.
     */
    public void setIDurationChecker(IDurationChecker durationChecker) {
        iDurationChecker = durationChecker;
    }

    public void setIsAllowStartMidrolls(boolean isAllowStartMidrolls) {
        this.isAllowStartMidrolls = isAllowStartMidrolls;
    }

    /**
     * The cue gets the current time as parsing time, so its delay before start equals startDelay.
     * It is passed with fromStorage false, so the storage is neither marked nor advanced; a
     * dropped cue just re-allows midrolls.
     */
    public void forceShowMidroll(long startDelay, long duration, int upid, int availNum) {
        long currentTime = System.currentTimeMillis();
        Cue cue = new Cue("test", currentTime, startDelay, duration, String.valueOf(upid), availNum, ScteType.UNKNOWN, new ArrayList<>(), false);
        checkCueDelayBeforeStart(cue, false);
    }

    /**
     * Rebuilds the stop and start runnables for one cue, then posts only the start runnable; the
     * stop runnable is armed here but posted by launchStopAds.
     */
    private void initializationAdsHandlers(long startDelay, long duration, boolean fromStorage) {
        NLog.printAdsLog("initializationAdsHandlers(" + startDelay + ", " + duration + ")  time=" + System.currentTimeMillis());

        activeCueFromStorage = fromStorage;
        // An existing stop runnable is kept as it is, and the duration it captures is only used in
        // its log lines.
        initializeStopAdsHandler(duration);

        if (attemptShowAdsHandler == null) {
            attemptShowAdsHandler = new Handler(Looper.getMainLooper());
        }

        // A pending start from an earlier cue is dropped, so the runnable is rebuilt with this
        // cue's duration.
        if (attemptShowAdsRunnable != null) {
            attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            attemptShowAdsRunnable = null;
        }
        if (attemptShowAdsRunnable == null) {
            // Each run asks the guard whether the ad container is ready and lets the retry policy
            // choose between retrying, skipping and showing. A retry reposts this same runnable
            // after MIDROLL_CONTAINER_RETRY_INTERVAL_MS; the policy was built with
            // MIDROLL_CONTAINER_MAX_RETRIES as its limit.
            attemptShowAdsRunnable = () -> {
                NLog.printAdsLog("attemptShowAdsRunnable duration =" + duration + " time=" + System.currentTimeMillis());
                String containerIssue = iMidrollStartGuard == null
                        ? null
                        : iMidrollStartGuard.getContainerPreparationIssue();
                MidrollStartRetryPolicy.Decision decision = midrollStartRetryPolicy.evaluate(containerIssue);

                if (decision == MidrollStartRetryPolicy.Decision.RETRY) {
                    NLog.printAdsLog("Midroll start deferred: ad container is not ready (" +
                            containerIssue + "), retry " + midrollStartRetryPolicy.getRetryCount() +
                            "/" + MIDROLL_CONTAINER_MAX_RETRIES);
                    attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, MIDROLL_CONTAINER_RETRY_INTERVAL_MS);
                    return;
                }

                if (decision == MidrollStartRetryPolicy.Decision.SKIP) {
                    // The skip path tells the guard why, then cancels every timer for this break
                    // and moves to the next stored cue or re-allows midrolls.
                    iMidrollStartGuard.rejectStartBecauseContainerIsNotReady(containerIssue);
                    completeSkippedMidroll(activeCueFromStorage);
                    return;
                }

                // The duration passed on is stopDelay from prepareAndStartMidroll, i.e. the cue
                // duration plus one second.
                iMidrollShow.needShowMidrolls(duration);
                iMidrollShow.needSendStartEvent();
            };
        }

        attemptShowMidrolls(startDelay);
    }

    /**
     * In CUE-IN mode, opening cues start a break (with the default duration when theirs is 0), and
     * closing cues are removed from storage; a closing cue also moves the stop time when one was
     * awaited. Without CUE-IN, every cue goes straight to the delay check.
     */
    @Override
    public void onNewCue(Cue cue) {
        NLog.printAdsLog("ManifestManager: onUniqueCueAdded called with Cue: " + cue.getCueDateRangeId());
        long duration = cue.getCueDuration();
        if (NskConfiguration.shouldUseCueIn()) {
            if (cue.isOpening() && duration == 0) {
                NLog.printSctePublic(">>> Duration is 0, shouldUseCueIn == true. Starting with default duration and waiting for CUE-IN.");
                isWaitingClosingCue = true;
                Cue cueWithDefaultDuration = cue.copyWithNewDuration(DEFAULT_MIDROLL_DURATION);
                checkCueDelayBeforeStart(cueWithDefaultDuration);
                return;
            }
            if (cue.isOpening() && duration != 0) {
                isWaitingClosingCue = false;
                checkCueDelayBeforeStart(cue);
                return;
            }
            // The closing cue's own parse time and start delay give the new stop time, replacing
            // the 260 s default the opening cue was started with.
            if (cue.getScteType() == ScteType.DATERANGE_CLOSURE && isWaitingClosingCue) {
                isWaitingClosingCue = false;
                cues.removeCueById(cue);
                needChangeFinishingTime(cue);
                return;
            }
            if (cue.getScteType() == ScteType.DATERANGE_CLOSURE && !isWaitingClosingCue) {
                cues.removeCueById(cue);
                return;
            }
            if (!isWaitingClosingCue && cue.isOpening()) {
                checkCueDelayBeforeStart(cue);

            }
        } else {
            checkCueDelayBeforeStart(cue);
        }
    }


    /**
     * Only logs; no break is started here.
     */
    @Override
    public void startMidrollWithoutDuration(int interval) {
        NLog.printAdsLog("ManifestManager: startMidrollWithoutDuration called with delay: " + interval);
    }

    /**
     * Only logs; no stop is scheduled here.
     */
    @Override
    public void finishMidroll(int id) {
        NLog.printAdsLog("ManifestManager: finishMidroll called with delay: " + id);
    }

    /**
     * Cues reaching this overload come from onNewCue or the storage, so they count as storage
     * cues.
     */
    private void checkCueDelayBeforeStart(Cue cue) {
        checkCueDelayBeforeStart(cue, true);
    }

    /**
     * Decides what to do with one cue from the time left before its start and its duration: late
     * cues are recovered with a shortened break or dropped, zero durations trigger a duration
     * request, positive ones start a midroll, negative ones are dropped.
     */
    private void checkCueDelayBeforeStart(Cue cue, boolean fromStorage) {
        isAllowStartMidrolls = false;
        long duration = cue.getCueDuration();
        // Time left = start delay minus time since parsing; e.g. startDelay 20000 parsed 5000 ms
        // ago gives 15000, and parsed 25000 ms ago gives -5000, a late cue.
        long delayBeforeAdStart = cue.getStartDelay() - (System.currentTimeMillis() - cue.getCueParsingTime());

        // Runs before the checks below for every cue with a positive duration, so the scheduled
        // start/end notifications are posted even for a cue later dropped here.
        scheduleAdBreakCallbacks(delayBeforeAdStart, duration);

        NLog.printSctePublic(">>> CueId = " + cue.getCueDateRangeId() + "\nStart after delayBeforeAdStart = " + delayBeforeAdStart + ", duration " + duration);

        // Under 8 s of lead time is only reported to iMidrollShow; processing continues.
        final long MIN_AD_LEAD_TIME = 8_000L;
        if (delayBeforeAdStart < MIN_AD_LEAD_TIME) {
            NLog.printSctePublic(">>> WARNING: Insufficient ad lead time! " +
                "Available=" + delayBeforeAdStart + "ms, required=" + MIN_AD_LEAD_TIME +
                "ms. Consider increasing player live offset (current recommendation: 20000ms).");

            iMidrollShow.onInsufficientAdLeadTime(delayBeforeAdStart, MIN_AD_LEAD_TIME);
        }

        if (delayBeforeAdStart < 0) {
            // A late cue with no duration is still marked and its duration requested; it stays
            // first in storage for useNewDuration.
            if (duration == 0) {
                NLog.printSctePublic(">>> Late cue recovery: duration=0, requesting. Marking as using.");
                markCueAsUsing(cue, fromStorage);
                iDurationChecker.requestDuration(cue.getScteUpid(), cue.getAvailNumber());
                isAllowStartMidrolls = true;
                return;
            }
            if (duration < 0) {
                NLog.printSctePublic(">>> Late cue recovery: negative duration=" + duration + ". Skipping.");
                finishCueWithoutPlayback(fromStorage);
                return;
            }

            // The break is shortened by the lateness plus an 8 s buffer and starts 8 s from now.
            // E.g. duration 60000, late 10000: adjusted 42000, a quarter of 60000 is 15000, so it
            // plays. Late 50000: adjusted 2000, under both 15000 and 30000, so it is skipped.
            long lateness = Math.abs(delayBeforeAdStart);
            final long MIN_BUFFER_MS = 8_000L;
            final double MIN_DURATION_RATIO = 0.25;
            final long MIN_ABSOLUTE_DURATION_MS = 30_000L;
            long adjustedDuration = duration - (lateness + MIN_BUFFER_MS);

            // Java binds && tighter than ||, so this is (adjusted > 0 and at least a quarter of
            // duration) or (adjusted at least 30 s).
            boolean hasEnoughTime = adjustedDuration > 0 &&
                (adjustedDuration >= (long)(duration * MIN_DURATION_RATIO)) ||
                adjustedDuration >= MIN_ABSOLUTE_DURATION_MS;

            if (hasEnoughTime) {
                NLog.printSctePublic(">>> Late cue recovery: late=" + lateness +
                    ", buffer=" + MIN_BUFFER_MS + ", adjustedDuration=" + adjustedDuration +
                    ", startIn=" + MIN_BUFFER_MS + "ms");
                markCueAsUsing(cue, fromStorage);
                prepareAndStartMidroll(cue, MIN_BUFFER_MS, adjustedDuration, fromStorage);
                return;
            }
            NLog.printSctePublic(">>> Late cue recovery: remaining=" + adjustedDuration +
                "ms insufficient (late=" + lateness + ", buffer=" + MIN_BUFFER_MS +
                ", minRatio=" + MIN_DURATION_RATIO + ", minAbsolute=" + MIN_ABSOLUTE_DURATION_MS + "). Skipping.");
            finishCueWithoutPlayback(fromStorage);
            return;
        }

        // A cue that is still on time starts with its full delay and duration.
        if (duration > 0) {
            NLog.printSctePublic("IN WORK: Cue = " + cue);
            markCueAsUsing(cue, fromStorage);
            prepareAndStartMidroll(cue, delayBeforeAdStart, duration, fromStorage);
        } else if (duration == 0) {
            NLog.printSctePublic(">>> Duration is still 0. Requesting duration.");
            // The cue is not marked here; it stays first in storage until useNewDuration evaluates
            // it again.
            iDurationChecker.requestDuration(cue.getScteUpid(), cue.getAvailNumber());
            isAllowStartMidrolls = true;
        } else {
            NLog.printSctePublic(">>> ALARM!!! Negative Duration: " + duration + ". Nothing to do.");
            finishCueWithoutPlayback(fromStorage);
        }
    }

    /**
     * Posts a start and end notification pair on the main thread. On time: start after the delay,
     * end after delay plus duration. Late: start at once with the lateness, end after the
     * remainder; e.g. delay -10000, duration 60000 gives lateBy 10000 and end after 50000.
     */
    private void scheduleAdBreakCallbacks(long delayBeforeAdStart, long duration) {
        if (duration <= 0) {
            return;
        }

        // Any pair from an earlier cue is cancelled first, so at most one start/end pair is
        // pending.
        cancelScheduledBreakCallbacks();
        scheduledBreakStarted = false;

        if (delayBeforeAdStart >= 0) {
            scheduledBreakStartHandler = new Handler(Looper.getMainLooper());
            scheduledBreakStartRunnable = () -> {
                NLog.printSctePublic(">>> SCHEDULED AD BREAK START: duration=" + duration + "ms, lateBy=0ms");
                scheduledBreakStarted = true;
                iMidrollShow.onScheduledAdBreakStart(duration, 0);
            };
            scheduledBreakStartHandler.postDelayed(scheduledBreakStartRunnable, delayBeforeAdStart);

            scheduledBreakEndHandler = new Handler(Looper.getMainLooper());
            scheduledBreakEndRunnable = () -> {
                NLog.printSctePublic(">>> SCHEDULED AD BREAK END");
                scheduledBreakStarted = false;
                iMidrollShow.onScheduledAdBreakEnd();
            };
            scheduledBreakEndHandler.postDelayed(scheduledBreakEndRunnable, delayBeforeAdStart + duration);
            return;
        }

        long lateness = Math.abs(delayBeforeAdStart);
        long remainingDuration = duration - lateness;

        if (remainingDuration <= 0) {
            NLog.printSctePublic(">>> SCHEDULED AD BREAK: window already passed (late=" + lateness +
                "ms, duration=" + duration + "ms). Skipping.");
            return;
        }

        scheduledBreakStartHandler = new Handler(Looper.getMainLooper());
        scheduledBreakStartRunnable = () -> {
            NLog.printSctePublic(">>> SCHEDULED AD BREAK START (late): duration=" + duration + "ms, lateBy=" + lateness + "ms");
            scheduledBreakStarted = true;
            iMidrollShow.onScheduledAdBreakStart(duration, lateness);
        };
        scheduledBreakStartHandler.post(scheduledBreakStartRunnable);

        scheduledBreakEndHandler = new Handler(Looper.getMainLooper());
        scheduledBreakEndRunnable = () -> {
            NLog.printSctePublic(">>> SCHEDULED AD BREAK END (was late by " + lateness + "ms)");
            scheduledBreakStarted = false;
            iMidrollShow.onScheduledAdBreakEnd();
        };
        scheduledBreakEndHandler.postDelayed(scheduledBreakEndRunnable, remainingDuration);
    }

    /**
     * Clears the handlers and runnables as well as the pending posts, so the next schedule builds
     * fresh ones.
     */
    private void cancelScheduledBreakCallbacks() {
        if (scheduledBreakStartHandler != null && scheduledBreakStartRunnable != null) {
            scheduledBreakStartHandler.removeCallbacks(scheduledBreakStartRunnable);
        }
        scheduledBreakStartHandler = null;
        scheduledBreakStartRunnable = null;

        if (scheduledBreakEndHandler != null && scheduledBreakEndRunnable != null) {
            scheduledBreakEndHandler.removeCallbacks(scheduledBreakEndRunnable);
        }
        scheduledBreakEndHandler = null;
        scheduledBreakEndRunnable = null;

        scheduledBreakStarted = false;
    }

    /**
     * Forced cues are never marked, and a null storage is skipped.
     */
    private void markCueAsUsing(Cue cue, boolean fromStorage) {
        if (fromStorage && cues != null) {
            cues.markCueAsUsing(cue);
        }
    }

    /**
     * Preload and show start at loadOffset = startDelay minus the configured midroll delay; e.g.
     * 15000 - 5000 = 10000. stopDelay adds one second to the cue duration, e.g. 60000 gives 61000.
     * A negative offset makes postDelayed run at once.
     */
    private void prepareAndStartMidroll(Cue cue, long startDelay, long cueDuration, boolean fromStorage) {
        long loadOffset = startDelay - NskConfiguration.getMidrollDelay();
        long stopDelay = cueDuration + 1000L;
        long showTime = loadOffset;
        iAllowMidrolls.setUpid(cue.getScteUpid());
        iAllowMidrolls.setAvailNumber(cue.getAvailNumber());
        // The padded duration goes to iAllowMidrolls as the midroll duration, while the raw cue
        // duration is passed separately for the VAST request.
        iAllowMidrolls.setDurationMidroll(stopDelay);
        iAllowMidrolls.setCueDurationForVastRequest(cueDuration);
        initializationAdsHandlers(showTime, stopDelay, fromStorage);
        iPreLoader.loadFirstAds(loadOffset);
    }

    /**
     * Completes a cue that will not be played: moves on to the next stored cue,
     * or allows new midrolls when the cue did not come from storage.
     */
    private void finishCueWithoutPlayback(boolean fromStorage) {
        if (fromStorage) {
            requestNextCueFromStorage();
        } else {
            isAllowStartMidrolls = true;
        }
    }

    /**
     * The started flag is read before cancelScheduledBreakCallbacks clears it, so a break whose
     * start was already announced still gets its end notification.
     */
    private void completeSkippedMidroll(boolean fromStorage) {
        boolean scheduledBreakAlreadyStarted = scheduledBreakStarted;

        cancelScheduledBreakCallbacks();
        if (scheduledBreakAlreadyStarted) {
            iMidrollShow.onScheduledAdBreakEnd();
        }

        if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
            attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
        }
        attemptShowAdsHandler = null;
        attemptShowAdsRunnable = null;
        if (stopAdsHandler != null && stopAdsRunnable != null) {
            stopAdsHandler.removeCallbacks(stopAdsRunnable);
        }
        stopAdsHandler = null;
        stopAdsRunnable = null;
        // Reset so the next cue's start runnable starts counting retries from zero.
        midrollStartRetryPolicy.reset();

        if (fromStorage) {
            requestNextCueFromStorage();
        } else {
            isAllowStartMidrolls = true;
        }
    }

    /**
     * Stop time = closing cue parse time + its start delay, relative to now; e.g. parsed at T with
     * delay 6000, now T+2000, gives a stop in 4000 ms. The pending stop is removed and a runnable
     * rebuilt before posting.
     */
    private void needChangeFinishingTime(Cue cue) {
        NLog.printAdsLog("RE_initializationAdsHandlers(" + cue.getStartDelay() + ", " + cue.getCueDuration() + ")");
        long startTime = cue.getCueParsingTime() + cue.getStartDelay();
        long stopDelay = startTime - System.currentTimeMillis();
        if (stopAdsHandler != null && stopAdsRunnable != null) {
            stopAdsHandler.removeCallbacks(stopAdsRunnable);
        }
        stopAdsRunnable = null;
        initializeStopAdsHandler(stopDelay);
        launchStopAds(stopDelay);
    }

    /**
     * Declared here but built in initializationAdsHandlers and cleared by the cancel and skip
     * paths.
     */
    private Handler attemptShowAdsHandler;
    private Runnable attemptShowAdsRunnable;

    /**
     * Does nothing until initializationAdsHandlers has built the runnable; each posting restarts
     * the retry count.
     */
    public void attemptShowMidrolls(long startDelay) {
        NLog.printAdsLog("attemptShowMidrolls(" + startDelay + ") time=" + System.currentTimeMillis());
        if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
            midrollStartRetryPolicy.reset();
            attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, startDelay);
            NLog.printAdsLog("attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, " + startDelay + ") time=" + System.currentTimeMillis());
        }
    }

    /**
     * Creates the handler and runnable only if missing and posts nothing.
     */
    public void initializeStopAdsHandler(long stopDelay) {
        if (stopAdsHandler == null) {
            stopAdsHandler = new Handler(Looper.getMainLooper());
        }

        if (stopAdsRunnable == null) {
            stopAdsRunnable = () -> {
                long time = System.currentTimeMillis();
                NLog.printAdsLog("### Closing by time = " + time + ", duration was " + stopDelay);
                NLog.printSctePublic(">>> Block end at " + time + ", planned duration=" + stopDelay + "ms");
                iVastClose.needCloseVastAdsByTime();
            };
        }
    }

    /**
     * Needs initializeStopAdsHandler first, since it posts the handler and runnable that method
     * creates.
     */
    public void launchStopAds(long duration) {
        NLog.printAdsLog("launchStopAds(" + duration + ") time=" + System.currentTimeMillis());
        stopAdsHandler.postDelayed(stopAdsRunnable, duration);
    }

    /**
     * Runs the close on the calling thread; a copy already posted by launchStopAds stays queued.
     */
    public void runStopAdsRunnable() {
        NLog.printAdsLog("runStopAdsRunnable() time=" + System.currentTimeMillis());
        if (stopAdsRunnable != null) {
            stopAdsRunnable.run();
        }
    }

    /**
     * Unlike completeSkippedMidroll, this neither sends an end notification, nor resets the retry
     * count, nor advances the storage; exceptions are only printed.
     */
    public void removeManifestManagerCallBacks() {
        try {
            cancelScheduledBreakCallbacks();

            if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
                attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            }
            attemptShowAdsHandler = null;
            attemptShowAdsRunnable = null;
            if (stopAdsHandler != null && stopAdsRunnable != null) {
                stopAdsHandler.removeCallbacks(stopAdsRunnable);
            }
            stopAdsHandler = null;
            stopAdsRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A storage never created counts as empty.
     */
    public boolean checkStorageIsEmptyAfterRemove() {
        if (cues == null) {
            return true;
        }
        return cues.isEmptyAfterClean();
    }

    /**
     * Drops the head cue, then either re-allows midrolls when nothing remains or evaluates the new
     * head right away.
     */
    public void requestNextCueFromStorage() {
        if (cues == null) {
            return;
        }

        cues.removeFirst();
        NLog.printScte(">>> requestNextCueFromStorage! Cue SIZE is " + cues.size());

        // Both the plain size and the storage's clean-up check must report entries before the next
        // cue is used.
        if (cues.isEmpty() || checkStorageIsEmptyAfterRemove()) {
            isAllowStartMidrolls = true;
            NLog.printSctePublic(">>> CueStorage is empty!");
            return;
        }
        NLog.printScte(">>> useCueFromStorage!");
        useCueFromStorage();
    }

    /**
     * Expects the storage to exist; callers reach it after a cue has been stored.
     */
    public void useCueFromStorage() {
        Cue cue = cues.getFirst();
        if (cue != null) {
            checkCueDelayBeforeStart(cue);
        }
    }

    /**
     * Only the first stored cue is re-evaluated, as a copy carrying the new duration; without a
     * stored cue the new duration is ignored.
     */
    public void useNewDuration(long newDuration) {
        if (cues == null || !cues.isNotEmpty()) {
            return;
        }
        Cue cue = cues.getFirst();
        if (cue != null) {
            Cue cueWithNewDuration = cue.copyWithNewDuration(newDuration);
            checkCueDelayBeforeStart(cueWithNewDuration);
        }
    }


}
