/*
 * Fills a playback gap with a queue of stub videos and plays them one after another in a lazily
 * created VideoView. setVideoDuration converts the gap to seconds and greedily fills stubLinkList
 * from the stub map, going through the four priorities in order. loadFirstStub or
 * loadFirstDumbPrerollStub sets the head link as the VideoView URI; if the view does not exist
 * yet, a pending flag defers the load until creation on the main thread. On prepare, a first
 * regular stub is paused until resumeVideoView, while chained or dumb stubs start at once; each
 * completion pops the head and prepares the next link until the queue is empty. A main-looper
 * timeout guards every setVideoURI, and pause or background calls save the position and playing
 * state that onPrepared and resumeVideoView use to seek and restart.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;

public class StubPlayer {

    /**
     * Timeouts in milliseconds, chosen by isFirstStubPlay; only resumeVideoView clears that flag
     * (for non-dumb stubs), and releaseStubPlayer sets it back.
     */
    private static final int SET_URI_TIMEOUT_INITIAL = 8000;        // valid until the first stub has started
    private static final int SET_VIDEO_URI_TIMEOUT_STARTED = 4000;  // valid after the first stub has started

    private final Context context;
    private VideoView videoView;

    private final StubMap stubMap;
    private final String currentVideoQuality;
    private final List<StubLink> stubLinkList;

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * Remaining gap in seconds, reduced by every queued link's duration; for example
     * setVideoDuration(30000) stores 30.0.
     */
    private double stubsVideoDuration;

    /**
     * Cleared at the start of each outer pass and set whenever any priority queues a link; the
     * outer loop in createMediaItems repeats only while it is true.
     */
    boolean addedOnesGlobal;
    private boolean isFirstStubPlay;
    private boolean isStubPlayerPLaying;
    /**
     * Arms the timeout runnable; prepare, completion and error clear it, so a runnable that is
     * already posted does nothing when it fires late.
     */
    private boolean timeoutIsAllow;
    private boolean isAllowPlayStubs = true;
    private boolean isSingleDumbStub = false;
    /**
     * resumeVideoView consumes this flag, so each prepare permits exactly one start through it.
     */
    private boolean isReady = false;  // флаг готовности плеера после setVideoURI

    /**
     * True only after the completion listener prepared the next link, which makes onPrepared start
     * that stub at once instead of pausing.
     */
    private boolean chainMode = false;
    private boolean pendingStart = false;       // отложенный запуск первой STUB
    private boolean pendingStartDumb = false;   // отложенный запуск первой DUMB STUB

    private String currentStubId = "";
    private String currentStubUrl = "";
    private int savedPositionMs = 0;            // позиция для сохранения/восстановления при pause/resume
    private boolean wasPlayingBeforePause = false;  // флаг: плеер был playing до pause (для автовозобновления resume)
    /**
     * True from setVideoURI until start, error or view init, so isAvailableStubs reports stubs
     * while a URI is still loading.
     */
    private boolean isWaiting = false;

    private IStubPlayerInterface iStubPlayerInterface;

    //ENTRY
    public StubPlayer(Context context, StubMap stubMap, String videoQuality) {
        this.context = context;
        this.stubMap = stubMap;
        this.currentVideoQuality = videoQuality;
        this.stubLinkList = new ArrayList<>();
        this.isFirstStubPlay = true;
        this.isStubPlayerPLaying = false;
        // Must run before any canPrepareNextStub call, because that method posts timeoutRunnable
        // on timeoutHandler.
        initializationHandler();
    }

    private void addMediaItem(StubLink stubLink) {
        stubLinkList.add(stubLink);
    }

    //PREPARE NEXT
    private boolean canPrepareNextStub() {

        // Sets the head link as the URI without removing it (completion or timeout removes it) and
        // arms the timeout, returning true only in that case; with an empty queue, or with no view
        // yet (where it only starts view creation), it returns false.
        showReadyStubsDuration();


        //НЕТ ссылок на стабы в stubLinkList
        if (stubLinkList.isEmpty()) {
            isWaiting = false;
            return false;
        }

        // Если VideoView еще не создан, инициализируем его
        if (videoView == null) {
            initVideoView();
            return false;
        }

        //ЕСТЬ ссылки на стабы в stubLinkList
        NLog.printStubLog("### STUB Player setVideoURI, " + stubLinkList.get(0).toString());
        final StubLink stubLink = stubLinkList.get(0);
        final String stubUrl = stubLink.getStubUrl();
        videoView.setVideoURI(Uri.parse(stubUrl));

        currentStubId = String.valueOf(stubLink.getStubId());
        // Only the copy used for getters and telemetry has '&' replaced by '~'; the VideoView
        // receives the unmodified URL.
        currentStubUrl = stubUrl.replace('&', '~');

        // Example: until a regular stub has started, a slow load waits 8000 ms; after that, 4000
        // ms.
        final int TIMEOUT = isFirstStubPlay ? SET_URI_TIMEOUT_INITIAL : SET_VIDEO_URI_TIMEOUT_STARTED;

        // Removing first keeps a single pending timeout per URI, even when the previous one never
        // fired.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT);
        timeoutIsAllow = true;
        isWaiting = true;

        return true;
    }

    //LINKS
    private void createMediaItems() {

        NLog.printStubLog("StubPlayer.createMediaItems() time=" + System.currentTimeMillis());

        //очистка списка ссылок на стабы
        stubLinkList.clear();

        //заполнение списка ссылок на стабы
        do
        {
            // Reset before each pass so the while condition reflects only what this pass queued; a
            // pass that adds nothing ends the loop, even if gap time remains.
            addedOnesGlobal = false;

            stubMap.resetShowedInStabMap();

            //ДЛЯ ТРЕБУЕМОГО КАЧЕСТВА
            final StubOneQualityMap oneQualityMap = stubMap.getStubOneQualityMapOrEmpty(currentVideoQuality);

            //ПЕРВЫЙ ПРИОРИТЕТ
            createMediaItemsOnePriority(oneQualityMap, StubPriority.FIRST);

            //ВТОРОЙ ПРИОРИТЕТ
            createMediaItemsOnePriority(oneQualityMap, StubPriority.SECOND);

            //ТРЕТИЙ ПРИОРИТЕТ
            createMediaItemsOnePriority(oneQualityMap, StubPriority.THIRD);

            //ЧЕТВЕРТЫЙ ПРИОРИТЕТ
            createMediaItemsOnePriority(oneQualityMap, StubPriority.FOURTH);

        } while (stubsVideoDuration > 0 && addedOnesGlobal);

    }

    /**
     * For each show count in ascending order, takes the links matching that count, longest first,
     * and queues each one that still fits. Example: gap 30 with durations 20, 15, 10 queues 20 (10
     * left), skips 15, and queues 10 (0 left). FOURTH passes null instead of Boolean.FALSE to both
     * queries and repeats while it adds links; the other priorities run once.
     */
    private void createMediaItemsOnePriority(StubOneQualityMap oneQualityMap, StubPriority priority) {

        boolean addedOnes;

        final StubOnePriorityArray oneStabPriorityArray = oneQualityMap.getStabOnePriorityArrayOrEmpty(priority);

        do {

            addedOnes = false;
            // Checked at the top of each repeat, so a filled gap stops further queries.
            if (stubsVideoDuration <= 0) return;

            for (Integer showCount: oneStabPriorityArray.getShowCountListAscending(stubsVideoDuration,
                    (priority.equals(StubPriority.FOURTH)) ? null : Boolean.FALSE))
            {
                //Берем stub'ы ТОЛЬКО для одного конкретного showCount
                StubOnePriorityArray filterStubOnePriorityArraySorted = oneStabPriorityArray
                        .filter((priority.equals(StubPriority.FOURTH)) ? null : Boolean.FALSE,
                                showCount,
                                null,
                                null,
                                stubsVideoDuration)
                        .sortByDurationDescending();

                for (StubLink stubLink: filterStubOnePriorityArraySorted) {
                    // Re-checked because the filter used the gap as it stood before this inner
                    // loop, and the gap shrinks as links are queued.
                    if (stubLink.getDuration() <= stubsVideoDuration) {
                        addMediaItem(stubLink);
                        addedOnes = true;
                        addedOnesGlobal = true;
                        stubsVideoDuration -= stubLink.getDuration();
                    }
                }
            }

        } while (stubsVideoDuration > 0 &&
                priority.equals(StubPriority.FOURTH) &&
                addedOnes);

    }

    //VIEWS
    private void createVideoView() {
        // Создаем VideoView в main потоке
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createViewsInternal();
        } else {
            // VideoView must be built on the main thread; from other threads, creation is posted,
            // and videoView stays null until the posted task runs.
            new Handler(Looper.getMainLooper()).post(this::createViewsInternal);
        }
    }

    private void createViewsInternal() {
        NLog.printStubLog("### STUB Player createViewsInternal");

        // Guard makes repeated posts harmless: only the first one builds the view.
        if (videoView == null) {
            final RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, enabling the centring rule.
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            videoView = new VideoView(context);
            videoView.setLayoutParams(lParams);

            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            // Controller is attached but hidden, so no playback controls appear.
            mediaController.setVisibility(View.GONE);
            videoView.setMediaController(mediaController);

            videoView.setId(R.id.stub_container);
            videoView.setTag("videoView - STUB");
            // Listeners are attached before any URI is set, so no prepare, completion or error
            // callback is missed.
            setListeners();

            // Если был отложенный запуск DUMB STUB, выполняем его
            if (pendingStartDumb) {
                // Dumb start takes precedence: if both flags are set, only the dumb stub loads and
                // pendingStart stays set.
                pendingStartDumb = false;
                loadFirstDumbPrerollStub();
            }
            // Если был отложенный запуск STUB, выполняем его
            else if (pendingStart) {
                pendingStart = false;
                loadFirstStub();
            }
        }
    }

    private void initializationHandler() {

        // Main looper, so the timeout runs on the same thread as the VideoView callbacks and
        // shares their state without locking.
        timeoutHandler = new Handler(Looper.getMainLooper());;

        timeoutRunnable = () -> {

            // Cleared by prepare, completion or error, so a timeout for a stub that already
            // responded is ignored.
            if (timeoutIsAllow)
            {
                NLog.printAdsLog("### STUB Player SetVideoURI timeout error !!!");
                timeoutIsAllow = false;

                //телеметрия
                iStubPlayerInterface.notifyAboutStubTimeoutError(currentStubId, currentStubUrl);

                removeTimeoutTimer();

                // Before the first regular stub has started, a slow link is dropped and the next
                // one is tried, which re-arms the timeout; after that, a timeout ends the whole
                // stub set.
                if (isFirstStubPlay)
                {
                    // Stops the stalled load before the URI is switched.
                    videoView.stopPlayback();
                    NLog.printAdsLog("### STUB Player: Try change URI");
                    //убираем stub, не успевший загрузиться
                    if (!stubLinkList.isEmpty())
                        stubLinkList.remove(0);
                    if (canPrepareNextStub())
                        NLog.printAdsLog("### STUB Player: Changed to next URI");
                    else
                        NLog.printAdsLog("### STUB Player: stubLinkList isEmpty!");
                }
                else
                {
                    //завершение stub-сета
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.onStubPlayingComplete();
                    }
                }
            }
        };
    }

    /**
     * Does nothing if the handler or runnable was never built; logs instead of propagating any
     * exception.
     */
    private void removeTimeoutTimer() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            try {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                NLog.printStubLog("### STUB Player TimeoutTimer removed");
            } catch (Exception e) {
                NLog.printStubLog("### STUB Player ERROR stopRunnable: " + e);
            }
        }
    }

    public String getCurrentStubId() { return currentStubId; }
    public String getCurrentStubUrl() { return currentStubUrl; }

    private void sendEndStubEvent() {
        // Dumb preroll stubs emit no per-stub end event.
        if (! isSingleDumbStub) {
            if (iStubPlayerInterface != null) iStubPlayerInterface.notifyAboutSingleStubEnd(currentStubId, currentStubUrl);
        }
    }

    private void setListeners() {

        NLog.printStubLog("### STUB Player setListeners");

        videoView.setOnCompletionListener(mp -> {

            NLog.printStubLog("### STUB Player onCompletionListener() -> " + videoView.getDuration());

            // Finished stub no longer needs its load timeout.
            removeTimeoutTimer();

            //удаляем первоначально воспроизводимый сегмент
            if (!stubLinkList.isEmpty())
                stubLinkList.remove(0);

			if (timeoutIsAllow) timeoutIsAllow = false;

            // The end event is sent before the next URI is set, so currentStubId and
            // currentStubUrl still name the stub that just finished.
            sendEndStubEvent();

            //наполняем плеер дальше
            boolean stubsInChainExist = canPrepareNextStub();

            if (stubsInChainExist) {
                NLog.printStubLog("### STUB Player links in chain: " + stubLinkList.size());
                // Makes onPrepared start the next stub immediately, keeping playback continuous.
                chainMode = true;
            }
            else {
                chainMode = false;
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingComplete();
                }
            }

        });

        // On error, the set ends rather than advancing; returning true marks the error as handled,
        // so VideoView does not also invoke the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            NLog.printStubLog("### STUB Player onErrorListener() -> " + videoView.getDuration());

            isWaiting = false;

            //телеметрия
            iStubPlayerInterface.notifyAboutStubPlayingError(currentStubId, currentStubUrl);

            removeTimeoutTimer();

			if (timeoutIsAllow) timeoutIsAllow = false;

            //Error STUB progress
            NLog.printStubLog("### STUB StubPlayer Error");
            // The set ends here only when the map has stubs and this is not a dumb stub; otherwise
            // no completion callback is sent.
            if (StubMap.stabMapIsNotEmpty(stubMap)) {
                if (! isSingleDumbStub) {
                    sendEndStubEvent();

                    //завершение stub-сета
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.onStubPlayingComplete();
                    }
                }
            }

            return true;
        });

        videoView.setOnPreparedListener(mp -> {

            NLog.printStubLog("### STUB Player onPrepared() -> " + videoView.getDuration());

            isReady = true;
            // Disarms the still-posted timeout runnable without removing it.
            timeoutIsAllow = false;

            // When stubs are disallowed, the player stays prepared with isReady true, so a later
            // resumeVideoView can still start it.
            if (!isAllowPlayStubs) {
                NLog.printStubLog("### STUB Player NOT allowed");
                return;
            }

            // Если был pause с сохранённой позицией — восстанавливаем
            if (savedPositionMs > 0) {
                try {
                    NLog.printStubLog("### STUB Player restoring from pause, position: " + savedPositionMs);
                    // Restores the position saved by pauseVideoView or onAppBackground after the
                    // URI was set again.
                    videoView.seekTo(savedPositionMs);
                } catch (IllegalStateException e) {
                    NLog.printAdsLog("### STUB Player resume() - seekTo failed: " + e.getMessage());
                }
            }

            // Если был playing ДО pause — автоматически возобновляем воспроизведение
            if (wasPlayingBeforePause) {
                // Both values are reset so the restore is not repeated on the next prepare;
                // playback starts directly, leaving isReady true.
                wasPlayingBeforePause = false;
                savedPositionMs = 0;
                videoView.start();
            } else {
                //готовим, но не запускаем
                if (!isSingleDumbStub && !chainMode ) {
                    // First regular stub: prepared but paused until a resumeVideoView call starts
                    // it.
                    videoView.pause();
                } else {
                    //запускаем следующий stub немедленно
                    resumeVideoView(); //внутри идентичная логика: videoView.start();
                }
            }

            //уведомляем, что STUB подготовлен
            if (iStubPlayerInterface != null) {
                iStubPlayerInterface.onStubPrepared();
            }

            // Registered again on each prepare; it only logs the buffering percentage.
            mp.setOnBufferingUpdateListener((mp1, percent) -> {
                NLog.printAdsLog("### STUB Player BufferingUpdate -> " + percent);
            });
        });
    }

    public void releaseStubPlayer() {
        // suspend releases decoding resources; the flag resets below make the next load use the
        // initial timeout. The queue, isAllowPlayStubs and isSingleDumbStub are left as they are.
        if (videoView != null) videoView.suspend();
        isFirstStubPlay = true;
        isStubPlayerPLaying = false;
        isWaiting = false;
        isReady = false;
        chainMode = false;
        savedPositionMs = 0;
        wasPlayingBeforePause = false;
        removeTimeoutTimer();
    }

    public void setStubPlayerInterface(IStubPlayerInterface iStubPlayerInterface) {
        this.iStubPlayerInterface = iStubPlayerInterface;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoDuration(long videoDuration) {
        NLog.printStubLog("StubPlayer.setVideoDuration(" + videoDuration + ") time=" + System.currentTimeMillis());
        // Milliseconds to seconds, e.g. 30500 becomes 30.5; when the map is empty the queue is not
        // rebuilt or cleared.
        stubsVideoDuration = (float) videoDuration / 1000;

        if (StubMap.stabMapIsNotEmpty(stubMap))
            createMediaItems();
    }

    public boolean checkConcreteDuration(long duration) {
        NLog.printStubLog("StubPlayer.checkConcreteDuration(" + duration + ") time=" + System.currentTimeMillis());
        // Rounds to whole seconds before lookup: 14600 ms becomes 15, and 14400 ms becomes 14.
        final int roundDuration = Math.round((float) duration / 1000);
        return StubMap.stabMapContainsDuration(stubMap, roundDuration);
    }

    public void initVideoView() {
        // Clears the loading flag even when the view already exists.
        isWaiting = false;
        NLog.printStubLog("StubPlayer.initVideoView() time=" + System.currentTimeMillis());
        // фрагмент не инициализирован - создаем
        if (this.videoView == null) {
            createVideoView();
        }
    }

    public boolean isAllowPlayStubs() {
        return isAllowPlayStubs;
    }

    public void setIsAllowPlayStubs(boolean isAllowPlayStubs) {
        this.isAllowPlayStubs = isAllowPlayStubs;
    }

    public boolean isAvailableStubs() {
        showReadyStubsDuration();
        // Stubs count as available while links are queued or a URI is still loading.
        return !stubLinkList.isEmpty() || isWaiting;
    }

    private void showReadyStubsDuration() {
        double readyDuration = 0;
        for (StubLink stubLink: stubLinkList) {
            readyDuration += stubLink.getDuration();
        }
        NLog.printStubLog("### Стабы в цепочке готовы на " + readyDuration);
    }

    public boolean isStubPlayerPLaying() {
        return isStubPlayerPLaying;
    }

    public void loadFirstDumbPrerollStub() {

        // Set before any deferral so that, once prepared, the dumb stub starts immediately and
        // sends no per-stub events.
        isSingleDumbStub = true;

        // Requires a non-empty queue: get(0) throws on an empty list.
        NLog.printStubLog("### Preroll STUB to show: " + stubLinkList.get(0).toString());

        // VideoView не создан, откладываем запуск
        if (videoView == null) {
            pendingStartDumb = true;
            initVideoView();
            return;
        }

        // chainMode stays false, but isSingleDumbStub alone makes onPrepared start this stub.
        final boolean stubsInChainExist = canPrepareNextStub();

        if (stubsInChainExist) {
            chainMode = false;
        }
    }

    public void loadFirstStub() {

        isSingleDumbStub = false;

        // Same precondition: the queue must not be empty.
        NLog.printStubLog("### STUB first to show: " + stubLinkList.get(0).toString());

        // VideoView не создан, откладываем запуск
        if (videoView == null) {
            pendingStart = true;
            initVideoView();
            return;
        }

        // Disarms a timeout left over from an earlier load; canPrepareNextStub then arms a fresh
        // one.
        if (timeoutIsAllow)
        {
            timeoutIsAllow = false;
            removeTimeoutTimer();
        }

        final boolean stubsInChainExist = canPrepareNextStub();

        if (stubsInChainExist) {
            // Not chained, so onPrepared pauses the first stub until resumeVideoView is called.
            chainMode = false;
        }
    }

    public void pauseVideoView() {
        if (videoView != null)
            try {
                // Read before pause so it records whether playback was running, which onPrepared
                // uses to auto-restart after a re-prepare.
                wasPlayingBeforePause = videoView.isPlaying();
                savedPositionMs = videoView.getCurrentPosition();
                NLog.printStubLog("### STUB Player pauseVideoView() saved position: " + savedPositionMs + ", wasPlayingBeforePause ? " + wasPlayingBeforePause);
                videoView.pause();
            } catch (IllegalStateException ignored) {}
    }

    public void resumeVideoView() {
        NLog.printStubLog("### STUB Player resumeVideoView() " + (videoView != null ? videoView.getCurrentPosition() : -1) + ", isReady? " + isReady
                + ", savedPositionMs = " + savedPositionMs
                + ", wasPlayingBeforePause? " + wasPlayingBeforePause);
        // Without a prepared, unconsumed state the call is silently ignored; it starts at most
        // once per prepare.
        if (isReady) {
            isReady = false;
            if (videoView != null) {
                try {
                    // Если сохранилась позиция после pause — восстанавливаем
                    if (savedPositionMs > 0) {
                        NLog.printStubLog("### STUB Player resumeVideoView() restoring from pause, position: " + savedPositionMs);
                        // Restoring after a pause sends no start telemetry, since this stub
                        // already reported its start.
                        videoView.seekTo(savedPositionMs);
                        videoView.start();
                        savedPositionMs = 0;
                        wasPlayingBeforePause = false;
                    } else {
                        // Первый запуск — начинаем с начала
                        videoView.seekTo(0);
                        // Fresh start: telemetry fires, and only a regular stub clears
                        // isFirstStubPlay, switching later timeouts to the shorter value and to
                        // set-ending behaviour.
                        videoView.start();

                        //stub start telemetry event
                        if (iStubPlayerInterface != null)
                            iStubPlayerInterface.onStubPlayingStarted();

                        if (!isSingleDumbStub) {
                            isFirstStubPlay = false;
                            NLog.printStubLog("### STUB Player STARTED");
                            if (iStubPlayerInterface != null) {
                                iStubPlayerInterface.notifyAboutSingleStubStart(currentStubId, currentStubUrl);
                            }
                        }
                    }

                    // Set in both branches; only releaseStubPlayer clears it.
                    isStubPlayerPLaying = true;
                    isWaiting = false;

                } catch (IllegalStateException e) {
                    NLog.printStubLog("### STUB Player resumeVideoView() error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Вызвать при сворачивании приложения.
     * Сохраняет текущую позицию воспроизведения.
     */
    public void onAppBackground() {
        NLog.printStubLog("### STUB Player onAppBackground()");
        // Saves only after resumeVideoView has started a stub; wasPlayingBeforePause is forced
        // true so onPrepared restarts playback.
        if (videoView != null && isStubPlayerPLaying) {
            try {
                savedPositionMs = videoView.getCurrentPosition();
                wasPlayingBeforePause = true;
                NLog.printStubLog("### STUB Player onAppBackground() saved position: " + savedPositionMs);
            } catch (Exception e) {
                NLog.printStubLog("### STUB Player onAppBackground() error: " + e.getMessage());
            }
        }
    }

    /**
     * Вызвать при разворачивании приложения.
     * При наличии сохранённой позиции плеер сам восстановит seekTo и start.
     * Реальное восстановление произойдёт в onPreparedListener после setVideoURI.
     */
    public void onAppForeground() {
        // Nothing is done here: after the URI is set again, onPrepared reads savedPositionMs and
        // wasPlayingBeforePause to seek and restart.
        NLog.printStubLog("### STUB Player onAppForeground()");
        // Позиция пока НЕ восстанавливается — дождёмся onPrepared
        // Флаг savedPositionMs > 0 сигнализирует onPreparedListener, что нужно resume
    }
}
