/*
 * Returns true only when the night-mode bits equal NO, so an undefined night mode counts as not
 * light.
 */
package ru.telralor.mes.utils

import android.content.Context

fun Context.isLightTheme() = resources.configuration.uiMode.and(
    android.content.res.Configuration.UI_MODE_NIGHT_MASK
) == android.content.res.Configuration.UI_MODE_NIGHT_NO
