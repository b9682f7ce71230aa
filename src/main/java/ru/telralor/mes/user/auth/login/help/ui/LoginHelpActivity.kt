/*
 * Hosts the login help screen, whose fragments appear in R.id.container through an AppNavigator.
 * That navigator is handed to the router delegate only between onPostResume and onPause. On a
 * fresh start the activity sends the same print action that openSupport sends. The back button
 * lets an active Toggleable fragment absorb the press and otherwise closes the screen.
 */
package ru.telralor.mes.user.auth.login.help.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import app.ui.binding.LoginHelpBinding
import toggle.Toggleable
import app.di4.injectSingleton
import moxy.MvpView
import app.actions2.ContentActions
import ru.telralor.mes.R
import app.ui.util.resetStatusBarIfSupported
import app.di6.LoginHelpRouterDelegate
import com.github.terrakok.cicerone.androidx.AppNavigator

class LoginHelpActivity : BaseBindingActivity<LoginHelpBinding>(), MvpView {

    private val router: ContentActions by injectSingleton { contentActions }

    private val sessionController: LoginHelpRouterDelegate by injectSingleton { playerSettings }

    override val isSessionRequired: Boolean get() = false

    private val navigatorHolder by lazy {
        AppNavigator(this, R.id.container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetStatusBarIfSupported()
        // A null bundle means this is a first launch, so the initial action is sent only once.
        // After recreation the fragment manager restores the container on its own, and sending the
        // action again would repeat it.
        if (savedInstanceState == null) {
            router.sendPrintAction()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // The navigator is attached after resume and detached before super.onPause, so the
        // delegate only holds it while the activity is in the foreground.
        sessionController.setNavigator(navigatorHolder)
    }

    override fun onPause() {
        sessionController.removeNavigator()
        super.onPause()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // If the container has no fragment, or the fragment is not Toggleable, the safe cast gives
        // null, the comparison is false, and the activity finishes.
        if ((fragment as? Toggleable)?.isActive() == true) {
            return
        }
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            Intent(activity, LoginHelpActivity::class.java)
                .also(activity::startActivity)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        LoginHelpBinding.inflate(inflater)
}
