/*
 * Renders a full-screen TV dialog that either offers an update or shows its download progress,
 * choosing between the two from the observed isUpdateAvailable state. While that state is true,
 * the title, the message and an update and cancel button pair are shown, and initial focus goes to
 * the update button, or to cancel when canUpdate is false. While it is false, a label and a bar
 * follow progress, read as a percentage from 0 to 100, and an install button appears once progress
 * reaches 100. Every action goes back to the caller through onUpdateClick and onCloseClick, and
 * the screen holds no state beyond its focus requesters.
 */
package ru.quavimex.appupdate

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The two flags are taken as State objects rather than plain values, so each .value read below
 * subscribes this composable to recomposition when the caller's state changes; onCloseClick
 * defaults to doing nothing.
 */
@Composable
fun UpdateInfoScreen(
    title : String,
    message: String,
    isUpdateAvailable: State<Boolean>,
    progress: State<Int>,
    canUpdate: Boolean = true,
    onUpdateClick: () -> Unit,
    onCloseClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF21222D)),
        contentAlignment = Alignment.Center,

        ) {
        Column(
            modifier = Modifier
                .align(Alignment .Center)
                .padding(30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading the value here means a change of isUpdateAvailable recomposes this Column
            // and swaps the whole subtree between the offer branch and the progress branch.
            if(isUpdateAvailable.value)
            {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 30.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineLarge
                )
                Text(
                    text = message,
                    modifier = Modifier.padding(bottom = 30.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The requester is remembered so the same instance survives recomposition, and
                    // it is attached to exactly one button, picked by canUpdate below, so
                    // requestFocus always has a target in this branch.
                    val focusRequester = remember { FocusRequester() }
                    // Keyed on canUpdate, so focus is requested again whenever the flag flips and
                    // the requester moves to the other button; the effect runs after composition,
                    // once the modifier has been attached.
                    LaunchedEffect(canUpdate) {
                        focusRequester.requestFocus()
                    }

                    if(canUpdate) {
                        Button(
                            onClick = onUpdateClick,
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .padding(end = 20.dp).pointerInput(Unit) {
                                    // Taps seen by this pointer handler call onUpdateClick
                                    // directly, alongside the Button's own onClick, which handles
                                    // selection from a remote.
                                    detectTapGestures(
                                        onTap = { onUpdateClick() },
                                    )
                                },
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF363742),
                                focusedContainerColor = Color(0xFF1B66DF)
                            )
                        ) {
                            Text(
                                text = stringResource(R.string.update_btn),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    // The modifier depends on canUpdate: when the update button is left out,
                    // cancel takes the focus requester, so initial focus still lands on a button;
                    // in both cases taps call onCloseClick through the pointer handler.
                    Button(
                        onClick = onCloseClick,
                        modifier = if (canUpdate) Modifier.pointerInput(Unit) {
                            detectTapGestures(
                                onTap = { onCloseClick() },
                            )
                        } else Modifier.focusRequester(
                            focusRequester
                        ).pointerInput(Unit) {
                            detectTapGestures(
                                onTap = { onCloseClick() },
                            )
                        },
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF363742),
                            focusedContainerColor = Color(0xFF1B66DF)
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.cancel_btn),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            else
            {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.update_in_progress),
                        modifier = Modifier.padding(bottom = 30.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.headlineLarge
                    )

                    // Shows the raw integer after the loading text, so a progress of 42 reads as
                    // the loading string followed by " 42 %".
                    Text(
                        text = stringResource(R.string.loading_progress)+" "+progress.value.toString()+" %",
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // Scales the percentage to a fraction for the indicator; for example, 42
                    // becomes 42f / 100f = 0.42f.
                    ComposeProgressIndicator(
                        progress = progress.value.toFloat() / 100f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(5.dp)
                    )

                    // Any value of 100 or more makes the install button appear; below that, only
                    // the label and the bar are shown.
                    if(progress.value >= 100)
                    {
                        // This requester is separate from the one in the offer branch, because the
                        // two branches compose different subtrees and neither requester outlives
                        // its branch.
                        val focusRequester = remember { FocusRequester() }
                        // Keyed on the State object, not its value, so the effect runs when the
                        // install button first enters composition and again only if the caller
                        // passes a different State instance.
                        LaunchedEffect(isUpdateAvailable) {
                            focusRequester.requestFocus()
                        }

                        Button(
                            onClick = onUpdateClick,
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .padding(top = 30.dp, end = 20.dp).pointerInput(Unit) {
                                    detectTapGestures(
                                        onTap = { onUpdateClick() },
                                    )
                                },
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF363742),
                                focusedContainerColor = Color(0xFF1B66DF)
                            )
                        ) {
                            Text(
                                text = stringResource(R.string.install_btn),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders on a 1080p TV device profile so the layout can be checked at television size.
 */
@Preview(device = "id:tv_1080p")
@Composable
fun UpdateInfoScreenPreview() {
    // The empty flowOf never emits, so isUpdateAvailable stays at its initial true and the preview
    // shows the offer branch, with both buttons because canUpdate defaults to true; the progress
    // flow emits only 0, which matches its initial value.
    UpdateInfoScreen(
        "Что нового в версии 3.60:",
        "- Исправлена проблема, когда в диалоговом окне о выходе новой версии приложения на кнопке “Обновить” не стоял фокус\n" +
                "- Исправлена проблема, когда после включения dev-режима адрес API не менялся\n" +
                "- Исправлена проблема, когда в плеере кнопка debug показывалась в том числе в релизной сборке\n" +
                "- Кнопка PiP показывается только там, где есть соответствующая системная поддержка\n",
    isUpdateAvailable = flowOf<Boolean>().collectAsState(initial = true),
        progress = flow<Int> { emit(0) }.collectAsState(initial = 0),
        onUpdateClick = {}
    )
}
