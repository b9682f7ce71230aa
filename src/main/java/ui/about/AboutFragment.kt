/*
 * Shows the about screen and wires its three buttons to presenter actions: opening the about link,
 * opening the terms-of-use link and going back. The Moxy delegate obtains the presenter from
 * PresenterInitializer under a key derived from the presenter class name. The presenter calls back
 * openUrl, which opens the link with UrlHelper using this fragment's context.
 */
package ui.about

import browser.BrowserView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentAboutBinding
import moxy.ktx.MoxyKtxDelegate
import navigation3.NavigationMenuStore.NavigationMenuItem
import toggle.Toggleable
import ru.telralor.mes.about.core.AboutPresenter
import ru.telralor.mes.utils.UrlHelper
import ui.viewbinding.BaseViewBindingFragment

/**
 * Фрагмент для отображения Информация о системе.
 */
class AboutFragment :
        BaseViewBindingFragment<FragmentAboutBinding>(),
        BrowserView,
        Toggleable
{

    // The key is the presenter class name plus ".presenter", so the delegate looks the presenter
    // up under that same key each time.
    private val presenterDelegate = MoxyKtxDelegate(
            mvpDelegate,
            AboutPresenter::class.java.name + ".presenter",
            PresenterInitializer
    )
    private val presenter by presenterDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            moreButton.setOnClickListener { presenter.openAboutUrl() }
            termOfUseButton.setOnClickListener { presenter.openTermsOfUseUrl() }
            headerBar.binding.btnHeaderBack.setOnClickListener { presenter.navigateBack() }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentAboutBinding {
        // Ignores attachToRoot and always passes false, so the inflated view is not attached to
        // container here.
        return FragmentAboutBinding.inflate(inflater, container, false)
    }

    override fun isActive(): Boolean {
        // Every toggle request triggers back navigation and is reported as handled.
        presenter.navigateBack()
        return true
    }

    override val currentItem: NavigationMenuItem
        get() = NavigationMenuItem.INVISIBLE

    override fun openUrl(url: String) {
        UrlHelper.openUrl(requireContext(), url)
    }

    companion object {
        fun create(): AboutFragment = AboutFragment()
    }
}
