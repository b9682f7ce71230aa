/*
 * Defines the Material shape set: small components get 16 dp rounded corners, while medium and
 * large share the 8 dp default radius.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object MesShapes {

    private val defaultCornerRadius = 8f

    val shapes = Shapes(
        small = RoundedCornerShape(16.dp),
        medium = RoundedCornerShape(defaultCornerRadius.dp),
        large = RoundedCornerShape(defaultCornerRadius.dp)
    )
}
