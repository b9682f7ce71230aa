/*
 * Dialog that closes itself when a TestControl stop command arrives through the session's MUC
 * command handler. The listener is registered in onStart and removed in onStop, so commands are
 * handled only while the dialog is started. The timeEnded flag from newInstance controls whether
 * textLayout is shown.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.DialogTestFinishedBinding
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.model.muc.commands.TestControl
import ui.viewbinding.BaseViewBindingDialogFragment

class TestControlDialogFragment : BaseViewBindingDialogFragment<DialogTestFinishedBinding>() {

    /**
     * Resolved in init at construction time, so an active session component must exist whenever
     * this dialog is instantiated.
     */
    private val commandHandler: MUCCommandHandler

    private val listener = object : MessageListenerAdapter() {
        override fun onTestControlCommand(command: TestControl, type: DorreTroBookItem.DeviceType) {
            // Other actions are ignored; dismissAllowingStateLoss avoids an exception if the
            // fragment state has already been saved.
            if (command.action == TestControl.Action.stop) {
                dismissAllowingStateLoss()
            }
        }
    }

    init {
        commandHandler = App.getSessionComponent().mucCommandHandler
    }

    override fun onStart() {
        super.onStart()
        commandHandler.registerListener(listener)
    }

    override fun onStop() {
        commandHandler.unregisterListener(listener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a false flag hide the text; only true shows it.
        binding?.textLayout?.setVisibility(if (!(arguments?.getBoolean(EXTRA_TIME_ENDED, false) ?: false)) View.GONE else View.VISIBLE)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        DialogTestFinishedBinding.inflate(inflater, container, false)

    companion object {
        private const val EXTRA_TIME_ENDED = "extra_time_ended"

        // The flag goes into arguments rather than a field so it survives fragment recreation.
        fun newInstance(timeEnded: Boolean): TestControlDialogFragment {
            val dialogFragment = TestControlDialogFragment()
            dialogFragment.arguments = bundleOf(EXTRA_TIME_ENDED to timeEnded)

            return dialogFragment
        }
    }
}
