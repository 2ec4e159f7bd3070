/*
 * Inflates the project details layout with its enter transition postponed, and declares the string
 * keys and shared-element name tied to this screen.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class ProjectDetailsActivity : Hilt_ProjectDetailsActivity() {

    companion object {
        const val SHARED_ELEMENT_NAME = "hero"
        const val VIDEO_ID = "id"
        const val IS_ARCHIVE = "is_archive"

        const val TYPE_SHOW = "type"
        const val PROJECT_ID = "id"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is held until startPostponedEnterTransition is called, so content
        // can load before it runs.
        postponeEnterTransition()
        setContentView(R.layout.activity_project_details)
    }

}
