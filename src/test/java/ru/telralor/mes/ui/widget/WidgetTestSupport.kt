package ru.telralor.mes.ui.widget

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import org.robolectric.RuntimeEnvironment

/** An AppCompat-themed context, as the app's activities give their views. */
fun themedContext(): Context =
    ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)

/** Measures and lays out a view at the given size, as a parent would. */
fun View.layOut(width: Int, height: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, width, height)
}
