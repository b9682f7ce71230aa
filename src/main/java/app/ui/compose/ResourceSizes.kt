package app.ui.compose

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * An analog to a [dimensionResource] but casted to [TextUnit] based on [TextUnit.sp]
 */
@Composable
@ReadOnlyComposable
fun dimensionResourceSp(@DimenRes id: Int): TextUnit = dimensionResource(id).value.sp
