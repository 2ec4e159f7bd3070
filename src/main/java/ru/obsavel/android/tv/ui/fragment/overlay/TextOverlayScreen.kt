/*
 * Renders the overlay as a Compose screen and wraps it in a View. textOverlayView puts
 * TextOverlayScreen in a ComposeView, so a fragment can return it from onCreateView. The screen
 * shows a title, body text and one close button on a themed background, and keeps focus on that
 * button. Both the button and the Back key call the same closeAction.
 */
package ru.obsavel.android.tv.ui.fragment.overlay

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.ui.fragment.support.AppTheme

@Composable
fun TextOverlayScreen(
    title: String,
    text: String,
    closeButtonText: String,
    closeAction: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs once, after the first composition. By then the requester is
    // attached to the Button, and focus starts on the button.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            // Every key event is consumed: Back closes the overlay, focus stays on the button
            .onKeyEvent {
                // Back is matched by turning the native Android key code into a Compose Key.
                if (Key(it.nativeKeyEvent.keyCode) == Key.Back) {
                    closeAction()
                }
                // Focus is requested again after every key, so it returns to the button even if a
                // key moved it.
                focusRequester.requestFocus()
                true
            }
            .background(Color(AppTheme.backgroundColor.toULong())),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.headlineLarge
            )

            Text(
                text = text,
                color = Color.White,
                modifier = Modifier
                    .fillMaxWidth(0.7F)
                    .padding(top = 20.dp)
                    .padding(bottom = 40.dp),
                style = MaterialTheme.typography.bodyMedium
            )

            Button(
                modifier = Modifier.focusRequester(focusRequester),
                onClick = closeAction,
                colors = ButtonDefaults.colors(
                    containerColor = Color.White,
                    focusedContainerColor = Color.White
                )
            ) {
                Text(
                    text = closeButtonText.uppercase(),
                    color = Color.Black,
                    modifier = Modifier.padding(horizontal = 30.dp),
                )
            }

        }
    }
}

fun textOverlayView(
    context: Context,
    title: String,
    text: String,
    closeButtonText: String,
    closeAction: () -> Unit
): View {
    return ComposeView(context).apply {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MaterialTheme {
                TextOverlayScreen(title, text, closeButtonText, closeAction)
            }
        }
    }
}
