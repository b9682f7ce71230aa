/*
 * Supplies Compose's ripple color and alpha from the rippleColor resource. Both methods treat the
 * theme as light whenever the system is not in dark mode.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import ru.telralor.mes.R

@Immutable
object MesRippleTheme : RippleTheme {

    /**
     * Color and alpha get the same resource and light flag, so pressed-state tint and opacity stay
     * matched.
     */
    @Composable
    override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(colorResource(R.color.rippleColor), !isSystemInDarkTheme())

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(colorResource(R.color.rippleColor), !isSystemInDarkTheme())
}
