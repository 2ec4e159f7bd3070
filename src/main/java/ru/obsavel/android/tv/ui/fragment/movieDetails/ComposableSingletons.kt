/*
 * Keeps one shared composable lambda that fills a button row with a single black, uppercased text
 * label padded 30 dp on each side. Because it is a var in an object, a reassignment changes it for
 * every caller.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

object ComposableSingletons {
    object DescribeFragmentKt {
        // Content of the "close" button
        internal var closeButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                text = ("\u0417\u0430\u043a\u0440\u044b\u0442\u044c").uppercase(),
                modifier = Modifier.padding(horizontal = 30.dp),
                color = Color.Black
            )
        }
    }
}
