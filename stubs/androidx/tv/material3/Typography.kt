// Stand-in for androidx.tv:tv-material (not served): Shapes and Typography, defaults taken from compose material3's.
package androidx.tv.material3

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

private val M3Shapes = androidx.compose.material3.Shapes()
private val M3Type = androidx.compose.material3.Typography()

@Immutable
data class Shapes(
    val extraSmall: CornerBasedShape = M3Shapes.extraSmall,
    val small: CornerBasedShape = M3Shapes.small,
    val medium: CornerBasedShape = M3Shapes.medium,
    val large: CornerBasedShape = M3Shapes.large,
    val extraLarge: CornerBasedShape = M3Shapes.extraLarge,
)

@Immutable
data class Typography(
    val displayLarge: TextStyle = M3Type.displayLarge,
    val displayMedium: TextStyle = M3Type.displayMedium,
    val displaySmall: TextStyle = M3Type.displaySmall,
    val headlineLarge: TextStyle = M3Type.headlineLarge,
    val headlineMedium: TextStyle = M3Type.headlineMedium,
    val headlineSmall: TextStyle = M3Type.headlineSmall,
    val titleLarge: TextStyle = M3Type.titleLarge,
    val titleMedium: TextStyle = M3Type.titleMedium,
    val titleSmall: TextStyle = M3Type.titleSmall,
    val bodyLarge: TextStyle = M3Type.bodyLarge,
    val bodyMedium: TextStyle = M3Type.bodyMedium,
    val bodySmall: TextStyle = M3Type.bodySmall,
    val labelLarge: TextStyle = M3Type.labelLarge,
    val labelMedium: TextStyle = M3Type.labelMedium,
    val labelSmall: TextStyle = M3Type.labelSmall,
)
