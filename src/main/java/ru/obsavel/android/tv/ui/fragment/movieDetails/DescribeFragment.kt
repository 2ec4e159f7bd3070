/*
 * Shows a film's title and text in large white type on a black, padded screen that scrolls
 * vertically, with a button below the text. Both strings are read from the fragment's arguments
 * when the view is built. The button sends a back press to the host activity's dispatcher, so
 * whatever that dispatcher does on back decides where the user lands.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.compose.material3.Button
import androidx.tv.material3.Text

/**
 * The whole description of a film, opened by "read more" on the details screen with the "title"
 * and "info" arguments; its button goes back to the details.
 */
class DescribeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // A missing argument bundle or key gives an empty string, so the screen still builds with
        // a blank heading or body instead of failing.
        val title = arguments?.getString("title").orEmpty()
        val info = arguments?.getString("info").orEmpty()
        setContent {
            // verticalScroll comes after padding, so the 48dp margin stays fixed around the
            // viewport while the text inside it scrolls.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .padding(48.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(text = title, color = Color.White, fontSize = 28.sp)
                Spacer(Modifier.height(16.dp))
                Text(text = info, color = Color.White, fontSize = 18.sp)
                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    content = ComposableSingletons.DescribeFragmentKt.closeButtonContent,
                )
            }
        }
    }
}
