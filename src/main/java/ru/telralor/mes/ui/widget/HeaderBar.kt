/*
 * A header bar with a back button and either a centered title or a search field, configured from
 * XML attributes in init. showSearch switches between the title and the search field. On every
 * layout pass, the title gets padding that offsets its container's position so the text stays
 * centered across the whole bar.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.binding.ViewHeaderBarBinding
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class HeaderBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ViewHeaderBarBinding = ViewHeaderBarBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    var onBackClickListener: (() -> Unit)? = null
        @JvmName("setOnBackClickListenerValue") set

    /**
     * Same as assigning onBackClickListener; lets callers pass the listener as a trailing lambda.
     */
    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    /**
     * Also set from init using an attribute value.
     */
    var showSearch: Boolean = false
        set(value) {
            field = value
            titleView.isVisible = !value
            searchView.isVisible = value
        }

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    /**
     * These are initialized in declaration order, after binding has inflated the layout and before
     * init runs. Init needs them because the showSearch and title setters use titleView and
     * searchView.
     */
    val searchView: MaterialsSearchView = findViewById(R.id.svMaterialsSearchView)
    private val titleContainer: View = findViewById(R.id.tvHeaderTitleContainer)
    private val titleView: TextView = findViewById(R.id.tvHeaderTitle)

    init {
        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.headerBarAttrs, defStyleAttr, 0)

        findViewById<ImageView>(R.id.ivHeaderBackIcon).setImageResource(
            styledAttributes.getResourceId(
                0,
                R.drawable.ic_icon_left
            )
        )
        showSearch = styledAttributes.getBoolean(3, false)
        title = styledAttributes.getString(4).orEmpty()
        searchView.hint = (styledAttributes.getString(1)
            .orEmpty())

        // The button is made visible, and the title margin is cleared, only when the attribute at
        // index 2 is true; otherwise its layout visibility stays. The click listener is always
        // attached.
        findViewById<View>(R.id.btnHeaderBack).let {
            if (styledAttributes.getBoolean(2, false)) {
                it.visibility = View.VISIBLE
                (titleContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0
            }
            it.setOnClickListener { onBackClickListener?.invoke() }
        }
        styledAttributes.recycle()

        // android:background is read separately as a resource id, with headerColor as the default,
        // and is then applied through setBackgroundResource.
        val taBackground = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background))
        val backgroundColor = taBackground.getResourceId(0, R.color.headerColor)
        taBackground.recycle()
        setBackgroundResource(backgroundColor)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateTitlePadding()
    }

    // Offsets the title so that it stays centered relative to the whole bar
    private fun updateTitlePadding() {
        // In search mode the title is hidden, so there is nothing to center.
        if (showSearch) return
        // Example: a bar width of 400 and a container at left 80 with width 200 give a center of
        // 180, so d = (200 - 180) * 2 = 40. A start padding of 40 moves the text center right by
        // 20, to 200. A negative d becomes end padding instead.
        val d =
            ((width / 2) - ((titleContainer.left + (titleContainer.width / 2)))) * 2
        val start = if (d > 0) d else 0
        val end = if (d < 0) -d else 0
        // This runs from onLayout, and setPadding asks for a new layout. Changing the padding only
        // when it differs stops an endless chain of layout passes.
        if (start != titleView.paddingLeft || end != titleView.paddingRight) {
            titleView.setPadding(start, 0, end, 0)
        }
    }
}
