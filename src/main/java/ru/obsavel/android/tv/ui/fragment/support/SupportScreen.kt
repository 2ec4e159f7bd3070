/*
 * Shows a TV support screen with a two-column grid of device details, a QR code built from a text
 * payload and fixed contact text over a full-screen background image. SendSupportScreen takes
 * plain values, and supportView wraps it in a ComposeView for View-based hosts. supportView
 * collects two StateFlows, so each new emission redraws the screen with the latest list and QR
 * text. The QR bitmap is cached per text, so it is encoded again only when the QR text changes.
 */
package ru.obsavel.android.tv.ui.fragment.support

import android.content.Context
import android.view.View
import androidmads.library.qrgenearator.QRGEncoder
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.LightGray
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import kotlinx.coroutines.flow.StateFlow
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.tvTypography

@Composable
fun SendSupportScreen(
    list: List<Pair<String, String>>,
    qrText: String
) {
    // Keyed on qrText, so recompositions caused only by a new info list reuse the existing bitmap
    // instead of running the QR encoder again.
    val bitmap = remember(qrText) {
        // The encoder gets a 500 pixel dimension, and the Image below scales the result to its
        // constrained size.
        QRGEncoder(qrText, null, "TEXT_TYPE", 500)
            .apply {
                // BLACK and WHITE are the encoder's module colors, so the dark modules use the app
                // background color and the light modules are white.
                BLACK = Color(AppTheme.backgroundColor.toULong()).toArgb()
                WHITE = Color.White.toArgb()
            }
            .getBitmap(0)
    }
    // Overrides typography with tvTypography, so every style lookup inside uses it rather than the
    // theme set by the caller.
    MaterialTheme(typography = tvTypography) {
        // Drawn first with fillMaxSize so the Column that follows paints over it.
        Image(
            painter = painterResource(id = R.drawable.app_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // Chained paddings add up, giving 20dp above and below, 30dp at the start and 10dp at the
        // end.
        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(bottom = 20.dp)
                .padding(start = 30.dp)
                .padding(end = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.settings_support).uppercase(),
                color = White,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "Если Вы столкнулись с проблемой в работе приложения, пожалуйста, сообщите нам об этом.",
                color = White,
                modifier = Modifier
                    .padding(top = 20.dp),
                style = MaterialTheme.typography.titleSmall
            )
            // SpaceBetween keeps the device details at the start of the row and pushes the QR
            // column to the far end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {


                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Сведения о телевизоре:",
                        color = White,
                        modifier = Modifier
                            .padding(bottom = 20.dp),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // With two fixed columns and the flattened list below, each grid row holds
                    // exactly one label and its value.
                    LazyVerticalGrid(columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .widthIn(max = 500.dp)
                            .align(Alignment.Start),
                        content = {
                            // Flatten pairs so each row of the two-column grid shows a label and its value
                            val infoList = mutableListOf<String>()
                            list.forEach {
                                // Ten pairs, as in the preview, become 20 items, which fill 10
                                // grid rows.
                                infoList.addAll(listOf(it.first, it.second))
                            }
                            itemsIndexed(items = infoList) { index: Int, listItem: String ->
                                if (index % 2 == 0){
                                    Text(
                                        text = listItem,
                                        modifier = Modifier.padding(top = 5.dp),
                                        color = LightGray
                                    )
                                }
                                else {
                                    Text(
                                        text = listItem,
                                        modifier = Modifier.padding(top = 5.dp),
                                        color = White
                                    )
                                }

                            }
                        })
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 40dp top padding comes after the 300dp height limit, so the QR image
                    // itself gets at most 260dp of height.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "content description",
                        modifier = Modifier
                            .widthIn(max = 300.dp)
                            .heightIn(max = 300.dp)
                            .padding(top = 40.dp)
                    )
                    Text(
                        text = "Отсканируйте QR-код, чтобы отправить информацию через email",
                        color = White,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .widthIn(max = 300.dp)
                            .padding(top = 15.dp),
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
            // Placed after the Row, so the contact heading appears below both the details grid and
            // the QR code.
            Text(
                text = "Служба технической поддержки:",
                color = White,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = "helpdesk@mail.example",
                color = LightGray,
                modifier = Modifier.padding(top = 15.dp)
            )
        }
    }
}

@Composable
@Preview(device = "id:tv_1080p")
fun PreviewSupportScreen() {
    // Sample data for the design-time preview only. The QR payload is arbitrary text used to
    // render a code.
    SendSupportScreen(listOf(
        Pair("Платформа", "Sberbox"),
        Pair("Версия ПО", "Android 12"),
        Pair("Разрешение", "1280x720 (1.3 dpi)"),
        Pair("Размер памяти", "1,35 ГБ"),
        Pair("Локальное время", "12:59:09.906"),
        Pair("IP-адрес и страна", "172.17.1.1 (RU)"),
        Pair("Идентификатор", "my_id"),
        Pair("Аккаунт ", "7000000001"),
        Pair("Плеер", "AndroidXMedia3/1.2.1"),
        Pair("Версия приложения", "3.52 (googletv)")
    ), qrText = "dqedweferwgwetgwergqergwrgqergqergqergergweqrgqewrgeqr5g35g345g24gf134g3g34g134g3g5fwef")
}

fun supportView(context: Context, infoFlow: StateFlow<List<Pair<String, String>>>, qrText: StateFlow<String>): View = ComposeView(context).apply {
    // Disposes the composition when the view tree's lifecycle is destroyed, not when the view is
    // detached, so the view can be reattached while that lifecycle is still alive.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        MaterialTheme {
            // collectAsState starts from each StateFlow's current value and recomposes on every
            // new emission, so the screen never starts empty while it waits for the first
            // emission.
            val infoList = infoFlow.collectAsState().value
            val text = qrText.collectAsState().value
            SendSupportScreen(infoList, text)
        }
    }
}
