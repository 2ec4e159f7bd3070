/*
 * Fragment helper that fetches a URL's text in an Interactor task and shows it in a legal dialog.
 */
@file:JvmName("AboutStepFragmentKt")

package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.fragment.app.Fragment
import java.net.URL
import ru.obsavel.android.task.Interactor
import ru.obsavel.android.ui.dialog.DialogBuilder

fun Fragment.showAgreement(url: String) {
    object : Interactor<String>() {

        override fun onTask(): String {
            return URL(url).readText()
        }

        override fun onSuccess(response: String) {
            // requireActivity throws if the fragment has been detached by the time the text
            // arrives.
            DialogBuilder.showLegalDialog(requireActivity(), response, true)
        }

        override fun onFailure(e: Exception?) {

        }

    }.execute()
}
