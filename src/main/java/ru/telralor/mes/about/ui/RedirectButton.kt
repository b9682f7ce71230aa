/*
 * Compound button that inflates its own layout and fills an icon, a title and a redirect label
 * from styled attributes, then applies a ripple background and equal padding on every side.
 */
package ru.telralor.mes.about.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class RedirectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_redirect_button, this)
        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(
            attrs, StyleableAttrIds.REDIRECT_BUTTON,
            defStyleAttr, 0
        )
        val ivRedirectIcon = findViewById<ImageView>(R.id.ivRedirectIcon)
        val tvButtonTitle = findViewById<TextView>(R.id.tvButtonTitle)
        val tvButtonRedirect = findViewById<TextView>(R.id.tvButtonRedirect)
        // Index 0 of REDIRECT_BUTTON is the icon; when it is absent, ic_corner_up_right is shown.
        ivRedirectIcon.setImageResource(
            typedArray.getResourceId(
                0,
                R.drawable.ic_corner_up_right
            )
        )
        // Index 2 is the title and index 1 the redirect label; an absent attribute gives null
        // text.
        tvButtonTitle.setText(typedArray.getString(2))
        tvButtonRedirect.setText(typedArray.getString(1))
        typedArray.recycle()
        setBackgroundResource(R.drawable.ripple_rectangle_button)
        val padding = theme.getResources().getDimensionPixelSize(R.dimen.default_margin)
        setPadding(padding, padding, padding, padding)
    }
}
