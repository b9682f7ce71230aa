/*
 * Shows the login help menu and routes each button tap to a presenter call. The presenter is built
 * from the app component and held by Moxy.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogLoginHelpBinding
import moxy.MvpView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.help.core.presenter.LoginHelpListPresenter
import ui.viewbinding.BaseViewBindingFragment

/**
 * A simple [Fragment] subclass.
 *
 */
internal class LoginHelpFragment : BaseViewBindingFragment<DialogLoginHelpBinding>(), MvpView {

    /**
     * Created through moxyPresenter from the app component, so Moxy keeps it across view
     * recreation.
     */
    private val presenter: LoginHelpListPresenter by moxyPresenter { App.getAppComponent().loginHelpListPresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Always inflates without attaching to the container, whatever value attach has.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        DialogLoginHelpBinding.inflate(inflater, container, false)

    /**
     * The header back button opens support, student opens terms, parent opens privacy, teacher
     * opens contacts and user opens the FAQ.
     */
    private fun bindClickListeners() = withBinding {
        headerBar.binding.btnHeaderBack.setOnClickListener(::onFirstButtonClick)
        student.setOnClickListener(::onSecondButtonClick)
        parent.setOnClickListener(::onThirdButtonClick)
        teacher.setOnClickListener(::onFourthButtonClick)
        user.setOnClickListener(::onFifthButtonClick)
    }

    /**
     * Each handler ignores the clicked view and only forwards to the presenter.
     */
    private fun onFirstButtonClick(view: View) = presenter.openSupport()

    private fun onSecondButtonClick(view: View) = presenter.openTerms()

    private fun onThirdButtonClick(view: View) = presenter.openPrivacy()

    private fun onFourthButtonClick(view: View) = presenter.openContacts()

    private fun onFifthButtonClick(view: View) = presenter.openFaq()

    companion object {
        fun create() = LoginHelpFragment()

    }

}
