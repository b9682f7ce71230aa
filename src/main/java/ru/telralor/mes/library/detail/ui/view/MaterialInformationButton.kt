/*
 * A row with an icon and a title, whose icon, optional tint and text come from XML attributes at
 * inflation; the title can be read or replaced afterwards.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding.MaterialInfoButtonBinding
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class MaterialInformationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = MaterialInfoButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Attribute indices refer to positions within StyleableAttrIds.MaterialInformationButton
        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrIds.MaterialInformationButton, defStyleAttr, 0
        )
        binding.infoIcon
            .setImageResource(
                a.getResourceId(
                    0, R.drawable.ic_info
                )
            )
        // -1 marks a missing attribute, so the icon keeps its drawable's own colors unless a tint
        // resource is given.
        val iconTintRes: Int = a.getResourceId(1, -1)
        if (iconTintRes != -1) {
            binding.infoIcon.setImageTintList(ContextCompat.getColorStateList(context, iconTintRes))
        }
        binding.titleText.apply {
            // Comes from attribute 2; it is null when absent, which leaves the title empty.
            text = a.getString(2)
        }
        // Recycled only after all three attributes have been read. Later title access goes
        // straight to the binding.
        a.recycle()
    }

    var title: CharSequence?
        get() = binding.titleText.text
        set(value) {
            binding.titleText.text = value
        }

}
