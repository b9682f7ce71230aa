/*
 * Decides from a boolean preference whether the tablet distribution tip is shown, and stores the
 * user's do-not-show-again choice. Both methods do nothing while no view is attached.
 */
package app.tip

import android.content.SharedPreferences
import app.content3.ProfileManager
import schedulers.SchedulerProvider

class TabletTipPresenter(
    private val preferences         : SharedPreferences,
         schedulerProvider  : SchedulerProvider,
         profileManager     : ProfileManager
) : BasePresenter<TipView>(schedulerProvider, profileManager) {

    fun showDistributionTip() {
        val view = getState() ?: return

        // Defaults to false, so the tip shows until the user opts out.
        if (preferences.getBoolean("TABLET_VARIANT_DISTRIBUTION_TIP_DO_NOT_SHOW_AGAIN", false)) {
            view.hideTip()
        } else {
            view.showTip()
        }
    }

    fun setDoNotShowAgain(doNotShowAgain: Boolean) {
        val view = getState() ?: return

        // The tip is hidden even when false is stored, so it returns on the next
        // showDistributionTip.
        preferences.edit()
            .putBoolean("TABLET_VARIANT_DISTRIBUTION_TIP_DO_NOT_SHOW_AGAIN", doNotShowAgain)
            .apply()

        view.hideTip()
    }
}
