/*
 * An ImageView that takes its height from the height measure spec and sizes its width to keep the
 * drawable's aspect ratio.
 */
package ru.telralor.mes.common_ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class ImageViewHeightFit @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0

) : AppCompatImageView(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // The width spec is ignored. For example, a spec size of 100 gives a height of 100; a
            // 200x100 drawable then gives ceil(100 * 200 / 100) = 200 as the width.
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val scaledWidth = ceil(heightSize.toFloat() * drawable.intrinsicWidth / drawable.intrinsicHeight).toInt()
            setMeasuredDimension(scaledWidth, heightSize)
        }
    }

}
