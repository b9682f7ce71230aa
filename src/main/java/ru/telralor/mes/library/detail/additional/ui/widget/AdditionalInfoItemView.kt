/*
 * A labelled info row: its title is read once from a styled attribute when the row is inflated.
 * The info text is set later through setInfo, which also shows or hides the whole row, and getInfo
 * reads that text back.
 */
package ru.telralor.mes.library.detail.additional.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AdditionalInfoItemBinding
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class AdditionalInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = AdditionalInfoItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Index 0 of the styleable array holds the title string resource. getResourceId returns 0
        // when the attribute is absent, which leaves the title empty.
        context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.ADDITIONAL_INFO_ITEM_VIEW, defStyleAttr, 0).run {
            val stringResId = getResourceId(0, 0)
            binding.tvTitle.text = if (stringResId != 0) {
                context.getString(stringResId)
            } else {
                ""
            }
            recycle()
        }

        // In the layout preview the row is filled with sample text, so it is visible there.
        if (isInEditMode) {
            val message = context.getString(R.string.additional_info)
            setInfo(message)
        }
    }

    fun setInfo(value: String) {
        binding.tvInfo.text = value
        // A blank value, including whitespace only, hides the row with GONE, so it takes no layout
        // space.
        visibility = if (value.isBlank()) View.GONE else View.VISIBLE
    }

    fun getInfo(): String = binding.tvInfo.text.toString()

}
