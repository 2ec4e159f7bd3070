/*
 * Fills Android TV home-screen surfaces from the app's repositories: on Android O and later it
 * fills two preview channels and the Watch Next row through ChannelManager, and on older versions
 * it posts ContentRecommendation notifications. An alarm from schedule starts the service, and
 * onHandleIntent picks one path when at least 12 hours have passed in this service instance. Each
 * path reads its data with runBlocking. Channel entries become ChannelVideoModel objects whose
 * launch target is a MainActivity intent serialized as a URI. Notification candidates are gathered
 * into one mixed list of Video and Movie objects, and each is posted in list order.
 */
package ru.obsavel.android.tv.recommendation

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.recommendation.app.ContentRecommendation
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.AuthRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.ProjectsMgr
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.channels.managers.ChannelManager
import ru.obsavel.android.tv.channels.models.ChannelVideoModel
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.fragment.MovieInteractor
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class UpdateRecommendationsService : Hilt_UpdateRecommendationsService("RecommendationService") {

    /**
     * Hilt assigns these lateinit fields inside super.onCreate(), so any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var settingsRepository: SettingsRepository
    @Inject
    lateinit var authRepository: AuthRepository
    @Inject
    lateinit var repository: ChannelOneContentRepository
    @Inject
    lateinit var kinoRepository: KinoContentRepository
    @Inject
    lateinit var movieRepository: MovieRepository
    @Inject
    lateinit var localViewsRepository: ChannelOneViewRepository
    @Inject
    lateinit var movieMainInteractor: MovieInteractor

    /**
     * Only onCreate assigns this, and generateNotifications dereferences it with !!, so that path
     * needs onCreate to have run.
     */
    private var mNotifManager: NotificationManager? = null
    /**
     * Taken from App in onCreate; every later use dereferences it with !!.
     */
    private var projectsMgr: ProjectsMgr? = null
    /**
     * Held only in memory for this instance, so a newly created service starts at 0 and passes the
     * 12-hour check at once.
     */
    private var lastUpdateTime: Long = 0

    /**
     * super.onCreate() must run first so that the injected fields exist before anything else
     * touches them.
     */
    override fun onCreate() {
        super.onCreate()
        projectsMgr = App.getProjectsMgr(this)
        if (mNotifManager == null) {
            mNotifManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }

    /**
     * The intent's content is ignored. The gate is 12 * 60 * 60 * 1000 = 43,200,000 ms, so a call
     * 6 hours after the last run returns at once. The timestamp is stored before the work, so a
     * run that throws still blocks the next 12 hours, and the empty catch hides the error.
     */
    override fun onHandleIntent(intent: Intent?) {
        val timeDiff = System.currentTimeMillis() - lastUpdateTime
        if (timeDiff < 12 * 60 * 60 * 1000) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                generateChannels()
            } else {
                generateNotifications()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The movie channel and the Watch Next row are filled first. The latest channel is then
     * created, and it gets videos only when both news and the editor videos are non-empty, because
     * the early return skips it otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun generateChannels() {
        val activity = Intent(this, MainActivity::class.java)
        activity.putExtra("fromChannelApp", true)
        val manager = ChannelManager()

        kinoRowChannel(manager, activity)
        watchNextRow(manager)

        //add latest videos channel
        manager.createChannel(
            this,
            activity,
            MainActivity::class.java.name,
            getString(R.string.channels_category_latest),
            LATEST_CHANNEL_ID
        )
        // Both calls block; -3 and 30 are passed to getVideos unchanged.
        val news = runBlocking { repository.news(emptyList()) }
        val editorVideos = projectsMgr!!.getVideos(-3, 30)
        if (news.isNullOrEmpty() || editorVideos.isNullOrEmpty()) {
            return
        }
        val latestVideos = ArrayList<ChannelVideoModel>()
        // Only the first news item goes in, placed ahead of every editor video, so a run with 10
        // editor videos produces 11 programs.
        val lastNewsVideo = news[0]
        val intentNewsVideo = Intent(this, MainActivity::class.java)
        intentNewsVideo.putExtra("fromChannelLatest", true)
        intentNewsVideo.putExtra("video", lastNewsVideo)
        intentNewsVideo.putExtra("videoType", "typeNews")
        intentNewsVideo.putExtra("videoId", lastNewsVideo.id)
        // The action becomes part of the URI that asUri produces, so each program's URI carries
        // its own video id.
        intentNewsVideo.action = "video" + lastNewsVideo.id
        latestVideos.add(
            ChannelVideoModel(
                lastNewsVideo.id.toString(),
                lastNewsVideo.title ?: "",
                lastNewsVideo.issue?.title ?: "",
                lastNewsVideo.image ?: "",
                intentNewsVideo.asUri()
            )
        )
        for (video in editorVideos) {
            val videoIntent = Intent(this, MainActivity::class.java)
            videoIntent.putExtra("fromChannelLatest", true)
            videoIntent.putExtra("video", video)
            videoIntent.putExtra("videoType", "typeProject")
            videoIntent.putExtra("videoId", video.id)
            videoIntent.action = "video" + video.id
            latestVideos.add(
                ChannelVideoModel(
                    video.id.toString(),
                    video.title ?: "",
                    video.description ?: "",
                    video.image ?: "",
                    videoIntent.asUri()
                )
            )
        }
        manager.addChannelVideos(this, latestVideos, LATEST_CHANNEL_ID, true)
    }

    /**
     * Merges Channel One local views (when that account is authenticated) and obsavel views (when
     * that one is) into one list. It then keeps the PLAY_NEXT_LIMIT entries with the newest
     * addedAt and hands them over oldest-first. For example, 25 views keep the 20 newest, in
     * ascending order.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun watchNextRow(manager: ChannelManager) {
        val videos = mutableListOf<ChannelVideoModel>()
        //channel one views
        if (authRepository.isChannelOneAuthenticated){
            val localViews = runBlocking { localViewsRepository.channelOneViews() }

            for (item in localViews) {
                // Views without an attached video are skipped, not passed on with empty fields.
                val v = item.video ?: continue
                val intentChannelVideo = Intent(this, MainActivity::class.java)
                intentChannelVideo.putExtra("localId", v.id)
                videos.add(
                    ChannelVideoModel(
                        v.id.toString(),
                        v.title,
                        v.caption,
                        v.image,
                        intentChannelVideo.asUri(),
                        v.duration,
                        item.view_time,
                        item.timestamp
                    )
                )
            }
        }

        if (authRepository.isObsavelAuthenticated){
            //obsavel views
            val views = runBlocking{ kinoRepository.viewItems()}
            // Duration and view_time from this source are multiplied by 1000 before use, while the
            // Channel One values are passed unscaled; last_time is not scaled.
            for (view in views) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("movieId", view.id)
                intent.putExtra("episodeId", view.number)
                intent.putExtra("seasonId", view.season)
                intent.putExtra("fromWatchNext", true)
                videos.add(
                    ChannelVideoModel(
                        view.id.toString(),
                        view.name,
                        null,
                        view.image,
                        intent.asUri(),
                        view.duration * 1000,
                        view.view_time * 1000,
                        view.last_time
                    )
                )
            }
        }

        manager.addFavVideos(this, videos.sortedByDescending { it.addedAt }.take(PLAY_NEXT_LIMIT).reversed())
    }

    /**
     * Creates the movie channel and fills it with up to 15 main-collection movies. Each program
     * opens MainActivity with the movie id and the fromChannelMovie flag.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun kinoRowChannel(manager: ChannelManager, appIntent: Intent) {
        manager.createChannel(
            this,
            appIntent,
            MainActivity::class.java.name,
            getString(R.string.channels_category_news),
            DEFAULT_CHANNEL_ID
        )
        val movies = runBlocking { movieMainInteractor.getMainCollectionItems(15) }

        val list = ArrayList<ChannelVideoModel>(movies.size)
        for (movie in movies) {
            val i = Intent(this, MainActivity::class.java)
            i.putExtra("movieId", movie.id)
            i.putExtra("fromChannelMovie", true)
            i.action = "video" + movie.id
            // The poster is chosen below Android Q unless the device model is "Chromecast"; every
            // other case uses the cover.
            val imageUrl = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Build.MODEL != "Chromecast") {
                movie.poster
            } else {
                movie.cover
            }
            // The subtitle takes the first comma-separated part of country and genre. For example,
            // minAge 16, country "France,Italy" and genre "drama,comedy" give "16+. France,
            // <year>. drama", and a null country leaves that slot empty.
            list.add(
                ChannelVideoModel(
                    movie.id.toString(),
                    movie.name,
                    "${movie.minAge}+. ${movie.country?.split(",")?.get(0) ?: ""}, ${movie.year}. ${movie.genre?.split(",")?.get(0) ?: ""}",
                    imageUrl, i.asUri()
                )
            )
        }
        manager.addChannelVideos(this, list, DEFAULT_CHANNEL_ID, false)
    }

    /**
     * Posts one notification per recommendation, using n (starting at 1) both as the notification
     * id and in the "item$n" tag. A later run therefore replaces notifications that have the same
     * ids.
     */
    private fun generateNotifications() {
        val recommendations = generateRecommendations()
        if (recommendations.isEmpty()) return

        val width = resources.getDimensionPixelSize(R.dimen.card_width)
        val height = resources.getDimensionPixelSize(R.dimen.card_height)
        // One Builder is shared by all items, so each value set here stays on it for later items
        // unless something sets it again.
        val builder = ContentRecommendation.Builder().setBadgeIcon(R.drawable.ic_notification)
        var n = 0
        for (item in recommendations) {
            n++
            try {
                // Returning here ends the whole loop, so items after an unknown type are not
                // posted.
                if (item !is Video && item !is Movie) {
                    Log.e("unknown type $item")
                    return
                }
                val title = if (item is Video) item.title else (item as Movie).name
                val imageUri =
                    if (item is Video) item.image else (item as Movie).poster
                // The checks run in order and later matches win; a Video that is neither NewsVideo
                // nor ProjectVideo keeps the default text.
                var text = getString(R.string.browse_projects_last)
                if (item is NewsVideo) text = getString(R.string.news_title)
                if (item is ProjectVideo) text = getString(R.string.menu_projects)
                if (item is Movie) text = getString(R.string.cinema_premiere_fims)

                builder.setIdTag("item$n")
                    .setTitle(title)
                    .setText(text)
                    .setContentIntentData(1, buildPendingIntent(item, n), 0, null)

                // get() blocks until Glide has decoded the image at card size. A load failure
                // throws into the per-item catch, so only that item is skipped.
                val bitmap: Bitmap =
                    Glide.with(application).asBitmap().load(imageUri)
                        .submit(width, height).get()
                builder.setBackgroundImageUri(imageUri)
                builder.setColor(resources.getColor(R.color.accent))
                builder.setContentImage(bitmap)
                if (item is NewsVideo) {
                    builder.setAutoDismiss(true)
                }
                val notification = builder.build()
                    .getNotificationObject(applicationContext)
                mNotifManager!!.notify(n, notification)
            } catch (e: Exception) {
                Log.e("Could not create recommendation.", e)
            }
        }
    }

    /**
     * Builds the ordered candidate list, which is also the notification order. The first try loads
     * project data and an optional premiere movie; if it fails, the second try still adds news and
     * project videos. If projects is null after loading, the method returns an empty list and
     * skips news as well.
     */
    private fun generateRecommendations(): ArrayList<Any> {

        //1. последние новости
        //2. последние редакторские проекты, если ты его не видел
        //3. последнее видео из проекта, в котором ты уже был
        //4. премьеры фильмов
        val notifications = ArrayList<Any>()
        try {
            projectsMgr!!.loadProjects()
            projectsMgr!!.loadSports()
            projectsMgr!!.loadVideos(-3, emptyList(), 0)
            projectsMgr!!.loadVideos(-4, emptyList(), 0)
            projectsMgr!!.loadVideos(-2, emptyList(), 0)
            if (projectsMgr!!.projects == null) return ArrayList()
            val projects = projectsMgr!!.projects
            // projects!![0] throws on an empty list, and the outer catch then skips the premiere
            // step.
            projectsMgr!!.loadVideos(projects!![0].id, emptyList(), 0)

            // premiers
            if (settingsRepository.isTimeToStart(
                    "update_movie_recommendation",
                    12 * 60 * 60 * 1000L
                )
            ) {
                // The start time is saved before the fetch, so a failed fetch still waits another
                // 12 hours under this key.
                settingsRepository.updateLastStartTime("update_movie_recommendation")
                val results = runBlocking { movieMainInteractor.channelCollection() }
                val collection = Collection.filter(3, results)
                if (collection != null) {
                    val movieIds = collection.movieIds
                    // Only the first movie id of the filtered collection is fetched; an
                    // ApiException with code 3 logs the user out.
                    if (movieIds!!.isNotEmpty()) {
                        try {
                            val movie = runBlocking { movieRepository.movieItem(movieIds[0]) }
                            Log.d("add movie to recommendations $movie")
                            movie?.let { notifications.add(it) }
                        } catch (e: ApiException) {
                            Log.e(e)
                            if (e.code == 3) {
                                authRepository.logout()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("" + e)
        }

        // news
        try {
            val news = runBlocking { repository.news(emptyList()) }
            // An empty news list throws here, and the catch then skips all the candidates below.
            val lastNews = news[0]
            notifications.add(lastNews) //add last news video

            //add last editors video
            val editorVideos = projectsMgr!!.getVideos(-4)
            if (editorVideos != null){
                Log.d("editor videos ${editorVideos.size}")
                // Adds only the first unviewed editor video, not every unviewed one.
                editorVideos.firstOrNull { !projectsMgr!!.isViewedVideo(it) }?.let {
                    notifications.add(it)
                }
            }

            //add last projectsList video
            val viewedVideos = projectsMgr!!.getVideos(-2)
            if (viewedVideos != null) {
                val unviewedVideo = viewedVideos.firstOrNull { !projectsMgr!!.isViewedVideo(it) }

                if (unviewedVideo != null) {
                    notifications.add(unviewedVideo)
                }
            }
            val projectId = projectsMgr!!.projects!![0].id
            val project = projectsMgr!!.getProject(projectId)
            if (project!!.lastVideo != null) {
                // The contains check relies on equals, so it skips the project's last video when
                // an earlier step already added it; the video is also added only if the project
                // was viewed and the video was not.
                if (projectsMgr!!.isViewedProject(project.id) && !notifications.contains(project.lastVideo!!)) {
                    if (!projectsMgr!!.isViewedVideo(project.lastVideo!!)) {
                        notifications.add(project.lastVideo!!)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(e)
        }
        return notifications
    }

    /**
     * Despite the name, it returns a plain Intent. Videos go to MainActivity with an action built
     * from the notification number; anything else is cast to Movie and opens MovieDetailsActivity
     * by id.
     */
    private fun buildPendingIntent(item: Any, id: Int): Intent {
        val intent: Intent
        if (item is Video) {
            intent = Intent(this, MainActivity::class.java)
            intent.putExtra("video", item)
            intent.action = "video$id"
        } else {
            intent = Intent(this, MovieDetailsActivity::class.java)
            intent.putExtra("id", (item as Movie).id)
        }
        return intent
    }

    // The row's program opens this intent: TvContract takes it as an intent: URI.
    private fun Intent.asUri(): Uri = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))

    companion object {
        // Used as triggerAtMillis on the elapsed-realtime clock, meaning 5 s after boot. Once that
        // time has passed, the first alarm is due at once.
        const val INITIAL_DELAY = 5000L

        const val DEFAULT_CHANNEL_ID = "defaultChannelId"
        const val LATEST_CHANNEL_ID = "latestChannelId"
        const val PLAY_NEXT_LIMIT = 20
        // Sets an inexact, wake-up, half-day repeating alarm that starts this service. The
        // PendingIntent always has request code 0 and the same component, so repeated calls
        // replace the previous alarm instead of adding new ones.
        fun schedule(context: Context) {
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val recommendationUpdateIntent = PendingIntent.getService(
                context,
                0,
                Intent(context, UpdateRecommendationsService::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                INITIAL_DELAY,
                AlarmManager.INTERVAL_HALF_DAY,
                recommendationUpdateIntent
            )
        }
    }
}
