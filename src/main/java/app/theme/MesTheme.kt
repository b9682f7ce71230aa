/*
 * Chooses a light or dark ColorScheme, tints the system bars and wraps content in MaterialTheme
 * with the app's typography, shapes and ripple. App colors travel apart from MaterialTheme through
 * LocalMesColors. MesTheme picks the scheme, and ProvideMesColors keeps one remembered instance
 * and refreshes it from the chosen scheme on every recomposition. Descendants read colors from
 * that composition local, and a read outside ProvideMesColors throws.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Primary and secondary gradients are symmetric five-stop lists (A, B, C, B, A), so both ends
 * match. Tertiary and quaternary reuse three of those stops, running from the center color out to
 * the edge. errorColor and textColor are omitted here, so they take ColorScheme's constructor
 * defaults.
 */
private val lightColors = ColorScheme(
    primaryGradient = listOf(
        ColorPalette.getSwatch8(),
        ColorPalette.getSwatch21(),
        ColorPalette.getSwatch10(),
        ColorPalette.getSwatch21(),
        ColorPalette.getSwatch8(),
    ),
    secondaryGradient = listOf(
        ColorPalette.getSwatch44(),
        ColorPalette.getSwatch33(),
        ColorPalette.getSwatch46(),
        ColorPalette.getSwatch33(),
        ColorPalette.getSwatch44(),
    ),
    tertiaryGradient = listOf(
        ColorPalette.getSwatch10(),
        ColorPalette.getSwatch21(),
        ColorPalette.getSwatch8(),
    ),
    quaternaryGradient = listOf(
        ColorPalette.getSwatch46(),
        ColorPalette.getSwatch33(),
        ColorPalette.getSwatch44(),
    ),
    surfaceGradient = listOf(
        ColorPalette.getSwatch8(),
        ColorPalette.getSwatch1(),
    ),
    backgroundGradient = listOf(
        ColorPalette.getSwatch21(),
        ColorPalette.getSwatch9(),
    ),
    accentGradient = listOf(
        ColorPalette.getSwatch33(),
        ColorPalette.getSwatch46(),
    ),
    primaryColor = ColorPalette.getSwatch7(),
    secondaryColor = ColorPalette.getSwatch21(),
    tertiaryColor = ColorPalette.getSwatch57(),
    quaternaryColor = ColorPalette.getSwatch53(),
    surfaceColor = ColorPalette.getSwatch61(),
    warningColor = ColorPalette.getSwatch50(),
    successColor = ColorPalette.getSwatch51(),
    infoColor = ColorPalette.getSwatch57(),
    backgroundColor = ColorPalette.getSwatch13(),
    infoGradient = listOf(
        ColorPalette.getSwatch8(),
        ColorPalette.getSwatch21(),
    ),
    textSecondaryColor = ColorPalette.getSwatch50(),
    iconColor = ColorPalette.getSwatch57(),
    iconSecondaryColor = ColorPalette.getSwatch56(),
    shadowColor = ColorPalette.getSwatch58(),
    isDark = false
)

/**
 * Keeps the same gradient shapes as the light scheme but with darker swatches. Unlike the light
 * scheme, it sets errorColor and textColor explicitly. infoGradient is identical in both schemes.
 */
private val darkColors = ColorScheme(
    primaryGradient = listOf(
        ColorPalette.getSwatch7(),
        ColorPalette.getSwatch17(),
        ColorPalette.getSwatch3(),
        ColorPalette.getSwatch17(),
        ColorPalette.getSwatch7(),
    ),
    secondaryGradient = listOf(
        ColorPalette.getSwatch37(),
        ColorPalette.getSwatch29(),
        ColorPalette.getSwatch40(),
        ColorPalette.getSwatch29(),
        ColorPalette.getSwatch37(),
    ),
    tertiaryGradient = listOf(
        ColorPalette.getSwatch3(),
        ColorPalette.getSwatch17(),
        ColorPalette.getSwatch7(),
    ),
    quaternaryGradient = listOf(
        ColorPalette.getSwatch40(),
        ColorPalette.getSwatch29(),
        ColorPalette.getSwatch37(),
    ),
    surfaceGradient = listOf(
        ColorPalette.getSwatch21(),
        ColorPalette.getSwatch9(),
    ),
    backgroundGradient = listOf(
        ColorPalette.getSwatch20(),
        ColorPalette.getSwatch10(),
    ),
    accentGradient = listOf(
        ColorPalette.getSwatch33(),
        ColorPalette.getSwatch45(),
    ),
    primaryColor = ColorPalette.getSwatch11(),
    secondaryColor = ColorPalette.getSwatch22(),
    tertiaryColor = ColorPalette.getSwatch49(),
    quaternaryColor = ColorPalette.getSwatch54(),
    surfaceColor = ColorPalette.getSwatch62(),
    errorColor = ColorPalette.getSwatch11(),
    warningColor = ColorPalette.getSwatch57(),
    successColor = ColorPalette.getSwatch56(),
    infoColor = ColorPalette.getSwatch50(),
    backgroundColor = ColorPalette.getSwatch22(),
    infoGradient = listOf(
        ColorPalette.getSwatch8(),
        ColorPalette.getSwatch21(),
    ),
    textColor = ColorPalette.getSwatch11(),
    textSecondaryColor = ColorPalette.getSwatch57(),
    iconColor = ColorPalette.getSwatch50(),
    iconSecondaryColor = ColorPalette.getSwatch51(),
    shadowColor = ColorPalette.getSwatch59(),
    isDark = true
)

/**
 * Holder to hold the [ColorScheme].
 */
private val LocalMesColors = staticCompositionLocalOf<ColorScheme> {
    // The default factory throws, so reading LocalMesColors without a ProvideMesColors above it
    // fails during composition rather than falling back to some palette.
    error("No MesColorPalette provided")
}

/**
 * Mes theme.
 *
 * Wraps MaterialTheme with the Mes typography, shapes, ripple and color palette.
 */
@Composable
fun MesTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the system setting, but a caller can pass it explicitly to force
    // either scheme.
    val colors = if (darkTheme) darkColors else lightColors

    val systemUiController = rememberSystemUiController()

    // SideEffect runs after every successful composition, so the bar color follows a switch
    // between schemes.
    SideEffect {
        // Status and navigation bars both take the scheme's tertiaryColor.
        systemUiController.setSystemBarsColor(color = colors.getTertiarySurface())
    }

    ProvideMesColors(colors) {
        // No colors argument is passed, so MaterialTheme's own colors stay at the library
        // defaults. Components that need app colors must read LocalMesColors.
        MaterialTheme(
            typography = MesTypography.typography,
            shapes = MesShapes.shapes,
        ) {
            // MaterialTheme provides its own LocalRippleTheme, so this provider must sit inside
            // it. Placed outside, MaterialTheme would override MesRippleTheme.
            CompositionLocalProvider(
                LocalRippleTheme provides MesRippleTheme,
                content = content
            )
        }
    }
}

@Composable
fun ProvideMesColors(
    colors: ColorScheme,
    content: @Composable () -> Unit,
) {
    // remember has no keys, so this copy is made once and kept for as long as this call stays in
    // the composition. Copying keeps the shared lightColors and darkColors objects out of
    // copyFrom's reach.
    val colorPalette = remember {
        colors.copy()
    }
    // Runs on every recomposition, so a later colors argument, such as after darkTheme flips, is
    // applied to the remembered instance.
    colorPalette.copyFrom(colors)
    // The same object is provided each time, so the static local never changes identity. New
    // colors reach readers only through what copyFrom does to this instance.
    CompositionLocalProvider(LocalMesColors provides colorPalette, content = content)
}
