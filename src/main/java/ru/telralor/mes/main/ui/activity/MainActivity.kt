package ru.telralor.mes.main.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import app.base.BaseBindingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.binding.MainActivityBinding
import app.di4.injectSingleton
import app.dialogbuilder.AlertDialogBuilder
import com.google.android.play.core.common.IntentSenderForResultStarter
import exit.ExitConfirmable
import calvario.CalvaRioHandler
import loading.LoadingView
import navigation3.MenuHost
import navigation3.NavigationMenuStore
import ui.message.NotificationType
import moxy.ktx.moxyPresenter
import navigation.AppRouter
import conduction2.ConductionNavigator
import app.notifications2.NotificationMessagesFragment
import poll.UserPollFragment
import app.content3.ProfileManager
import app.di6.MesRouterDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.ui.activity.DeepLinkLaunchActivity.Companion.getBackUrl
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import ru.telralor.mes.utils.UiUtils
import di.provider.SecurityProviderHelper
import app.selection3.ChildSelectionView
import toggle.Toggleable
import updates.GarteTixUseCase

class MainActivity : BaseBindingActivity<MainActivityBinding>(), ChildSelectionView, ExitConfirmable, LoadingView,
    IntentSenderForResultStarter {

    /**
     * Gets fragmentNavigator in onResumeFragments and loses it in onPause, so it holds this
     * activity's navigator only between those two calls.
     */
    private val navigatorHolder: MesRouterDelegate by injectSingleton { mesRouterDelegate }
    private val bottomNavBinder: SecurityProviderHelper by injectSingleton { serversphereClient }
    private val providerHolder: ProfileManager by injectSingleton { provider }
    private val featureProvider: AppRouter by injectSingleton { accountStore }
    private val router: GarteTixUseCase by injectSingleton { jabberClient }
    /**
     * Built once on first use, bound to R.id.container with providerHolder and router, and the
     * same instance is handed to navigatorHolder on every resume.
     */
    private val fragmentNavigator by lazy {
        ConductionNavigator(this, R.id.container, providerHolder, router)
    }
    private val navigationListener by lazy { BottomNavigationListener() }
    /**
     * Registered in onCreate after the bottom menu is set up, and unregistered in onDestroy before
     * isInForeground is cleared.
     */
    private val concreteFragmentNotifier by lazy {
        CalvaRioHandler(featureProvider, this)
    }
    private val presenter by moxyPresenter { App.getSessionComponent().mainScreenPresenter }

    /**
     * Inflates the common menu into the given view and attaches the shared navigationListener; the
     * same view is returned so the call can be chained.
     */
    private fun setupBottomNavigation(bottomNavigationView: BottomNavigationView): BottomNavigationView {
        bottomNavigationView.apply {
            inflateMenu(R.menu.navigation_common)
            setOnItemSelectedListener(navigationListener)
        }
        return bottomNavigationView
    }

    /**
     * Configures a non-cancelable dialog in which the positive button asks the presenter to check
     * for updates and the negative button asks it to show an error message.
     */
    override fun showInstallUpdateDialog() {
        AlertDialogBuilder(this@MainActivity)
            .setCancelable(false)
            .setPositiveButtonListener(resId = R.string.app_update_install_text) { _, _ -> presenter.checkForUpdates() }
            .setNegativeButtonListener(resId = R.string.cancel) { _, _ -> presenter.showErrorMessage() }
            .setMessageRes(R.string.app_update_loading_complete_text)
    }

    /**
     * The tag lookup keeps a second NotificationMessagesFragment from being added while one
     * exists, and nothing opens while the binding is null or bottomNavigation is hidden by
     * setBottomNavigationVisible(false).
     */
    override fun showNotificationMessagesDialog() {
        if (supportFragmentManager.findFragmentByTag("NotificationFragment") == null && getBinding()?.bottomNavigation?.visibility == View.VISIBLE) {
            NotificationMessagesFragment.newInstance().show(supportFragmentManager, "NotificationFragment")
        }
    }

    /**
     * Only request code 9876 is handled here: any result other than RESULT_OK shows the
     * rejected-update error through showUpdateRejectedError, and other codes get only the base
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9876) {
            if (resultCode != Activity.RESULT_OK) {
                showUpdateRejectedError()
            }
            return
        }
    }

    /**
     * An active Toggleable fragment in the container swallows the back press; otherwise the
     * presenter decides the next step through openSearch, and super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        val concreteFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (concreteFragment is Toggleable && concreteFragment.isActive()) {
            return
        }
        presenter.openSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the redirect check, so the companion flag is true even when this instance
        // immediately hands off to LoginActivity.
        isInForeground = true
        // On redirect, LoginActivity starts with CLEAR_TOP and NEW_TASK, and all later setup
        // (menu, notifier, presenter calls, back-stack listener) is skipped.
        if (isRedirecting) {
            val intent = Intent(this, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            return
        }
        getBinding()?.bottomNavigation?.let { setupBottomNavigation(it) }
        concreteFragmentNotifier.register()
        bottomNavBinder.install(this)
        // Starts with the bottom navigation gone until something calls
        // setBottomNavigationVisible(true).
        setBottomNavigationVisible(false)
        // First launch only: after recreation the presenter is not asked again to open the main
        // menu, handle the launch intent's back URL or check for an app update.
        if (savedInstanceState == null) {
            presenter.openMainMenu()
            presenter.handleDeepLink(intent.getBackUrl())
            presenter.checkAppUpdate(this@MainActivity)
        }
        val activity = this@MainActivity
        // After every back-stack change, notifyFragmentReady syncs the selected bottom item with
        // whatever fragment is now in the container.
        supportFragmentManager.addOnBackStackChangedListener { notifyFragmentReady(activity) }
    }

    override fun onDestroy() {
        concreteFragmentNotifier.unregister()
        isInForeground = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        when {
            // A null intent is ignored.
            intent == null -> Unit
            // The exit-to-login action configures a session-expired dialog whose dismissal calls
            // presenter.openDownloads; it is skipped while the activity is finishing.
            intent.action == "ACTION_EXIT_TO_LOGIN" && isFinishing.not() -> {
                AlertDialogBuilder(this@MainActivity)
                    .setPositiveButton(R.string.yes)
                    .setDismissListener { presenter.openDownloads() }
                    .setMessageRes(R.string.session_expired_need_relogin)
            }

            else -> {
                // Any other intent is treated as a possible deep link, and intents without a back
                // URL are ignored.
                val url = intent.getBackUrl()
                if (url != null) {
                    presenter.handleDeepLink(url)
                }
            }
        }
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    /**
     * onResumeFragments is used so the navigator is attached only once fragments are resumed, and
     * it pairs with the removal in onPause.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder.setNavigator(fragmentNavigator)
    }

    override fun showUserPoll() {
        // The fixed tag keeps a second UserPollFragment from stacking on top of an existing one.
        val pollTag = "user_poll_key"
        if (supportFragmentManager.findFragmentByTag(pollTag) == null) {
            UserPollFragment.newInstance().show(supportFragmentManager, pollTag)
        }
    }

    override fun resolveOrientation(orientation: Int): Int = orientation

    /**
     * If the menu has no item with the store's id, findItem returns null and no item is checked.
     */
    override fun selectMenuItem(item: NavigationMenuStore.NavigationMenuItem) {
        withBinding {
            val menuItem = bottomNavigation.menu.findItem(item.menuItemId)
            menuItem?.isChecked = true
        }
    }

    /**
     * Here true shows the bottomNavigation view and false sets it GONE, which also stops
     * showNotificationMessagesDialog from opening notifications.
     */
    override fun setBottomNavigationVisible(visible: Boolean) {
        withBinding {
            bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): MainActivityBinding = MainActivityBinding.inflate(inflater)

    /**
     * progressBar and fragmentContainer are always switched in opposite directions, so after
     * showLoading or hideLoading exactly one of them is visible.
     */
    override fun showLoading() {
        withBinding {
            progressBar.visibility = View.VISIBLE
            fragmentContainer.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        withBinding {
            progressBar.visibility = View.GONE
            fragmentContainer.visibility = View.VISIBLE
        }
    }

    override fun showUpdateRejectedError() = UiUtils.showErrorRes(R.string.app_update_rejected_update_text)

    /**
     * The book name is formatted into success_loading_book and shown as a success-type message.
     */
    override fun showBookLoadedMessage(textBookName: String) = UiUtils.showMessage(
        getString(
            R.string.success_loading_book,
            textBookName
        ), NotificationType.Success
    )

    /**
     * Maps each bottom tab id to one presenter call; returning true for every id, including
     * unlisted ones, tells the BottomNavigationView to display the tapped item as selected.
     */
    private inner class BottomNavigationListener : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navChannels -> presenter.openProfile()
                R.id.navFeed -> presenter.openBookshelf()
                R.id.navLibrary -> presenter.openNotifications()
                R.id.navMaterials -> presenter.openSettings()
                R.id.navProfile -> presenter.openHelp()
            }
            return true
        }
    }

    companion object {

        /**
         * Shared by all MainActivity instances in the process; it spans onCreate to onDestroy
         * rather than onResume to onPause.
         */
        private var isInForeground: Boolean = false

        /**
         * Read-only access to the flag for code outside this class.
         */
        fun isActivityInForeground(): Boolean = isInForeground

        // Marks the bottom menu item of the fragment now shown in the container as selected.
        private fun notifyFragmentReady(activity: MainActivity) {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is MenuHost) {
                val menuItem = (fragment as MenuHost).currentItem
                if (menuItem != null) {
                    // Only fragments that implement MenuHost and report a non-null current item
                    // change the selection; any other fragment leaves it as it was.
                    App.getAppComponent().teacherStore.select(menuItem)
                }
            }
        }
    }
}
