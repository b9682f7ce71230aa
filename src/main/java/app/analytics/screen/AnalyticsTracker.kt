/*
 * Reports screen views. trackScreen sends a name built from the user type and the screen's display
 * name to AppActions.shareWith when an activity is given. It then calls one further AppActions
 * method, picked by screen type.
 */
package app.analytics.screen

import android.app.Activity
import app.actions.AppActions
import app.di3.UserSessionData

class AnalyticsTracker(
    private val analytics: AppActions,
    private val userSessionData: UserSessionData
) {
    fun trackScreen(context: Activity?, screenType: ScreenType) {
        context?.let {
            // For example, a user type whose friendly name is "U" on ScreenType.Library gives
            // "U_Библиотека".
            val combinedName = "${userSessionData.type.getUserFriendlyName()}_${screenType.displayName}"
            analytics.shareWith(it, combinedName)
        }
        
        // This runs even when context is null; screen types not listed here reach else and trigger
        // nothing.
        when (screenType) {
            ScreenType.Schedule -> analytics.hideKeyboard()
            ScreenType.Downloads -> analytics.openAbout()
            ScreenType.Favorites -> analytics.acceptTerms()
            ScreenType.Channels -> analytics.resumeSync()
            ScreenType.Journal -> analytics.showDialog()
            ScreenType.CreatedMaterials -> analytics.scrollToTop()
            ScreenType.Library -> analytics.openSettings()
            ScreenType.Feed -> analytics.sendFeedback()
            ScreenType.Filters -> analytics.refreshList()
            ScreenType.SubjectSelector -> analytics.cancelDownload()
            ScreenType.ThemeSelector -> analytics.confirmExit()
            ScreenType.Collections -> analytics.openCamera()
            ScreenType.SearchHistory -> analytics.rateApp()
            else -> { /* No action for other screen types */ }
        }
    }
}
