/*
 * The user poll offered over the main screen: it shows the poll's title and body from remote
 * config, opens the poll's link when the user agrees and remembers a refusal, both through
 * UserPollPresenter. Cancelling the dialog closes it the same way.
 */
package poll

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.UserPollFragmentBinding
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo
import ru.telralor.mes.user_poll.UserPollPresenter
import ru.telralor.mes.utils.UrlHelper
import ui.viewbinding.BaseViewBindingDialogFragment
import userpoll.UserPollView

class UserPollFragment : BaseViewBindingDialogFragment<UserPollFragmentBinding>(), UserPollView {

    private val presenter: UserPollPresenter by moxyPresenter { App.getSessionComponent().userPollPresenter }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): UserPollFragmentBinding =
        UserPollFragmentBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            btnOpenPoll.setOnClickListener { presenter.onPollConfirmed() }
            btnNotShowAgain.setOnClickListener { presenter.onPollDismissed() }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter.onClose()
    }

    override fun showPoll(poll: UserPollInfo) {
        withBinding {
            tvPollTitle.text = poll.title.orEmpty()
            tvPollBody.text = poll.body
        }
    }

    override fun openLink(link: String) {
        UrlHelper.openUrl(requireContext(), link)
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(): UserPollFragment = UserPollFragment()
    }
}
