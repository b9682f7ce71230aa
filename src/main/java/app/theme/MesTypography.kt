/*
 * Builds the Material typography for the app theme from a Lato font family. fontFamily maps each
 * requested weight to a font resource. Every style in typography points back to that family, so a
 * style's fontWeight picks the matching file.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.telralor.mes.R

object MesTypography {

    /**
     * Light and Normal both resolve to lato_regular, so h1 and h2, which ask for Light, draw with
     * the regular file. A weight not listed here, such as Thin or Black, is resolved by Compose to
     * the nearest listed weight.
     */
    val fontFamily = FontFamily(
        Font(R.font.lato_regular, FontWeight.Light),
        Font(R.font.lato_regular, FontWeight.Normal),
        Font(R.font.lato_medium, FontWeight.Medium),
        Font(R.font.lato_semibold, FontWeight.SemiBold),
        Font(R.font.lato_bold, FontWeight.Bold)
    )

    /**
     * Every one of Material's thirteen styles is set, and each names fontFamily explicitly, so no
     * style falls back to the platform font. Headings keep line height near 1.2 times the font
     * size, for example 96 sp gives 117 sp and 20 sp gives 24 sp. Body text is looser: body1 uses
     * 28 sp lines for 16 sp text, 1.75 times. The negative letterSpacing on h1 and h2 tightens
     * only the two largest sizes, and button and overline use wide positive spacing.
     */
    val typography = Typography(
        h1 = TextStyle(
            fontWeight = FontWeight.Light,
            fontSize = 96.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = (-1.5).sp,
            lineHeight = 117.sp
        ),
        h2 = TextStyle(
            fontWeight = FontWeight.Light,
            fontSize = 60.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = (-0.5).sp,
            lineHeight = 73.sp
        ),
        h3 = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 48.sp,
            fontFamily = MesTypography.fontFamily,
            lineHeight = 59.sp
        ),
        h4 = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 30.sp,
            fontFamily = MesTypography.fontFamily,
            lineHeight = 37.sp
        ),
        h5 = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 24.sp,
            fontFamily = MesTypography.fontFamily,
            lineHeight = 29.sp
        ),
        h6 = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 20.sp,
            fontFamily = MesTypography.fontFamily,
            lineHeight = 24.sp
        ),
        subtitle1 = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 0.15.sp,
            lineHeight = 24.sp
        ),
        subtitle2 = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 0.1.sp,
            lineHeight = 24.sp
        ),
        body1 = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 0.15.sp,
            lineHeight = 28.sp
        ),
        body2 = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp
        ),
        button = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 1.25.sp,
            lineHeight = 16.sp
        ),
        caption = TextStyle(
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 0.4.sp,
            lineHeight = 16.sp
        ),
        overline = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            fontFamily = MesTypography.fontFamily,
            letterSpacing = 1.sp,
            lineHeight = 16.sp
        )
    )
}
