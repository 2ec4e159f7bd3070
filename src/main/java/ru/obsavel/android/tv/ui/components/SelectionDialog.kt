/*
 * Shows a selection panel that fades in and sits on the right edge of the screen, over an optional
 * full-screen backdrop. The panel holds an optional title, the option list drawn by
 * SelectionContent, and, only in autoScroll mode, a submit button that calls onDismissed. The
 * system BACK key always goes to onBack. The list supplies the options in order, and the set tells
 * which of them count as selected.
 */
package ru.obsavel.android.tv.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R

@Composable
fun <T> SelectionDialog(
    list: List<T>,
    set: Set<T>,
    itemContent: @Composable (T) -> String,
    onSelectionChange: (T) -> Unit,
    mode: SelectionMode,
    modifier: Modifier = Modifier,
    showSubmit: Boolean = false,
    title: String? = null,
    autoScroll: Boolean = false,
    onDismissed: (() -> Unit)? = null,
    submitEnabled: Boolean = true,
    submitText: String = "Submit",
    onBack: () -> Unit,
    dialogContent: (@Composable (T) -> Unit)? = null,
    isClosable: Boolean = true,
) {
    val panelBackgroundColor = colorResource(id = R.color.guided_step_actions_background)
    val panelBorderColor = colorResource(id = R.color.guided_step_background_compose)
    // Black at 22% opacity. It is used only as the dark end of the thin shadow gradient along the
    // panel's left edge.
    val panelScrimColor = Color.Black.copy(alpha = 0.22f)
    val submitButtonColor = colorResource(id = R.color.player_feedback_submit_button)
    // Для пустого списка индекса нет (-1); в режиме SINGLE — первый выбранный элемент, иначе 0.
    val selectedIndex = if (list.isEmpty()) {
        -1
    } else if (mode == SelectionMode.SINGLE) {
        // For example, with list [a, b, c] and set {b, c} the index is 1; with an empty set it
        // falls back to 0.
        val selected = list.indexOfFirst { it in set }
        if (selected >= 0) selected else 0
    } else {
        0
    }
    // A blank title such as "  " becomes null, so an 8dp spacer is drawn instead of an empty
    // heading.
    val titleValue = title?.takeIf { it.isNotBlank() }

    // The panel body is built here as a lambda and only invoked inside the padded panel box
    // further down.
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (titleValue != null) {
                Text(
                    text = titleValue,
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 18.sp),
                )
            } else {
                Spacer(modifier = Modifier.height(8.dp))
            }
            // With autoScroll the list takes weight(1f), so it fills only the height left over and
            // the submit button below stays on screen; otherwise the list fills the whole column.
            SelectionContent(
                list,
                set,
                itemContent,
                onSelectionChange,
                if (autoScroll) Modifier.weight(1f) else Modifier.fillMaxSize(),
                showSubmit,
                selectedIndex,
                optionLeading = dialogContent,
                mode = mode,
            )
            // The button depends on autoScroll, not on showSubmit, which is only passed on to
            // SelectionContent. If onDismissed is null, a click does nothing.
            if (autoScroll) {
                // Setting canFocus from submitEnabled stops D-pad focus from landing on the button
                // while it is disabled.
                Button(
                    onClick = { onDismissed?.invoke() },
                    modifier = Modifier
                        .align(Alignment.Start)
                        .focusProperties { canFocus = submitEnabled },
                    enabled = submitEnabled,
                    colors = ButtonDefaults.colors(
                        containerColor = submitButtonColor,
                        focusedContainerColor = submitButtonColor,
                        disabledContainerColor = submitButtonColor.copy(alpha = 0.38f),
                    ),
                ) {
                    Text(text = submitText, color = Color.White)
                }
            }
        }
    }

    // isVisible starts false so AnimatedVisibility has a hidden state to fade from. remember keeps
    // it true after the effect sets it, so later recompositions do not replay the fade.
    var isVisible by remember { mutableStateOf(false) }

    // Плавное появление панели (fade-in) при первом показе.
    LaunchedEffect(Unit) { isVisible = true }

    // Системная кнопка BACK вызывает onBack.
    BackHandler(enabled = true, onBack = onBack)

    // Fades in over 200 ms, starting from alpha 0.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(200), initialAlpha = 0f),
    ) {
        // The caller's modifier applies only to this outer full-screen box.
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Подложка на весь экран под панелью.
            if (isClosable) {
                // The backdrop appears only when isClosable is true, and it is filled with
                // panelBorderColor. When isClosable is false, whatever lies beneath stays visible
                // around the panel.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(panelBorderColor),
                )
            }

            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted spacer is measured after the panel, so it takes the remaining width
                // and pushes the panel to the right. On a 1920px-wide row the panel gets about
                // 730px and the spacer about 1190px.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.38f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // This 5dp strip is shifted 5dp left, outside the panel. Its gradient runs
                    // from transparent to the scrim colour, so it reads as a shadow cast by the
                    // panel's left edge.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(5.dp)
                            .offset(x = (-5).dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        panelScrimColor,
                                    ),
                                ),
                            ),
                    )
                    // Padding comes after background in the chain, so the background colour also
                    // covers the 32dp and 24dp padding area around the content.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(panelBackgroundColor)
                            .padding(horizontal = 32.dp, vertical = 24.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        content()
                    }
                }
            }
        }
    }
}
