/*
 * Runs the login screen as a Moxy view: most view callbacks either forward to LoginPresenter or do
 * one UI action, such as opening a browser tab, the registration screen, a dialog or the main
 * screen. onCreate injects the login component before super.onCreate, then may finish early for
 * launcher or brought-to-front intents. Otherwise it seeds the presenter from saved state and
 * intent extras, arms the crash restart, attaches the debug delegate and builds the pager. The
 * login scope is released only when the activity really finishes, so it survives recreation.
 * Registration progress is kept in isInRegistration and carried through the saved-state bundle.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.core.view.isVisible
import app.auth2.CodeType
import app.base.BaseBindingActivity
import app.dialog.MessageDialog
import app.error.report.ErrorReporter
import app.login2.LoginDelegate
import app.allalor.ProfileView
import app.pager.LoginPagerAdapter
import app.progress.ProgressDialog
import app.ui.binding.LoginBinding
import app.ui.notifyById
import app.ui.notifyByText
import app.ui.notifyFatalError
import app.view4.ProgressView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.help.ui.LoginHelpActivity
import ru.telralor.mes.user.auth.login.mvp.presenter.LoginPresenter
import ru.telralor.mes.utils.AppVersionChecker
import ru.telralor.mes.utils.UiUtils
import ru.telralor.mes.utils.UrlHelper
import ui.helpers.createActivityPendingIntent
import ui.message.NotificationType

class LoginActivity : BaseBindingActivity<LoginBinding>(), ProfileView, ProgressView {
    companion object IntentFactory {
        /**
         * The launcher category matters: while a MainActivity exists, onCreate treats such an
         * intent as a relaunch, notifies the presenter and finishes at once.
         */
        fun loginIntent(context: Context): Intent =
            Intent(context, LoginActivity::class.java).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        /**
         * The profile id is stored only when changingRole is true; applyInitialState then reads 0
         * when it is absent.
         */
        fun roleChangeIntent(context: Context, changingRole: Boolean, profileId: Int?): Intent =
            Intent(context, LoginActivity::class.java).apply {
                putExtra("ROLE_CHANGING", changingRole)
                if (changingRole) {
                    putExtra("ROLE_CHANGING_PROFILE_ID", profileId)
                }
            }
    }

    /**
     * The presenter comes from the login component, which onCreate ensures exists before
     * super.onCreate creates the Moxy delegate.
     */
    private val presenter: LoginPresenter by moxyPresenter {
        App.getLoginComponent().getLoginPresenter()!!
    }

    /**
     * Set to true once the registration screen is launched, and saved under IS_IN_REGISTRATION in
     * onSaveInstanceState.
     */
    private var isInRegistration = false

    /**
     * The lateinit fields are filled by the inject call in onCreate, so reading them before then
     * throws.
     */
    lateinit var inputMethodManager: InputMethodManager
    lateinit var debugAuthView: LoginDelegate
    lateinit var versionChecker: AppVersionChecker

    private var progressDialog: ProgressDialog? = null

    /**
     * Lazy, so it is built on first use (setupViewPager or showCredentialsPage), after the fragment
     * manager exists.
     */
    private val pagerAdapter by lazy {
        LoginPagerAdapter(
            applicationContext, supportFragmentManager
        )
    }

    /**
     * Opens the terms-of-use URL in a custom tab.
     */
    override fun openTermsOfUse() {
        UrlHelper.openInCustomTab(this, getString(R.string.terms_of_use_url))
    }

    override fun showNoAvailableRoles() {
        notifyById(R.string.no_available_roles, NotificationType.LocalError)
    }

    override fun showEmpty() {
        presenter.onShowEmpty()
    }

    override fun showSudirSessionExpired() {
        val resId = R.string.session_expired_need_relogin
        notifyById(resId, NotificationType.LocalError)
    }

    override fun showError() {
        presenter.startRegistration()
    }

    override fun showError(errorMessage: String) {
        notifyByText(errorMessage, NotificationType.LocalError)
    }

    override fun inflateBinding(inflater: LayoutInflater): LoginBinding {
        return LoginBinding.inflate(inflater)
    }

    /**
     * Passes an optional deep-link back URL to the main screen, dismisses any progress UI, then
     * finishes so the login screen leaves the back stack.
     */
    override fun openMainScreen(text: String?) {
        val mainScreen = Intent(this, MainActivity::class.java)
        text?.let { mainScreen.putExtra("DEEP_LINK_BACK_URL", it) }

        hideLoading()
        startActivity(mainScreen)
        finish()
    }

    override fun showLoginContent() {
        withBinding {
            rootFrame.visibility = View.VISIBLE
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.WHITE))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // A null savedInstanceState (a fresh start rather than a recreation) is passed as true, so
        // the component can tell the two apart; injection must come first so the lateinit fields
        // are ready.
        App.ensureLoginComponent(savedInstanceState == null).injectLoginActivity(this)

        window?.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        super.onCreate(savedInstanceState)

        val intent = intent
        if (isLauncherIntent(intent)) {
            presenter.refreshNotifications()
            finish()
            return
        }

        // A task brought back to the front re-delivers this activity; finishing here leaves the
        // existing screen on top.
        if ((getIntent().flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }

        applyInitialState(savedInstanceState)
        scheduleCrashRestart()
        showCrashNoticeIfNeeded()

        debugAuthView.attach(this, getMvpDelegate())

        supportFragmentManager.setFragmentResultListener(
            "SecurityCodeDialogFragment_code", this
        ) { requestKey, result ->
            onSecurityCodeResult(this, requestKey, result)
        }

        initVersionCheck()
        applyConstraints()
        setupViewPager()

        intent?.let { presenter.handleIntent(it) }
    }

    private fun applyInitialState(savedInstanceState: Bundle?) {
        // Restores the registration flag after recreation; on a fresh start it defaults to false.
        presenter.setUserFlag(savedInstanceState?.getBoolean("IS_IN_REGISTRATION") ?: false)
        presenter.setCredentials(
            intent.getBooleanExtra("ROLE_CHANGING", false),
            intent.getIntExtra("ROLE_CHANGING_PROFILE_ID", 0)
        )
    }

    private fun onSecurityCodeResult(activity: LoginActivity, requestKey: String, result: Bundle) {
        when (requestKey) {
            "SecurityCodeDialogFragment_code" -> {
                // An empty result is ignored, so a dialog closed without a code never reaches the
                // presenter.
                if (!result.isEmpty) {
                    activity.presenter.changeMode(
                        CodeType.fromString(result.getString("key_mode"))
                    )
                }
            }
        }
    }

    private fun scheduleCrashRestart() {
        // The error reporter relaunches this screen with the AFTER_CRASH flag after a crash.
        val restartIntent = Intent(intent).apply {
            putExtra("AFTER_CRASH", true)
        }
        intent.flags
        // The restart intent copies the current one, so it keeps the same extras (role-change
        // data) and adds AFTER_CRASH; FLAG_UPDATE_CURRENT replaces the extras of a matching
        // pending intent that already exists.
        ErrorReporter.pendingIntent = restartIntent.createActivityPendingIntent(
            this,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun showCrashNoticeIfNeeded() {
        // DEBUG LOGS
        Log.d("", String.format("flags = %d", intent.flags))
        // True only when the activity was started from the crash pending intent set up in
        // scheduleCrashRestart.
        val afterCrash = intent.getBooleanExtra("AFTER_CRASH", false)
        if (afterCrash) {
            notifyFatalError(R.string.fatal_error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        debugAuthView.onDestroy()
        // Scope release is skipped on configuration changes, where isFinishing is false, so the
        // same component and presenter are reused after recreation.
        if (isFinishing) {
            App.getAppComponent().authRepository.destroyComponent()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            presenter.handleIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()

        // Dismisses the progress dialog and the attempts banner whenever the screen leaves the
        // foreground.
        hideLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("IS_IN_REGISTRATION", isInRegistration)
        // Reset after saving, so a later save without a new registration launch stores false.
        isInRegistration = false
    }

    @SuppressLint("SetTextI18n")
    private fun setAttemptsWithBar(value: Int) {
        withBinding {
            loginAttempt.loginAttemptBar.progress = value
            // The text always uses a fixed total of 10; for example, value 3 produces "3 из 10
            // попыток".
            loginAttempt.loginAttemptView.text = "$value из 10 попыток"
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val registrationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (it.resultCode == RESULT_OK && data != null) {
                // When the credentials cannot be read from the result, the callback returns
                // without notifying the presenter.
                val authCredentials = RegistrationActivity.readRegistrationInfo(data) ?: kotlin.run {
                    return@registerForActivityResult
                }
                presenter.onLoginClick(
                    login = authCredentials.login,
                    password = authCredentials.password,
                )
            }
        }

    override fun openRegistrationView() {
        val intent = Intent(this, RegistrationActivity::class.java)
        registrationLauncher.launch(intent)
        isInRegistration = true
    }

    override fun hideProgress() {
        presenter.openRegistration()
    }

    override fun requestProceed() {
        presenter.loginAsGuest()
    }

    override fun setChangingRoleProgressVisibility(value: Boolean) {
        // Shows or hides the role-change progress overlay; nothing happens if the binding is not
        // available.
        val layout: View? = getBinding()?.flChangingRoleProgress
        val visibility = if (value) View.VISIBLE else View.GONE
        layout?.visibility = visibility
    }

    override fun openLoginHelp() {
        LoginHelpActivity.start(this)
    }

    override fun showError4(info: String) {
        notifyByText(info, NotificationType.LocalError)
    }

    override fun showMessageWithArgs(mes: String, vararg buttonsTextId: Int) {
        val dialog = MessageDialog.newInstanceWithText(
            mes,
            *buttonsTextId,
        )
        // Only the positive button has an effect: it opens the system date settings.
        dialog.setButtonListener { dialog1: DialogInterface, which: Int ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            }
        }
        dialog.show(supportFragmentManager, "DIFF_WITH_SERVER_TIME_IS_MUCH")
    }

    override fun showDialog(login: String, password: String) {
        presenter.login(login, password)
    }

    override fun showLoginAttempt(e: Int, throwable: Throwable) {
        // Counts of 0 or 1 only hide the banner; from 2 upward the progress dialog is closed and
        // the banner shows the count, for example e = 4 gives a bar at 4 and "4 из 10 попыток".
        if (e <= 1) {
            hidePasswordFailedNotification()
        } else {
            progressDialog?.dismiss()
            showPasswordFailedNotification()
            setAttemptsWithBar(e)
        }
    }

    override fun openMosRuAuth(mosRuUrl: String) {
        val collector = CustomTabsIntent.Builder()
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setShowTitle(false)
            .setUrlBarHidingEnabled(false)
            .setInstantAppsEnabled(false)
            .build()

        // Any failure to open the custom tab falls back to a plain ACTION_VIEW intent for the
        // normalized URL.
        try {
            collector.launchUrl(
                this,
                mosRuUrl.toUri(),
            )
        } catch (e: Throwable) {
            val uri = UrlHelper.ensureHttps(mosRuUrl).toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // When no installed app can handle the view intent, an error asks the user to install
            // a browser.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val str = getString(R.string.need_install_browser)
                showError(str)
            }
        }
    }

    override fun showCredentialsPage() {
        // The adapter decides which page is the target; the pager just jumps there.
        getBinding()?.vpLogin?.setCurrentItem(pagerAdapter.targetPagePosition())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The menu key is consumed without calling super; every other key goes to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event)
    }

    override fun hideSoftInput() {
        // A null focus yields a null window token.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun showProgress() {
        presenter.showRetry()
    }

    private fun initVersionCheck() {
        versionChecker.checkAppVersion()
    }

    override fun setLoading(loading: Boolean) {
        // Only the end of loading hides the attempts banner; true does nothing.
        if (!loading) {
            hidePasswordFailedNotification()
        }
    }

    override fun showLoading() {
        // A dialog is not shown on a finishing activity, where a fragment transaction could fail.
        if (isFinishing) return
        progressDialog = ProgressDialog.newInstance().apply {
            // Cancelling the dialog cancels the login in the presenter.
            setCancelListener(presenter::cancelLogin)
        }
        progressDialog?.show(supportFragmentManager, "LoginProgressDialog")
    }

    override fun hideLoading() {
        hidePasswordFailedNotification()
        progressDialog?.dismiss()
        // Clearing the reference makes a repeated call a no-op.
        progressDialog = null
    }

    private fun hidePasswordFailedNotification() {
        getBinding()?.loginAttemptLayout?.visibility = View.GONE
    }

    private fun setupViewPager() {
        withBinding {
            // The listener hides the keyboard on every swipe or scroll-state change.
            vpLogin.addOnPageChangeListener(PageChangeListener(this@LoginActivity))
            vpLogin.setAdapter(pagerAdapter)
            vpLogin.setPageMargin(
                resources.getDimensionPixelSize(R.dimen.view_pager_page_margin)
            )
            // Swiping is turned off on tablets, so pages change only through the tabs there.
            vpLogin.setEnabledSwipe(!UiUtils.isTablet())
            tlTabs.setupWithViewPager(vpLogin)
        }
    }

    private fun applyConstraints() {
        withBinding {
            // On tablets the pager is aligned to the tabs, otherwise to the parent.
            val isTablet = UiUtils.isTablet()
            val constraint = ConstraintSet()
            constraint.clone(clRoot)
            // Both horizontal constraints are cleared before reconnecting, so no old anchor stays
            // alongside the new one.
            constraint.clear(R.id.vpLogin, ConstraintSet.START)
            constraint.clear(R.id.vpLogin, ConstraintSet.END)
            val anchor = if (isTablet) R.id.tlTabs else ConstraintSet.PARENT_ID
            constraint.connect(R.id.vpLogin, ConstraintSet.START, anchor, ConstraintSet.START)
            constraint.connect(R.id.vpLogin, ConstraintSet.END, anchor, ConstraintSet.END)
            constraint.applyTo(clRoot)

            val isLandscape = UiUtils.isLandscape()
            // The decorative images are hidden in landscape.
            ivCat.isVisible = !isLandscape
            ivBgGradient.isVisible = !isLandscape
        }
    }

    private fun isLauncherIntent(intent: Intent): Boolean =
        intent.hasCategory(Intent.CATEGORY_LAUNCHER) && MainActivity.isActivityInForeground()

    private fun showPasswordFailedNotification() {
        getBinding()?.loginAttemptLayout?.visibility = View.VISIBLE
    }
}
