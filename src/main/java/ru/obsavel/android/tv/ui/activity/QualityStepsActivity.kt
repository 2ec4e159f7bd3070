/*
 * Hosts a screen whose whole content comes from the quality layout; the activity itself only
 * inflates it.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.obsavel.android.tv.R

class QualityStepsActivity : FragmentActivity() {

    companion object {
        const val KEY_QUALITIES = "qualities"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quality)
    }
}
