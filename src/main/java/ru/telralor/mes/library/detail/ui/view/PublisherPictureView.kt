/*
 * Draws a round publisher avatar: a colored oval background with a white letter or initials on
 * top. The constructor reads the letter's text size from styled attributes. Both public setters
 * resolve a color resource into a ColorStateList and pass it to `applyStyle`. That method fills
 * the background and, for dark backgrounds, outlines it in the same color. `setColorAndText` takes
 * the color directly, while `setColorAndTextForId` derives it from an id through a fixed palette.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.PublisherPictureViewBinding
import dimens.dp
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

@StabilityInferred(parameters = 0)
class PublisherPictureView : FrameLayout {
    val binding = PublisherPictureViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Fallback oval, used only when the view's current background is not already a
     * GradientDrawable; the same instance is reused across calls.
     */
    private val shapeDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        with(context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.publisherPictureView, defStyleAttr, 0)) {
            // Index 0 is the first attribute of the `publisherPictureView` styleable; when it is
            // absent, `text_size_14` is used. The value is in pixels, hence `COMPLEX_UNIT_PX`
            // below.
            val pictureSize = getDimension(
                0,
                resources.getDimension(R.dimen.text_size_14)
            )
            binding.pictureLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, pictureSize)
            // Returns the TypedArray to its pool; it must not be read after this.
            recycle()
        }
    }

    private fun applyStyle(colorStateList: ColorStateList, isDarkBackground: Boolean, pictureIcon: String) {
        // Reuses an existing GradientDrawable background, so a shape set in XML keeps its geometry
        // and only its colors change.
        val drawable: GradientDrawable = background as? GradientDrawable ?: shapeDrawable
        drawable.color = colorStateList
        if (isDarkBackground) {
            drawable.setStroke(1.dp, colorStateList)
        }
        background = drawable

        binding.pictureLetter.text = pictureIcon
        binding.pictureLetter.setTextColor(Color.WHITE)
    }

    @ColorRes
    private fun pickColor(id: Long?): Int {
        // A null id, or one equal to -1, falls back to 1. For example, null gives index 1
        // (`sunglow`) and id 9 gives 9 % 7 = 2 (`red_rose`).
        val value = id?.toInt() ?: 1
        val index = if (value != -1) value else 1
        return PALETTE_COLORS[index % PALETTE_COLORS.size]
    }

    private fun resolveColorStateList(context: Context, @ColorRes colorResId: Int): ColorStateList {
        // The theme-aware `Resources` overload exists from API 23; older devices go through
        // `AppCompatResources`.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColorStateList(colorResId, getContext().theme)
        } else {
            AppCompatResources.getColorStateList(getContext(), colorResId)
        }
    }

    /**
     * `isDarkBackground` defaults to true, so callers that omit it also get the outline.
     */
    fun setColorAndText(@ColorRes textColor: Int, text: String, isDarkBackground: Boolean = true) {
        val context = getContext()
        val colorStateList = resolveColorStateList(context, textColor)
        applyStyle(colorStateList, isDarkBackground, text)
    }

    fun setColorAndTextForId(id: Long, text: String, isDarkBackground: Boolean) {
        val context = getContext()
        val colorStateList = resolveColorStateList(context, pickColor(id))
        applyStyle(colorStateList, isDarkBackground, text)
    }

    companion object {
        private val PALETTE_COLORS = listOf(
            R.color.amethyst_starling,
            R.color.sunglow,
            R.color.red_rose,
            R.color.orange_sunset,
            R.color.munsell_blue,
            R.color.fig_green,
            R.color.blue_primrose
        )
    }
}
