/*
 * Hosts the material rating layout. The binding inflates it into this ConstraintLayout during
 * construction and is exposed so callers fill its views directly.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MaterialRatingBinding

@StabilityInferred(parameters = 0)
class MaterialRatingView : ConstraintLayout {

    val binding = MaterialRatingBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
}
