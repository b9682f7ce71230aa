/*
 * Holds a full set of theme colors and gradients, each in its own Compose MutableState cell, so a
 * composable that reads a value through a getter recomposes when that value later changes. Outside
 * code reads only through the public get methods. Values change only through copyFrom, which
 * overwrites every cell from another scheme and lets a live instance switch its whole palette in
 * place. copy goes the other way and snapshots the current values into a fresh instance with its
 * own cells.
 */
package app.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

@Stable
class ColorScheme(
    primaryGradient: List<Color>,
    secondaryGradient: List<Color>,
    tertiaryGradient: List<Color>,
    quaternaryGradient: List<Color>,
    surfaceGradient: List<Color>,
    backgroundGradient: List<Color>,
    accentGradient: List<Color>,
    primaryColor: Color,
    secondaryColor: Color,
    tertiaryColor: Color,
    quaternaryColor: Color,
    surfaceColor: Color,
    errorGradient: List<Color> = surfaceGradient,
    warningGradient: List<Color> = backgroundGradient,
    successGradient: List<Color> = primaryGradient,
    errorColor: Color = primaryColor,
    warningColor: Color,
    successColor: Color,
    infoColor: Color,
    backgroundColor: Color,
    infoGradient: List<Color>,
    textColor: Color = primaryColor,
    textSecondaryColor: Color,
    iconColor: Color,
    iconSecondaryColor: Color,
    shadowColor: Color,
    outlineColor: Color = shadowColor,
    isDark: Boolean,
) {
    /**
     * One state cell per value, so a write invalidates only the composables that read that
     * particular value.
     */
    private val primaryGradient: MutableState<List<Color>> = mutableStateOf(primaryGradient)
    /**
     * primaryColor is stored as primarySurface; the secondary, tertiary and quaternary colors
     * follow the same surface naming.
     */
    private val primarySurface: MutableState<Color> = mutableStateOf(primaryColor)

    private val secondaryGradient: MutableState<List<Color>> = mutableStateOf(secondaryGradient)
    private val secondarySurface: MutableState<Color> = mutableStateOf(secondaryColor)
    private val tertiaryGradient: MutableState<List<Color>> = mutableStateOf(tertiaryGradient)
    private val tertiarySurface: MutableState<Color> = mutableStateOf(tertiaryColor)
    private val quaternaryGradient: MutableState<List<Color>> = mutableStateOf(quaternaryGradient)
    private val quaternarySurface: MutableState<Color> = mutableStateOf(quaternaryColor)
    private val surfaceGradient: MutableState<List<Color>> = mutableStateOf(surfaceGradient)
    /**
     * surfaceColor is stored as background, while backgroundColor is stored as windowBackground.
     * copy and copyFrom depend on this mapping, so renaming one side means updating both.
     */
    private val background: MutableState<Color> = mutableStateOf(surfaceColor)
    private val backgroundGradient: MutableState<List<Color>> = mutableStateOf(backgroundGradient)
    private val accentGradient: MutableState<List<Color>> = mutableStateOf(accentGradient)
    private val errorGradient: MutableState<List<Color>> = mutableStateOf(errorGradient)
    private val warningGradient: MutableState<List<Color>> = mutableStateOf(warningGradient)
    private val successGradient: MutableState<List<Color>> = mutableStateOf(successGradient)
    private val error: MutableState<Color> = mutableStateOf(errorColor)
    private val warning: MutableState<Color> = mutableStateOf(warningColor)
    private val success: MutableState<Color> = mutableStateOf(successColor)
    private val info: MutableState<Color> = mutableStateOf(infoColor)
    private val infoGradient: MutableState<List<Color>> = mutableStateOf(infoGradient)
    /**
     * Holds the constructor's backgroundColor, not surfaceColor.
     */
    private val windowBackground: MutableState<Color> = mutableStateOf(backgroundColor)
    private val shadow: MutableState<Color> = mutableStateOf(shadowColor)
    private val outline: MutableState<Color> = mutableStateOf(outlineColor)
    private val text: MutableState<Color> = mutableStateOf(textColor)
    private val textSecondary: MutableState<Color> = mutableStateOf(textSecondaryColor)
    private val icon: MutableState<Color> = mutableStateOf(iconColor)
    private val iconSecondary: MutableState<Color> = mutableStateOf(iconSecondaryColor)
    /**
     * Shadows the parameter of the same name. Inside the class body isDark means this state cell,
     * which isDarkTheme reads.
     */
    private val isDark: MutableState<Boolean> = mutableStateOf(isDark)

    // region Mutation methods

    private fun setPrimaryGradient(colorGradient: List<Color>) {
        // Setters are private and called only from copyFrom, so outside code cannot change a
        // single entry; it must supply a whole scheme. mutableStateOf uses structural equality by
        // default, so writing an equal value, such as a new list with the same colors, triggers no
        // recomposition.
        primaryGradient.value = colorGradient
    }

    private fun setPrimarySurface(color: Color) {
        primarySurface.value = color
    }

    private fun setSecondaryGradient(colorGradient: List<Color>) {
        secondaryGradient.value = colorGradient
    }

    private fun setSecondarySurface(color: Color) {
        secondarySurface.value = color
    }

    private fun setTertiaryGradient(colorGradient: List<Color>) {
        tertiaryGradient.value = colorGradient
    }

    private fun setTertiarySurface(color: Color) {
        tertiarySurface.value = color
    }

    private fun setQuaternaryGradient(colorGradient: List<Color>) {
        quaternaryGradient.value = colorGradient
    }

    private fun setQuaternarySurface(color: Color) {
        quaternarySurface.value = color
    }

    private fun setSurfaceGradient(colorGradient: List<Color>) {
        surfaceGradient.value = colorGradient
    }

    private fun setBackground(color: Color) {
        background.value = color
    }

    private fun setIconSecondary(color: Color) {
        iconSecondary.value = color
    }

    private fun setTextSecondary(color: Color) {
        textSecondary.value = color
    }

    private fun setInfo(color: Color) {
        info.value = color
    }

    private fun setBackgroundGradient(colorGradient: List<Color>) {
        backgroundGradient.value = colorGradient
    }

    private fun setInfoGradient(colorGradient: List<Color>) {
        infoGradient.value = colorGradient
    }

    private fun setAccentGradient(colorGradient: List<Color>) {
        accentGradient.value = colorGradient
    }

    private fun setError(color: Color) {
        error.value = color
    }

    private fun setErrorGradient(colorGradient: List<Color>) {
        errorGradient.value = colorGradient
    }

    private fun setWarning(color: Color) {
        warning.value = color
    }

    private fun setWarningGradient(colorGradient: List<Color>) {
        warningGradient.value = colorGradient
    }

    private fun setSuccess(color: Color) {
        success.value = color
    }

    private fun setSuccessGradient(colorGradient: List<Color>) {
        successGradient.value = colorGradient
    }

    private fun setWindowBackground(color: Color) {
        windowBackground.value = color
    }

    private fun setShadow(color: Color) {
        shadow.value = color
    }

    private fun setOutline(color: Color) {
        outline.value = color
    }

    private fun setText(color: Color) {
        text.value = color
    }

    private fun setIcon(color: Color) {
        icon.value = color
    }

    private fun setIsDark(value: Boolean) {
        isDark.value = value
    }

    // endregion

    // region Observation methods

    fun getPrimaryGradient(): List<Color> {
        // Reading value inside a composable subscribes it to this cell; outside composition it
        // just returns the current value.
        return primaryGradient.value
    }

    fun getPrimarySurface(): Color {
        return primarySurface.value
    }

    fun getSecondaryGradient(): List<Color> {
        return secondaryGradient.value
    }

    fun getSecondarySurface(): Color {
        return secondarySurface.value
    }

    fun getTertiaryGradient(): List<Color> {
        return tertiaryGradient.value
    }

    fun getTertiarySurface(): Color {
        return tertiarySurface.value
    }

    fun getQuaternaryGradient(): List<Color> {
        return quaternaryGradient.value
    }

    fun getQuaternarySurface(): Color {
        return quaternarySurface.value
    }

    fun getSurfaceGradient(): List<Color> {
        return surfaceGradient.value
    }

    fun getBackground(): Color {
        // Returns the value given as surfaceColor; the constructor's backgroundColor comes from
        // getWindowBackground instead.
        return background.value
    }

    fun getIconSecondary(): Color {
        return iconSecondary.value
    }

    fun getTextSecondary(): Color {
        return textSecondary.value
    }

    fun getInfo(): Color {
        return info.value
    }

    fun getBackgroundGradient(): List<Color> {
        return backgroundGradient.value
    }

    fun getInfoGradient(): List<Color> {
        return infoGradient.value
    }

    fun getAccentGradient(): List<Color> {
        return accentGradient.value
    }

    fun getError(): Color {
        return error.value
    }

    fun getErrorGradient(): List<Color> {
        return errorGradient.value
    }

    fun getWarning(): Color {
        return warning.value
    }

    fun getWarningGradient(): List<Color> {
        return warningGradient.value
    }

    fun getSuccess(): Color {
        return success.value
    }

    fun getSuccessGradient(): List<Color> {
        return successGradient.value
    }

    fun getWindowBackground(): Color {
        // Returns the value given to the constructor as backgroundColor.
        return windowBackground.value
    }

    fun getShadow(): Color {
        return shadow.value
    }

    fun getOutline(): Color {
        return outline.value
    }

    fun getText(): Color {
        return text.value
    }

    fun getIcon(): Color {
        return icon.value
    }

    fun isDarkTheme(): Boolean {
        return isDark.value
    }

    // endregion

    // region Utility methods

    fun copy(): ColorScheme {
        // Every parameter is passed explicitly, so no constructor default applies. If
        // errorGradient was earlier overwritten by copyFrom, the copy keeps that value rather than
        // falling back to the surface gradient. getBackground feeds surfaceColor and
        // getWindowBackground feeds backgroundColor, matching the constructor's mapping. The
        // result has its own state cells, so later copyFrom calls on either scheme leave the other
        // untouched. The gradient List objects are passed by reference, however, so both schemes
        // share them.
        return ColorScheme(
            primaryGradient = getPrimaryGradient(),
            secondaryGradient = getSecondaryGradient(),
            tertiaryGradient = getTertiaryGradient(), quaternaryGradient = getQuaternaryGradient(),
            surfaceGradient = getSurfaceGradient(), backgroundGradient = getBackgroundGradient(),
            accentGradient = getAccentGradient(), primaryColor = getPrimarySurface(),
            secondaryColor = getSecondarySurface(), tertiaryColor = getTertiarySurface(),
            quaternaryColor = getQuaternarySurface(), surfaceColor = getBackground(),
            errorGradient = getErrorGradient(), warningGradient = getWarningGradient(),
            successGradient = getSuccessGradient(),
            errorColor = getError(), warningColor = getWarning(), successColor = getSuccess(), infoColor = getInfo(),
            backgroundColor = getWindowBackground(), infoGradient = getInfoGradient(), textColor = getText(),
            textSecondaryColor = getTextSecondary(), iconColor = getIcon(), iconSecondaryColor = getIconSecondary(),
            shadowColor = getShadow(), outlineColor = getOutline(), isDark = isDarkTheme()
        )
    }

    fun copyFrom(
        colorScheme: ColorScheme
    ) {
        // Overwrites all 28 cells of this instance instead of replacing the object, so anything
        // already holding this scheme sees the new values. The order of the writes does not change
        // the final state, because each setter touches only its own cell.
        setPrimaryGradient(colorScheme.getPrimaryGradient())
        setSecondaryGradient(colorScheme.getSecondaryGradient())
        setTertiaryGradient(colorScheme.getTertiaryGradient())
        setQuaternaryGradient(colorScheme.getQuaternaryGradient())
        setSurfaceGradient(colorScheme.getSurfaceGradient())
        setBackgroundGradient(colorScheme.getBackgroundGradient())
        setAccentGradient(colorScheme.getAccentGradient())
        setPrimarySurface(colorScheme.getPrimarySurface())
        setSecondarySurface(colorScheme.getSecondarySurface())
        setTertiarySurface(colorScheme.getTertiarySurface())
        setQuaternarySurface(colorScheme.getQuaternarySurface())
        // Carries the source's surfaceColor value; windowBackground is copied separately below.
        setBackground(colorScheme.getBackground())
        setErrorGradient(colorScheme.getErrorGradient())
        setWarningGradient(colorScheme.getWarningGradient())
        setSuccessGradient(colorScheme.getSuccessGradient())
        setError(colorScheme.getError())
        setWarning(colorScheme.getWarning())
        setSuccess(colorScheme.getSuccess())
        setInfo(colorScheme.getInfo())
        // Copied from getWindowBackground, not getBackground, because the two cells hold different
        // constructor values.
        setWindowBackground(colorScheme.getWindowBackground())
        setInfoGradient(colorScheme.getInfoGradient())
        setText(colorScheme.getText())
        setTextSecondary(colorScheme.getTextSecondary())
        setIcon(colorScheme.getIcon())
        setIconSecondary(colorScheme.getIconSecondary())
        setShadow(colorScheme.getShadow())
        setOutline(colorScheme.getOutline())
        // After this call, isDarkTheme reports the source scheme's flag along with its colors.
        setIsDark(colorScheme.isDarkTheme())
    }

// endregion
}
