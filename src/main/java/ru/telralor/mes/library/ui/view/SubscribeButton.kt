/*
 * A text-styled button that shows whether the user is subscribed to a publisher. The constructor
 * sets fixed padding from dimension resources. showLoading switches to a loading text with a
 * refresh icon. setSubscribed chooses one of two states. Each of these calls sets text, color,
 * icon and background, so the last call fully decides the look.
 */
package ru.telralor.mes.library.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.telralor.mes.R

class SubscribeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.default_margin)
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.default_margin_middle)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    fun showLoading() {
        text = context.getString(R.string.loading)
        setTextColor(ContextCompat.getColor(context, R.color.textColor))
        // The icon goes only on the left. The zeros leave the top, right and bottom empty.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refresh, 0, 0, 0)
        // Loading uses the same text color and background as the unsubscribed state and differs
        // only in text and icon.
        setBackgroundResource(R.drawable.bg_publisher_subscribe_fill_white)
    }

    fun setSubscribed(isSubscribed: Boolean) {
        // For example, setSubscribed(false) after showLoading brings back the subscribe text and
        // icon, while the color and background stay the same.
        text = when {
            isSubscribed -> context?.getString(R.string.publisher_subscribed)
            else -> context?.getString(R.string.publisher_subscribe)
        }

        setTextColor(
            if (isSubscribed) {
                ContextCompat.getColor(context, R.color.subscribedTextColor)
            } else {
                ContextCompat.getColor(context, R.color.textColor)
            },
        )

        setCompoundDrawablesWithIntrinsicBounds(
            if (isSubscribed) R.drawable.ic_subscribed else R.drawable.ic_subscribe,
            0,
            0,
            0,
        )

        setBackgroundResource(
            if (isSubscribed) {
                R.drawable.bg_publisher_subscribed
            } else {
                R.drawable.bg_publisher_subscribe_fill_white
            },
        )
    }
}
