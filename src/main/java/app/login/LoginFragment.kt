/*
 * Shows the login screen and hands every button press to the host activity. After the base
 * fragment's onViewCreated, the portal caption is set to a partly bold string and click listeners
 * are attached to the bound views. Each listener runs its action through withHostActivity with a
 * ProgressView, and the fragment holds no fields of its own.
 */
package app.login

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.withHostActivity
import app.view4.ProgressView
import app.ui.binding.ViewLoginMosBinding
import ru.telralor.mes.R
import ui.viewbinding.BaseViewBindingFragment

class LoginFragment : BaseViewBindingFragment<ViewLoginMosBinding>() {

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun getHeaderColor(): Int = R.color.login_bg_color

    /**
     * Always false here, whatever the device.
     */
    override val isTablet: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPortalText()
        setupClickListeners()
    }

    /**
     * Passes false instead of attachToRoot, so the view is never added to container here;
     * container only supplies layout params.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewLoginMosBinding {
        return ViewLoginMosBinding.inflate(inflater, container, false)
    }

    // Makes the text bold from "telralor.ru" to the end
    private fun buildPortalText(): SpannableString {
        val text = SpannableString(getString(R.string.login_mos_portal))
        // The resource must contain "telralor.ru", since indexOf gives -1 otherwise. For "Log in via
        // mos.ru", index is 11 and the bold span covers 11 to 17.
        val index: Int = text.indexOf("telralor.ru")
        text.setSpan(StyleSpan(Typeface.BOLD), index, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return text
    }

    private fun setupClickListeners() {
        withBinding {
            // Every listener looks up the host activity only when clicked, not when the listener
            // is attached.
            mosRuButton.setOnClickListener {
                withHostActivity { activity: ProgressView -> activity.showError() }
            }
            guestLoginButton.setOnClickListener {
                withHostActivity { activity: ProgressView -> activity.requestProceed() }
            }
            register.setOnClickListener {
                withHostActivity { activity: ProgressView -> activity.hideProgress() }
            }
            loginHelp.setOnClickListener {
                withHostActivity { activity: ProgressView -> activity.showProgress() }
            }
            termsOfUse.setOnClickListener {
                withHostActivity { activity: ProgressView -> activity.showEmpty() }
            }
        }
    }

    private fun bindPortalText() {
        withBinding {
            mosLogin.text = buildPortalText()
        }
    }
}
