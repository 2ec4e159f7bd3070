/*
 * Draws a full-screen dark TV screen with a permission message and a single settings button. The
 * button takes focus as soon as the screen appears, so a remote can press it without moving first.
 * Pressing it only calls requestClick; what happens next is up to the caller. The preview renders
 * the screen at 1080p TV size with a no-op callback.
 */
package ru.quavimex.appupdate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

@Composable
fun PermissionRequestScreen(
    requestClick: () -> Unit,
) {
    // remember keeps the same FocusRequester across recompositions, so the focus request and the
    // button's modifier refer to one object.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, the effect runs once when the screen enters composition, after the button has
    // its focusRequester attached; requesting focus before that attachment would fail.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF21222D)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(30.dp),
        ) {
            Text(
                stringResource(R.string.update_need_permission),
                modifier = Modifier.padding(bottom = 30.dp),
                color = Color.White,
                style = MaterialTheme.typography.headlineLarge
            )

            Button(
                onClick = requestClick,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .padding(end = 20.dp),

                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF363742),
                    focusedContainerColor = Color(0xFF1B66DF),
                ),
            ) { Text(stringResource(R.string.settings), color = Color.White) }
        }

    }
}

@Preview(device = "id:tv_1080p")
@Composable
fun PreviewPermissionRequestScreen() {
    PermissionRequestScreen(
        requestClick = {},
    )
}
