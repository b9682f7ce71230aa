/*
 * A filter-apply button with a count badge. The badge is shown only while the button is enabled
 * and the count differs from "0". Both the count setter and setEnabled apply that rule, and
 * setEnabled also switches the text and badge colors. Taps are forwarded to clickListener.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.ViewFiltersApplyButtonLayoutBinding
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.ext.applyRippleEffect
import ru.telralor.mes.common_ui.ext.applyTint

class FiltersApplyButtonLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewFiltersApplyButtonLayoutBinding =
        ViewFiltersApplyButtonLayoutBinding.inflate(LayoutInflater.from(context), this)

    var clickListener: (() -> Unit)? = null

    /**
     * The getter returns the shown text. For example, "3" on an enabled button shows the badge,
     * while "0", or any value on a disabled button, hides it.
     */
    var count: String
        get() = binding.countText.text.toString()
        set(value) {
            with(binding.countText) {
                visibility = if (binding.applyButton.isEnabled && value != "0") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            binding.countText.text = value
        }

    init {
        binding.applyButton.setOnClickListener { clickListener?.invoke() }
        binding.applyButton.applyRippleEffect(R.color.selector_apply_btn)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Enabled uses white text on a white_alpha badge tint. Disabled uses secondary text on the
        // third background color.
        val textColor = if (enabled) ContextCompat.getColor(context, R.color.white)
        else ContextCompat.getColor(context, R.color.textSecondaryColor)
        val tintColor = if (enabled) R.color.white_alpha else R.color.thirdBackgroundColor
        binding.apply {
            applyButton.isEnabled = enabled
            // Uses the current badge text, so the rule stays the same whether enabled or count
            // changed last.
            countText.visibility = if (enabled && countText.text != "0") View.VISIBLE else View.GONE
            messageText.setTextColor(textColor)
            countText.setTextColor(textColor)
            countText.applyTint(tintColor)
        }
    }
}
