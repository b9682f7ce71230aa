/*
 * Restyles a view's existing background in place: one helper wraps it in a ripple that uses the
 * same drawable as content and mask, and the other tints it with a single color.
 */
package ru.telralor.mes.common_ui.ext

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Добавление эффекта ряби
 */
fun View.applyRippleEffect(@ColorRes rippleColorRes: Int) {
    // Does nothing when there is no background. The drawable is mutated first so the changes do
    // not touch state shared with other users of it.
    background?.let {
        val mask = DrawableCompat.wrap(it.mutate())
        background = RippleDrawable(
            ColorStateList.valueOf(ContextCompat.getColor(context, rippleColorRes)),
            mask,
            mask
        )
    }
}

fun View.applyTint(@ColorRes tintColorRes: Int) {
    val unwrappedDrawable = background ?: return
    val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable.mutate())
    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(ContextCompat.getColor(context, tintColorRes)))
    background = wrappedDrawable
}
