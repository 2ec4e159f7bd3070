/*
 * Shows cinema_activity with the window background from getDrawableCinema, and calls
 * setBackgroundCinema on each resume, before the superclass resume runs.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import ru.obsavel.android.tv.R

class CinemaActivity: BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cinema_activity)

        window.setBackgroundDrawable(getDrawableCinema())
    }

    override fun onResume() {
        setBackgroundCinema()
        super.onResume()
    }

}
