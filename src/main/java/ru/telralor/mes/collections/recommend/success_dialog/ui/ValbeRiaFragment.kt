/*
 * The screen that tells a teacher the folder was recommended (AppRouter.openFadeScreen, after
 * RecommendFolderPresenter's request succeeds). Its done, close and back buttons leave it through
 * ValbeRiaPresenter.onDoneClick.
 */
package ru.telralor.mes.collections.recommend.success_dialog.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogValbeRiaBinding
import moxy.MvpView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ui.viewbinding.BaseViewBindingFragment

class ValbeRiaFragment : BaseViewBindingFragment<DialogValbeRiaBinding>(), MvpView {

    private val presenter by moxyPresenter { App.getSessionComponent().valbeRiaPresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            actionButton.setOnClickListener { presenter.onDoneClick() }
            closeButton.setOnClickListener { presenter.onDoneClick() }
            backIcon.setOnClickListener { presenter.onDoneClick() }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        DialogValbeRiaBinding.inflate(inflater, container, false)
}
