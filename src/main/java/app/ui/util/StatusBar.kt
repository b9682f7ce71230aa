/*
 * Activity extensions that set the status bar colour and switch the light-icon mode.
 * setStatusBarColor does the work. The resource and reset variants hand it either a resolved
 * resource colour or white with light mode.
 */
package app.ui.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.telralor.mes.R

fun Activity.setStatusBarColor(@ColorInt color: Int, isLightStatusBar: Boolean): Window? {
    // With no window it returns null and changes nothing.
    val window = this.window ?: return null

    var nonNullableColor: Int = color
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt < Build.VERSION_CODES.M && isLightStatusBar) // поддержка светлого статус бара для Android < 6
        // The light-icon flag is only set from API 23 on, so on older versions a gray resource
        // replaces the requested colour.
        nonNullableColor = ContextCompat.getColor(this, R.color.gray_75)
    if (sdkInt >= Build.VERSION_CODES.M) { // декор только с 6 версии
        nonNullableColor.let {
            // Only the light-status-bar bit is toggled: OR sets it, and AND with its inverse
            // clears it, so other visibility flags are kept.
            window.decorView.systemUiVisibility =
                if (isLightStatusBar)
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
    window.statusBarColor = nonNullableColor

    return window
}

fun Activity.setStatusBarColorRes(@ColorRes colorRes: Int, isLightStatusBar: Boolean) {
    setStatusBarColor(ContextCompat.getColor(this, colorRes), isLightStatusBar)
}

/**
 * Установка белого статус бара
 */
fun Activity.resetStatusBarColor(): Window? {
    // The window is checked here too, so the function can return null instead of the result of
    // setStatusBarColor.
    val window = this.window ?: return null

    setStatusBarColor(Color.WHITE, isLightStatusBar = true)
    return window
}

/**
 * Below API 23 nothing is changed and the status bar keeps its current colour.
 */
fun Activity.resetStatusBarIfSupported() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resetStatusBarColor()
    }
}
