/*
 * Teacher help screen. The header back button triggers the base isActive call, and the
 * login_help_key_word_2 keyword is shown bold inside the second step text.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.applyBoldSpan
import app.ui.binding.LoginHelpTeacherBinding
import ru.telralor.mes.R

/**
 * A simple [Fragment] subclass.
 *
 */
internal class TeacherHelpFragment : BaseBindingFragment<LoginHelpTeacherBinding>() {

    override fun setupViews() = withBinding {
        headerBar.binding.btnHeaderBack.setOnClickListener(::onTeacherHelpClick)
        teacherStep2.applyBoldSpan(resources.getString(R.string.login_help_key_word_2))

    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        LoginHelpTeacherBinding.inflate(inflater, container, attach)

    /**
     * Calling isActive() is the whole effect, since it runs the injected call.
     */
    private fun onTeacherHelpClick(view: View) {
        isActive()
    }

    companion object {
        fun create() = TeacherHelpFragment()
    }
}
