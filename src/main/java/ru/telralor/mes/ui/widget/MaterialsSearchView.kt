/*
 * Wraps a search text field with a clear button and forwards user actions through three optional
 * callbacks. A single text watcher drives both the clear button's visibility and
 * queryChangedListener. Any change to the text, whether typed, assigned through query or cleared,
 * therefore reaches that callback.
 */
package ru.telralor.mes.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.MaterialsSearchBinding
import ru.telralor.mes.R

class MaterialsSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = MaterialsSearchBinding.inflate(LayoutInflater.from(context), this)

    /**
     * These look up, by id, views that the binding has already inflated into this frame.
     */
    private val searchField: EditText = findViewById(R.id.etSearch)
    private val clearButton: View = findViewById(R.id.ivClearButton)

    var query: String
        get() = searchField.text.toString()
        set(value) {
            searchField.setText(value)
            // Places the cursor after the last character of the new text.
            searchField.setSelection(value.length)
        }

    var hint: String?
        get() = searchField.hint?.toString()
        set(value) {
            searchField.hint = value
        }

    var queryChangedListener: ((String) -> Unit)? = null
    var clearClickListener: (() -> Unit)? = null
    var clickListener: (() -> Unit)? = null

    init {
        setupListeners()
    }

    /**
     * The button is visible only while the field holds text, so it never offers to clear an empty
     * query.
     */
    private fun updateClearButtonVisibility() {
        clearButton.isVisible = query.isNotEmpty()
    }

    /**
     * setText fires the watcher first, so queryChangedListener receives the empty string before
     * clearClickListener runs.
     */
    fun clearQuery() {
        searchField.setText("")
        clearClickListener?.invoke()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateClearButtonVisibility()
                queryChangedListener?.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Reports taps on ACTION_UP and returns false, so the field still handles the touch
        // itself.
        searchField.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                clickListener?.invoke()
            }
            false
        }

        clearButton.setOnClickListener { clearQuery() }
    }
}
