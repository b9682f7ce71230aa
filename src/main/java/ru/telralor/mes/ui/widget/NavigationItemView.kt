/*
 * A menu row with an icon, title, separator, arrow and lock icon. It is configured once from
 * styled XML attributes and is later shown, locked and made clickable through bind. All attribute
 * reads happen in init before the typed array is recycled, and the row then takes the theme's
 * selectable background for touch feedback.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.ViewNavigationItemBinding
import app.ui.setVisible
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class NavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewNavigationItemBinding.inflate(LayoutInflater.from(context), this)
    init {
        val styledAttrs = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrIds.navigationItemView,
            defStyleAttr,
            0,
        )

        val imageView: ImageView = findViewById(R.id.image)
        val title: TextView = findViewById(R.id.title)
        val separator: View = findViewById(R.id.separator)
        val arrow: View = findViewById(R.id.arrow)
        val lockIcon: View = findViewById(R.id.ivLock)

        // -1 marks a missing resource, and without a source the image view is hidden rather than
        // left empty.
        val src = styledAttrs.getResourceId(2, -1)
        if (src != -1) imageView.setImageResource(src)
        imageView.setVisible(src != -1)

        // Falls back to the textColor resource when index 6 is unset.
        val titleColor = styledAttrs.getColor(
            6,
            ContextCompat.getColor(context, R.color.textColor)
        )
        if (titleColor != -1) title.setTextColor(titleColor)

        // The tint is applied only when a color state list resource is given, otherwise the image
        // keeps its own colors.
        val colorTint = styledAttrs.getResourceId(4, -1)
        if (colorTint != -1) imageView.imageTintList = ContextCompat.getColorStateList(context, colorTint)
        arrow.isVisible = styledAttrs.getBoolean(5, true)

        // Without a set size, both sides become WRAP_CONTENT. The image is forced square either
        // way, and setLayoutParams is called so the new size takes effect.
        val imageDimension = styledAttrs.getDimensionPixelSize(
            3,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        imageView.layoutParams.apply {
            height = imageDimension
            width = imageDimension
        }.also(imageView::setLayoutParams)

        title.text = styledAttrs.getString(7)

        // A true value at index 1 hides the separator. Index 0 defaults to true, so the lock icon
        // starts hidden unless the attribute is set to false.
        separator.isVisible = !styledAttrs.getBoolean(1, false)
        lockIcon.isVisible = !styledAttrs.getBoolean(0, true)

        styledAttrs.recycle()

        val tv = TypedValue()
        // Resolving with true yields a resource id rather than a raw value, which is what
        // setBackgroundResource takes.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
        setBackgroundResource(tv.resourceId)
    }

    /**
     * An unavailable row is only hidden, and its lock state and click listener stay as they were,
     * because both are set only for an available row.
     */
    fun bind(
        availableCondition: Boolean,
        lockedCondition: Boolean,
        onClicked: () -> Unit,
    ) {
        setVisible(availableCondition)

        if (availableCondition) {
            setLocked(lockedCondition)
            setOnClickListener { onClicked() }
        }
    }

    /**
     * Uses the binding's lockIcon (id ivLock), the same view that init looked up.
     */
    fun setLocked(locked: Boolean) {
        binding.lockIcon.setVisible(locked)
    }
}
