/*
 * A settings row that pairs a switch with an optional icon, title, subtitle and separator, all
 * configured once from XML attributes in the init block. Clicking the row toggles the switch, and
 * the switch's change listener passes the new state to the callback given to bind. The preselect
 * flag is state shared by setCheckedSilently and both listeners: while it is true, state changes
 * do not reach the callback and row clicks do nothing. Clicks have no effect until bind runs,
 * because bind is the only place the listeners are installed.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.ui.binding.SwitchItemBinding
import io.reactivex.disposables.CompositeDisposable
import app.ui.setVisible
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds

class SwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = SwitchItemBinding.inflate(LayoutInflater.from(context), this)
    private val holder = CompositeDisposable()

    val swItem: SwitchCompat = binding.switchItem
    /**
     * True only during setCheckedSilently; the listeners installed by bind check it to ignore
     * changes made there.
     */
    var preselect = false

    init {
        // Reads the SwitchItemView styleable attributes; every value must be read before the
        // recycle call further down.
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrIds.SwitchItemView,
            defStyleAttr,
            0
        )

        findViewById<ImageView>(R.id.image).apply {
            val imageResource = arr.getResourceId(
                2,
                -1
            )
            // -1 is the "not set" marker, so the layout's own image stays when no resource is
            // given.
            if (imageResource != -1) setImageResource(imageResource)


            val imageTint = arr.getResourceId(
                4,
                -1
            )
            if (imageTint != -1) imageTintList = ContextCompat.getColorStateList(context, imageTint)

            swItem.isChecked = arr.getBoolean(
                0,
                false
            )

            // The icon view is hidden whenever no image resource was supplied, so a tint or size
            // alone never shows it.
            setVisible(imageResource != -1)

            // The dimension at index 3 sets both width and height, so the icon is always square;
            // with no value both fall back to WRAP_CONTENT.
            layoutParams = layoutParams.apply {
                arr.getDimensionPixelSize(
                    3,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).let { size ->
                    height = size
                    width = size
                }
            }
        }


        findViewById<TextView>(R.id.tvTitle).apply {
            text = arr.getString(
                8
            ).apply {
                // Inside apply the receiver is the string, but isVisible refers to the TextView,
                // so a null or empty title hides the view.
                isVisible = !isNullOrEmpty()
            }

            setTextColor(
                ContextCompat.getColor(
                    context,
                    arr.getResourceId(9, R.color.textColor)
                )
            )

            typeface = ResourcesCompat.getFont(
                context,
                arr.getResourceId(10, R.font.lato_medium)
            )
        }

        findViewById<TextView>(R.id.tvSubTitle).apply {
            text = arr.getString(
                5
            ).apply {
                isVisible = !isNullOrEmpty()
            }

            setTextColor(
                ContextCompat.getColor(
                    context,
                    arr.getResourceId(
                        6,
                        R.color.textSecondaryColor
                    )
                )
            )

            typeface = ResourcesCompat.getFont(
                context,
                arr.getResourceId(7, R.font.lato_regular)
            )
        }

        findViewById<View>(R.id.separator).apply {
            // The separator is shown by default and hidden only when the boolean at index 1 is
            // true.
            isVisible = !arr.getBoolean(
                1,
                false
            )
        }

        // Returns the TypedArray to the system; any arr access after this line is invalid.
        arr.recycle()
        val outValue = TypedValue()
        val theme: Resources.Theme = context.theme

        // Resolving the theme's selectableItemBackground gives the whole row the platform's
        // pressed feedback.
        theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue, true
        )
        setBackgroundResource(outValue.resourceId)
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        swItem.isEnabled = isEnabled
        // Disabling both blocks the switch and dims the whole row to half opacity, e.g.
        // setEnabled(false) gives alpha 0.5.
        alpha = when (isEnabled) {
            true -> 1f
            else -> 0.5f
        }
    }

    // Changes the switch state without notifying the listener
    fun setCheckedSilently(checked: Boolean) {
        preselect = true
        val enabled = swItem.isEnabled
        // The switch is disabled around the state change and re-enabled only if it was enabled
        // before, so an already disabled switch stays disabled.
        if (enabled) swItem.isEnabled = false
        swItem.isChecked = checked
        if (enabled) swItem.isEnabled = true
        preselect = false
    }

    /**
     * When visible is false the row is hidden and no listeners are installed, so earlier listeners
     * stay in place.
     */
    fun bind(visible: Boolean = true, checked: Boolean = false, listener: (Boolean)-> Unit) {
        setVisible(visible)
        if(visible) {
            setCheckedSilently(checked)
            swItem.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!preselect) listener(isChecked)

            }
            // A row click flips the switch, which fires the change listener above, so the callback
            // runs once per click.
            setOnClickListener {
                if (!preselect) swItem.isChecked = !swItem.isChecked
            }
        }
    }

    fun isChecked() = swItem.isChecked
}
