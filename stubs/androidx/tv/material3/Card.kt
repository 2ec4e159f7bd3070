// Stand-in for androidx.tv:tv-material (not served): Card and Button, focusable compose foundation boxes whose colours, scale and border follow focus and press.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/** A border; without [shape] it takes the shape of the component it is drawn on. */
@Immutable
class Border(val border: BorderStroke, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

@Immutable
class CardShape internal constructor(val shape: Shape)

@Immutable
class CardColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

@Immutable
class CardScale internal constructor(val scale: Float, val focusedScale: Float, val pressedScale: Float)

@Immutable
class CardBorder internal constructor(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

object CardDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp)): CardShape = CardShape(shape)

    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ): CardColors = CardColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor,
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale): CardScale =
        CardScale(scale, focusedScale, pressedScale)

    @Composable
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.border)),
        pressedBorder: Border = focusedBorder,
    ): CardBorder = CardBorder(border, focusedBorder, pressedBorder)
}

@Immutable
class ButtonColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

object ButtonDefaults {
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = containerColor.copy(alpha = 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = 0.4f),
    ): ButtonColors = ButtonColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor,
    )
}

private enum class Look { Rest, Focused, Pressed }

/** The look that focus and press of [source] give: press wins over focus. */
@Composable
private fun look(source: MutableInteractionSource): Look {
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    return when {
        pressed -> Look.Pressed
        focused -> Look.Focused
        else -> Look.Rest
    }
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    val look = look(source)
    val (container, contentColor, factor, edge) = when (look) {
        Look.Rest -> Quad(colors.containerColor, colors.contentColor, scale.scale, border.border)
        Look.Focused -> Quad(colors.focusedContainerColor, colors.focusedContentColor, scale.focusedScale, border.focusedBorder)
        Look.Pressed -> Quad(colors.pressedContainerColor, colors.pressedContentColor, scale.pressedScale, border.pressedBorder)
    }
    Column(
        modifier
            .graphicsLayer { scaleX = factor; scaleY = factor }
            .then(if (edge === Border.None) Modifier else Modifier.border(edge.border, edge.shape ?: shape.shape))
            .background(container, shape.shape)
            .clip(shape.shape)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

private data class Quad(val container: Color, val content: Color, val scale: Float, val border: Border)

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    val look = look(source)
    val (container, contentColor) = when {
        !enabled -> colors.disabledContainerColor to colors.disabledContentColor
        look == Look.Pressed -> colors.pressedContainerColor to colors.pressedContentColor
        look == Look.Focused -> colors.focusedContainerColor to colors.focusedContentColor
        else -> colors.containerColor to colors.contentColor
    }
    /**
     * Button keeps one size here and draws no border or glow; the library's Button also grows on
     * focus.
     */
    val shape = RoundedCornerShape(50)
    Row(
        modifier
            .defaultMinSize(minHeight = 40.dp)
            .background(container, shape)
            .clip(shape)
            .clickable(interactionSource = source, indication = null, enabled = enabled, onClick = onClick)
            .padding(PaddingValues(horizontal = 16.dp, vertical = 10.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}
