/*
 * Defines the app's Compose color constants: four twelve-step ramps (blue, cyan, purple and pink),
 * plus neutrals, translucent black and white, and a few status colors. Each value is a 32-bit ARGB
 * literal in the form 0xAARRGGBB, so the first byte is opacity. Within each ramp, step 1 is the
 * darkest and step 12 the lightest. Public values can be referenced from other files; private ones
 * are visible only inside this file.
 */
package app.theme

import androidx.compose.ui.graphics.Color

val blue1 = Color(0xFF001787)
private val blue2 = Color(0xFF00119E)
val blue3 = Color(0xFF0009B3)
private val blue4 = Color(0xFF0200C7)
private val blue5 = Color(0xFF0E00D7)
private val blue6 = Color(0xFF2A13E4)
val blue7 = Color(0xFF4B30ED)
val blue8 = Color(0xFF7057F5)
val blue9 = Color(0xFF9B86FA)
val blue10 = Color(0xFFC8BBFD)
val blue11 = Color(0xFFDED6FE)
private val blue12 = Color(0xFFF4F2FF)
val cyan1 = Color(0xFF005687)
private val cyan2 = Color(0xFF006D9E)
private val cyan3 = Color(0xFF0087B3)
private val cyan4 = Color(0xFF00A1C7)
val cyan5 = Color(0xFF00B9D7)
private val cyan6 = Color(0xFF13D0E4)
private val cyan7 = Color(0xFF30E2ED)
val cyan8 = Color(0xFF57EFF5)
val cyan9 = Color(0xFF86F7FA)
val cyan10 = Color(0xFFBBFDFD)
private val cyan11 = Color(0xFFD6FEFE)
private val cyan12 = Color(0xFFF2FFFF)
private val purple1 = Color(0xFF170085)
private val purple2 = Color(0xFF23009E)
private val purple3 = Color(0xFF3300B3)
private val purple4 = Color(0xFF4400C7)
val purple5 = Color(0xFF5500D7)
private val purple6 = Color(0xFF6F13E4)
private val purple7 = Color(0xFF8A30ED)
private val purple8 = Color(0xFFA557F5)
val purple9 = Color(0xFFC186FA)
private val purple10 = Color(0xFFDEBBFD)
private val purple11 = Color(0xFFEBD6FE)
private val purple12 = Color(0xFFF9F2FF)
val pink1 = Color(0xFF7F0054)
private val pink2 = Color(0xFF97005C)
private val pink3 = Color(0xFFAF0060)
val pink4 = Color(0xFFC30060)
private val pink5 = Color(0xFFD4005D)
private val pink6 = Color(0xFFE21365)
private val pink7 = Color(0xFFEC3074)
val pink8 = Color(0xFFF4568B)
val pink9 = Color(0xFFF985AA)
val pink10 = Color(0xFFFDBBCF)
private val pink11 = Color(0xFFFED6E2)
private val pink12 = Color(0xFFFFF2F6)
/**
 * Fully opaque near-black, unlike black87, which lets whatever lies underneath show through.
 */
val graphite = Color(0xFF222222)
/**
 * The number in these black and white names is the opacity percentage. Here alpha 0xDE is 222/255,
 * about 87%; 0x99 below is 153/255, or 60%; 0x61 is 97/255, about 38%.
 */
val black87 = Color(0xDE000000)
val black60 = Color(0x99000000)
private val black38 = Color(0x61000000)
val black12 = Color(0x1F000000)
/**
 * Alpha 0x1F is 31/255, about 12%, which makes this the light counterpart of black12.
 */
val white12 = Color(0x1FFFFFFF)
private val white38 = Color(0x61FFFFFF)
val white74 = Color(0xBDFFFFFF)
val white = Color(0xFFFFFFFF)
val red = Color(0xFFD00036)
val lightRed = Color(0xFFEA6D7E)
private val green = Color(0xFF52C41A)
val lightGray = Color(0xFFF6F6F6)
val darkGray = Color(0xFF2E2E2E)

/**
 * The palette by swatch number: swatch n is the n-th colour declared in this file, counted from
 * blue1 as 1 to darkGray as 62. MesTheme builds its colour schemes from these.
 */
object ColorPalette {
    fun getSwatch1(): Color = blue1
    fun getSwatch3(): Color = blue3
    fun getSwatch7(): Color = blue7
    fun getSwatch8(): Color = blue8
    fun getSwatch9(): Color = blue9
    fun getSwatch10(): Color = blue10
    fun getSwatch11(): Color = blue11
    fun getSwatch13(): Color = cyan1
    fun getSwatch17(): Color = cyan5
    fun getSwatch20(): Color = cyan8
    fun getSwatch21(): Color = cyan9
    fun getSwatch22(): Color = cyan10
    fun getSwatch29(): Color = purple5
    fun getSwatch33(): Color = purple9
    fun getSwatch37(): Color = pink1
    fun getSwatch40(): Color = pink4
    fun getSwatch44(): Color = pink8
    fun getSwatch45(): Color = pink9
    fun getSwatch46(): Color = pink10
    fun getSwatch49(): Color = graphite
    fun getSwatch50(): Color = black87
    fun getSwatch51(): Color = black60
    fun getSwatch53(): Color = black12
    fun getSwatch54(): Color = white12
    fun getSwatch56(): Color = white74
    fun getSwatch57(): Color = white
    fun getSwatch58(): Color = red
    fun getSwatch59(): Color = lightRed
    fun getSwatch61(): Color = lightGray
    fun getSwatch62(): Color = darkGray
}
