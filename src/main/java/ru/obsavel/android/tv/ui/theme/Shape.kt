package ru.obsavel.android.tv.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Shapes

// Five corner sizes from 3 to 24, taken by the theme in order from the smallest shape to the largest.
val TvShapes = Shapes(
    RoundedCornerShape(3.dp),
    RoundedCornerShape(8.dp),
    RoundedCornerShape(12.dp),
    RoundedCornerShape(20.dp),
    RoundedCornerShape(24.dp),
)
