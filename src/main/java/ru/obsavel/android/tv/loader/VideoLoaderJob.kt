/*
 * Fetches a video by id in a UI-scope coroutine and opens ProjectDetailsActivity with it. onError
 * runs when the fetch gives null or the activity is finishing, and onStarted runs after the
 * activity is started.
 */
package ru.obsavel.android.tv.loader

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.task.Coroutines
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity

class VideoLoaderJob {

    fun execute(activity: Activity?, videoId: Int, api: ChannelOneApi, onStarted: Runnable?, onError: Runnable?) {
        Coroutines.uiScope.launch {
            val video = api.getVideo(videoId).getOrNull()
            // activity must be non-null, and it is only checked once the fetch has finished.
            if (activity!!.isFinishing || video == null) {
                onError?.run()
            }
            else {
                val intent = Intent(activity, ProjectDetailsActivity::class.java)
                // projectId is copied from the nested show, so it becomes null when show is null.
                video.projectId = video.show?.id
                intent.putExtra("video", video)
                activity.startActivity(intent)
                onStarted?.run()
            }
        }
    }
}
