/*
 * Starts live stream playback: a UI-scope coroutine loads the stream address into url on the IO
 * dispatcher, then builds an intent for PlaybackOverlayActivity. A separate thread appends the
 * schedule to the activity's shared list and adds ad extras from the item airing now. That thread
 * then runs onStarted and starts the activity.
 */
package ru.obsavel.android.tv.loader

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.tv.CustomVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.task.Coroutines
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity
import ru.obsavel.android.util.Log

class StreamStartJob {

    var url: String? = null

    /**
     * activity must be non-null; channelId defaults to 0.
     */
    fun execute(activity: Activity?, onStarted: Runnable?, channelId: Int = 0, schedule: List<ScheduleItem>, api: ChannelOneApi) {
        // Throws NullPointerException before any coroutine is launched; after this line the
        // compiler treats activity as non-null.
        activity!!
        Coroutines.uiScope.launch {
            asyncLoader(api)
            // Returns without calling onStarted when the screen is finishing or no stream address
            // was loaded.
            if (activity.isFinishing || url == null) {
                return@launch
            }
            Log.d("createIntent stream " + url)
            val intent = Intent(activity, PlaybackOverlayActivity::class.java)
            intent.putExtra("STATISTIC", true)
            val video = CustomVideo(url!!)
            video.duration = -1
            video.title = activity.getString(R.string.menu_stream)
            PlaybackOverlayActivity.Companion.preparePlayback()
            Thread {
                for (sch in schedule)
                    PlaybackOverlayActivity.Companion.schedule.add(sch)
                // Only the item whose time window covers now supplies ads. Pre ads come before
                // pre_extra ads in the list, and with no such item or no commercials neither ad
                // extra is set.
                val item = searchScheduleItem(schedule)
                val commercials = item?.attachment?.commercials
                val adsCategoryCode = item?.adCategoryCode
                if (commercials != null) {
                    val ads = ArrayList<String>()
                    commercials.pre?.let {
                        ads.addAll(it)
                    }
                    commercials.pre_extra?.let {
                        ads.addAll(it)
                    }
                    intent.putStringArrayListExtra("ads", ads)
                    intent.putExtra("adsCategoryCode", adsCategoryCode)
                }

                intent.putExtra("Video", video)
                intent.putExtra("Stream", true)
                intent.putExtra("Orbit4", SettingsRepository.getInstance()!!.orbit4Stream)
                intent.putExtra("ChannelSchedule", channelId)
                // onStarted runs on this background thread, just before startActivity.
                onStarted?.run()
                activity.startActivity(intent)
            }.start()
        }
    }

    /**
     * Stores the result in url instead of returning it; a failed lookup leaves url null.
     */
    suspend fun asyncLoader(api: ChannelOneApi) {
        withContext(Dispatchers.IO) {
            try {
                // getOrNull turns a failed result into null; only an ApiException thrown by the
                // call is caught, and other exceptions propagate.
                url = api.videoStream().getOrNull()
            } catch (e: ApiException) {
                Log.e(e)
                url = null
            }
        }
    }
}
