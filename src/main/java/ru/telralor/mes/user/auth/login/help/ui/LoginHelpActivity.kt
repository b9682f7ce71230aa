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
import statusbar.resetStatusBarIfSupported

class LoginHelpActivity : BaseBindingActivity<LoginHelpBinding>(), MvpView {

    private val router: ContentActions by injectSingleton { contentActions }

    private val sessionController: si.a0_2 by injectSingleton { playerSettings }

    override fun isSessionRequired(): Boolean = false

    private val navigatorHolder by lazy {
        z2.b_2(this, R.id.container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetStatusBarIfSupported(this)
        if (savedInstanceState == null) {
            router.sendPrintAction()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        sessionController.a(navigatorHolder)
    }

    override fun onPause() {
        sessionController.b()
        super.onPause()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if ((fragment as? Toggleable)?.isActive == true) {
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
