/*
 * Student help screen. It wires the header back button to the base isActive call and turns a
 * keyword in two step texts into links that open instruction URLs.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.applyColorLink
import app.ui.binding.LoginHelpStudentBinding
import ru.telralor.mes.R
import ru.telralor.mes.utils.UrlHelper

/**
 * A simple [Fragment] subclass.
 *
 */
internal class StudentHelpFragment : BaseBindingFragment<LoginHelpStudentBinding>() {

    override fun setupViews() = withBinding {
        headerBar.binding.btnHeaderBack.setOnClickListener(::onStudentHelpClick)
        // Both steps use the same keyword string but open different URL resources. The URL is read
        // with requireContext at click time, so the fragment must still be attached when the link
        // is tapped.
        tvStudentStepInfo_1.applyColorLink(resources.getString(R.string.login_help_key_word_1)) {
            UrlHelper.openUrl(context, requireContext().getString(R.string.help_login_reg_instruction_url))
        }
        tvStudentStepInfo_2.applyColorLink(resources.getString(R.string.login_help_key_word_1)) {
            UrlHelper.openUrl(context, requireContext().getString(R.string.help_login_reg_mos_instruction_url))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        LoginHelpStudentBinding.inflate(inflater, container, attach)

    private fun onStudentHelpClick(view: View) {
        isActive()
    }

    companion object {
        fun create() = StudentHelpFragment()
    }
}
