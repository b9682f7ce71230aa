/*
 * Shows a material's moderation status as a tinted, colored text badge inside a frame. Assigning
 * `status` drives everything. Null or UNKNOWN hides the view. Any other value runs the four apply
 * helpers and then shows the view. Each helper reads the stored `status` field, so the field must
 * be set before they run. Shape, tint, label and text color are chosen per status independently,
 * and NEW is drawn on the bordered shape.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.telralor.mes.R
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus

@StabilityInferred(parameters = 0)
class MaterialModerationStatusView : FrameLayout {

    /**
     * Badge label; every apply helper writes to it, so it has to be bound before the first status
     * assignment.
     */
    private val statusText: TextView

    var status: MaterialModerationStatus? = null
        set(value) {
            // Stored first because the apply helpers read `status` instead of taking the new value
            // as a parameter.
            field = value
            when (value) {
                null -> isVisible = false
                MaterialModerationStatus.UNKNOWN -> isVisible = false
                else -> {
                    applyBackground()
                    applyBackgroundTint()
                    applyText()
                    applyTextColor()
                    isVisible = true
                }
            }
        }

    /**
     * `statusText` is looked up before `status` is assigned, because the setter may call the apply
     * helpers that use it.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.material_moderation_status, this)
        statusText = findViewById(R.id.tvStatus)
        // In the layout editor the badge previews as ACCEPTED; at runtime it starts as null and
        // therefore hidden.
        status = if (isInEditMode) {
            MaterialModerationStatus.ACCEPTED
        } else {
            null
        }
    }

    private fun applyBackground() {
        val resource = if (status == MaterialModerationStatus.NEW) {
            R.drawable.bg_material_moderation_status_bordered
        } else {
            R.drawable.bg_material_moderation_status
        }
        // If the drawable cannot be loaded, the label keeps whatever background it already had.
        val drawable = ContextCompat.getDrawable(context, resource)
        if (drawable != null) {
            statusText.background = drawable
        }
    }

    private fun applyBackgroundTint() {
        val colorRes = when (status) {
            MaterialModerationStatus.ACCEPTED -> R.color.fig_green_light
            MaterialModerationStatus.FOR_APPROVAL -> R.color.orange_sunset_light
            MaterialModerationStatus.REJECTED -> R.color.reset_subjects
            // NEW shares the neutral tint with the cases the setter hides, so only its bordered
            // shape sets it apart.
            MaterialModerationStatus.NEW, MaterialModerationStatus.UNKNOWN, null -> R.color.old_asphalt
        }
        if (colorRes != 0) {
            statusText.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
        }
    }

    private fun applyText() {
        statusText.text = when (status) {
            MaterialModerationStatus.ACCEPTED -> context.getString(R.string.material_status_accepted)
            MaterialModerationStatus.FOR_APPROVAL -> context.getString(R.string.material_status_for_approval)
            MaterialModerationStatus.REJECTED -> context.getString(R.string.material_status_rejected)
            MaterialModerationStatus.NEW -> context.getString(R.string.material_status_new)
            // The setter hides the view for these values and never calls `applyText` with them, so
            // this branch only keeps the `when` exhaustive.
            MaterialModerationStatus.UNKNOWN, null -> ""
        }
    }

    private fun applyTextColor() {
        val colorRes: Int = when (status) {
            MaterialModerationStatus.ACCEPTED -> R.color.message_notification_success
            MaterialModerationStatus.FOR_APPROVAL -> R.color.orange_sunset
            MaterialModerationStatus.REJECTED -> R.color.red_rose
            MaterialModerationStatus.NEW, MaterialModerationStatus.UNKNOWN, null -> R.color.redesign_black
        }
        statusText.setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
