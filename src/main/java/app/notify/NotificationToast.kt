/*
 * Shows a toast near the top of the screen using a custom inflated layout. The layout's text view
 * gets the message and a background tint chosen by notification type. Two helpers map the type,
 * one to a duration and one to a color resource.
 */
package app.notify

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.network.LayoutIds
import resources.AnswerColorIds
import resources.ChartIds
import ui.helpers.DpConverter
import ui.message.NotificationType

object NotificationToast {

    /**
     * Success maps to LENGTH_SHORT, while ServerError and LocalError both map to LENGTH_LONG.
     */
    private fun toastDuration(type: NotificationType): Int {
        val durationSuccess = Toast.LENGTH_SHORT
        val durationError = Toast.LENGTH_LONG
        return if (type == NotificationType.Success) durationSuccess else durationError
    }

    private fun applyBackgroundTint(view: TextView, type: NotificationType) {
        val colorId = when (type) {
            NotificationType.ServerError -> AnswerColorIds.secondColorId
            NotificationType.LocalError -> AnswerColorIds.firstColorId
            NotificationType.Success -> AnswerColorIds.thirdColorId
        }
        // Skips tinting when the id is 0, which leaves the layout's background as inflated.
        if (colorId != 0) {
            view.backgroundTintList = ContextCompat.getColorStateList(view.context, colorId)
        }
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun show(context: Context, text: String, notificationType: NotificationType) {
        val toast = toastDuration(notificationType).let { duration ->
            Toast.makeText(context, text, duration)
        }
        toast.apply {
            // Centered at the top with a 20 dp downward offset, which DpConverter turns into
            // pixels.
            setGravity(
                Gravity.TOP,
                0,
                DpConverter.dp(20)
            )

            // Inflated with no parent, which the InflateParams suppression covers, and it replaces
            // the default toast view.
            view = LayoutInflater.from(context)
                .inflate(
                    LayoutIds.layoutId,
                    null
                )

            // If the layout lacks this TextView, the toast shows without the message or the tint.
            view?.findViewById<TextView>(ChartIds.chartPercentId)?.apply {
                setText(text)
                applyBackgroundTint(this, notificationType)
            }

            show()
        }
    }

}
