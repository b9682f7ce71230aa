/*
 * Wraps ViewListItemBinding, which is inflated and attached to this FrameLayout at construction,
 * and exposes the themeTitle text as a title property that has no backing field of its own.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.ViewListItemBinding

class TitleView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    var title: String?
        get() = binding.themeTitle.text.toString()
        set(value) {
            binding.themeTitle.setText(value)
        }

    val binding: ViewListItemBinding = ViewListItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )
}
