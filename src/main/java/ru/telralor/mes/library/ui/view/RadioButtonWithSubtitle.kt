/*
 * A row made of a radio button, a title and a subtitle, inflated into this ConstraintLayout and
 * given its texts from XML attributes. A listener passed to setOnClickListener is stored and
 * always called with this row as the view. It is called when the whole row is clicked, which also
 * flips isChecked, and when the inner radio button is clicked directly.
 */
package ru.telralor.mes.library.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RadioButtonWithSubtitleBinding
import dimens.dp
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class RadioButtonWithSubtitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: RadioButtonWithSubtitleBinding
    var isChecked: Boolean
        get() = binding.radioButton.isChecked
        set(checked) {
            binding.radioButton.isChecked = checked
        }
    var title: String
        get() = binding.title.text.toString()
        set(title) {
            binding.title.text = title
        }
    var subtitle: String
        get() = binding.subtitle.text.toString()
        set(subtitle) {
            binding.subtitle.text = subtitle
        }
    private var clickListener: OnClickListener? = null

    init {
        // Inflated with this as the parent, so the bound views become children of the row.
        binding = RadioButtonWithSubtitleBinding.inflate(LayoutInflater.from(context), this)
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.RadioButtonWithSubtitle, 0, 0)
        // Attribute index 1 holds the title, index 0 the subtitle.
        title = typedArray.getString(1).orEmpty()
        subtitle = typedArray.getString(0).orEmpty()
        // Recycled once both strings are read. Missing strings become empty.
        typedArray.recycle()
        background = context.getDrawable(R.drawable.ripple_rectangle_button)
        val padding = 8.dp
        setPadding(0, padding, 0, padding)
        binding.radioButton.setOnClickListener { view: View -> notifyClick(view) }
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
        // The row gets this wrapper even when the listener is null. A row click then still toggles
        // the state and calls whatever listener is stored.
        super.setOnClickListener { view: View ->
            isChecked = !isChecked
            notifyClick(view)
        }
    }

    private fun notifyClick(v: View) {
        // The clicked view is ignored, so listeners always receive the row itself.
        clickListener?.onClick(this)
    }
}
