/*
 * Shows a full-screen text overlay for a fragment-based screen. newInstance packs the title, body
 * text and close-button label into the arguments bundle; the fragment reads them lazily and passes
 * them to textOverlayView. The close action pops the parent fragment manager's back stack.
 */
package ru.obsavel.android.tv.ui.fragment.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class TextOverlayFragment : Fragment() {

    companion object {
        const val TAG = "TextOverlayFragment"
        const val ARG_TITLE = "arg_title"
        const val ARG_TEXT = "arg_text"
        const val ARG_CLOSE_BUTTON_TEXT = "arg_close_button_text"

        fun newInstance(title: String, text: String, closeButtonText: String): TextOverlayFragment {
            return TextOverlayFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_TEXT to text,
                    ARG_CLOSE_BUTTON_TEXT to closeButtonText
                )
            }
        }
    }

    /**
     * A missing bundle or missing key yields an empty string. Because the read is lazy, it happens
     * on first use, which is in onCreateView.
     */
    private val title by lazy { arguments?.getString(ARG_TITLE) ?: "" }
    private val text by lazy { arguments?.getString(ARG_TEXT) ?: "" }
    val closeButtonText by lazy { arguments?.getString(ARG_CLOSE_BUTTON_TEXT) ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return textOverlayView(requireContext(), title, text, closeButtonText) {
            parentFragmentManager.popBackStack()
        }
    }
}
