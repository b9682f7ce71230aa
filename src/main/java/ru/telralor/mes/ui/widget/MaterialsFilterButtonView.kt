/*
 * A filter button whose count label and active marker are both driven by one property.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.ui.binding.MaterialsFilterButtonBinding

class MaterialsFilterButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = MaterialsFilterButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every assignment rewrites the label, even for 0, but the active marker shows only for
     * positive values, so 0 or a negative count hides it.
     */
    var filterCount: Int = 0
        set(value) {
            field = value
            binding.tvFiltersCount.text = value.toString()
            binding.vFiltersActive.isVisible = value > 0
        }

}
