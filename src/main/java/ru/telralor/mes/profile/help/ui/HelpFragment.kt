/*
 * The help screen of the profile: the FAQ and "write to us" rows ask HelpPresenter for their page,
 * which comes back through openUrl and opens in the browser; the header's back button closes it.
 */
package ru.telralor.mes.profile.help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.browser.view.InfoMessageView
import app.ui.binding.HelpFragmentBinding
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.utils.UrlHelper
import ui.viewbinding.BaseViewBindingFragment

class HelpFragment : BaseViewBindingFragment<HelpFragmentBinding>(), InfoMessageView {

    private val presenter by moxyPresenter { App.getSessionComponent().helpPresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            btnFaq.setOnClickListener { presenter.onFaqClicked() }
            btnWriteUs.setOnClickListener { presenter.onFeedbackClicked() }
            headerBar.onBackClickListener = presenter::onCloseClicked
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): HelpFragmentBinding =
        HelpFragmentBinding.inflate(inflater, container, false)

    override fun openUrl(url: String) {
        UrlHelper.openUrl(requireContext(), url)
    }

    companion object {
        fun create() = HelpFragment()
    }
}
