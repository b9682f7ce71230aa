/*
 * Checks the moderation status label. It stays hidden with no status and with UNKNOWN. For each of
 * four known statuses it is visible with its own string, text colour and background tint. The
 * expected resources sit in a map so one loop checks every status on the same view, which also
 * shows that each status overwrites the look of the one before.
 */
package ru.telralor.mes.library.detail.ui.view

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.ui.widget.themedContext

@RunWith(RobolectricTestRunner::class)
class MaterialModerationStatusViewTest {

    private val view = MaterialModerationStatusView(themedContext())
    /**
     * A getter, so every access looks the label up again inside the current view.
     */
    private val label: TextView get() = view.findViewById(R.id.tvStatus)

    @Test
    fun noStatusOrAnUnknownOneHidesTheLabel() {
        assertEquals(View.GONE, view.visibility)

        // ACCEPTED is set first, so hiding on UNKNOWN is seen after a visible state and not only
        // from the initial one.
        view.status = MaterialModerationStatus.ACCEPTED
        view.status = MaterialModerationStatus.UNKNOWN
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun eachKnownStatusShowsItsTextColourAndTint() {
        val expected = mapOf(
            MaterialModerationStatus.ACCEPTED to Triple(R.string.material_status_accepted, R.color.message_notification_success, R.color.fig_green_light),
            MaterialModerationStatus.FOR_APPROVAL to Triple(R.string.material_status_for_approval, R.color.orange_sunset, R.color.orange_sunset_light),
            MaterialModerationStatus.REJECTED to Triple(R.string.material_status_rejected, R.color.red_rose, R.color.reset_subjects),
            MaterialModerationStatus.NEW to Triple(R.string.material_status_new, R.color.redesign_black, R.color.old_asphalt),
        )
        for ((status, resources) in expected) {
            view.status = status

            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(view.context.getString(resources.first), label.text.toString())
            // Colours are resolved through the view's own context, so expected and shown values
            // come from the same theme.
            assertEquals(view.context.getColor(resources.second), label.currentTextColor)
            // The tint list is compared by its default colour, the one used for the view's normal
            // state.
            assertEquals(view.context.getColor(resources.third), label.backgroundTintList!!.defaultColor)
        }
    }
}
