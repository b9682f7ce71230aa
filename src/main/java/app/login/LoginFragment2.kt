/*
 * Runs the login-credentials screen: a fragment that wires the login and password fields, the
 * show-password icon and several buttons to the host activity. In onViewCreated, it first blocks
 * the text-selection menu on both fields, then subscribes to Rx streams for text, focus and editor
 * actions. Those subscriptions all go into one CompositeDisposable owned by the fragment. Text
 * changes drive hint state, icon visibility, error clearing and masking. The SettingsView
 * overrides let outside code fill the fields, move focus and enable the login button.
 */
package app.login

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding2.view.RxView
import ui.viewbinding.BaseViewBindingFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import app.ui.binding.ViewLoginCredentialBinding
import ru.telralor.mes.R
import ru.telralor.mes.utils.UiUtils
import app.allalor.SettingsView
import app.deeplink.withHostActivity
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App

class LoginFragment2 : BaseViewBindingFragment<ViewLoginCredentialBinding>(), SettingsView {

    companion object {
        fun create(): LoginFragment2 = LoginFragment2()
    }

    /**
     * The login component's form presenter, which LoginPresenter fills, clears and enables; Moxy
     * attaches this fragment to it as its view.
     */
    private val presenter by moxyPresenter { App.getLoginComponent().getTeacherPresenter() }

    /**
     * Every subscription made in bindInputs is added to this one container, which is cleared when
     * the view is destroyed so they share the view's lifetime.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection callback is installed before any streams are bound, so the fields never
        // offer the selection menu once input is live.
        setupCustomActionMode()
        bindInputs()
    }

    private fun bindInputs() {
        withBinding { mb ->
            RxTextView.textChanges(mb.etLoginBox)
                .subscribe { updateLoginHint() }
                .addTo(disposable)

            RxTextView.textChanges(mb.etPasswordBox)
                .subscribe { updatePasswordHint() }
                .addTo(disposable)


            // Gaining focus on either field opens the soft keyboard; losing focus (false) does
            // nothing.
            RxView.focusChanges(mb.etLoginBox)
                .subscribe {
                    if (it) {
                        UiUtils.showKeyboard(mb.etLoginBox)
                    }
                }
                .addTo(disposable)

            RxView.focusChanges(mb.etPasswordBox)
                .subscribe {
                    if (it) {
                        UiUtils.showKeyboard(mb.etPasswordBox)
                    }
                }
                .addTo(disposable)

            // The keyboard action on the login field only moves focus to the password field, while
            // the action on the password field submits, giving a two-step keyboard flow.
            RxTextView.editorActions(mb.etLoginBox)
                .subscribe {
                    mb.etPasswordBox.requestFocus()
                }
                .addTo(disposable)


            RxTextView.editorActions(mb.etPasswordBox)
                .subscribe {
                    submitLogin()
                }
                .addTo(disposable)


            mb.ivShowPassword.setOnClickListener{
                syncPasswordVisibility()
            }
            // Each button routes to a host-activity call; what happens is decided by the called
            // method's body, not by the view's id.
            mb.btGuestLogin.setOnClickListener{
                openRecovery()
            }
            mb.tvRegister.setOnClickListener {
                resetPassword()
            }

            mb.tvLoginHelp.setOnClickListener{
                openRegistration()
            }

            mb.tvTermsOfUse.setOnClickListener{
                openForgotPassword()
            }
            mb.btLogin.setOnClickListener{
                submitLogin()
            }
        }
    }

    private fun openRecovery(){
        withHostActivity{
           it.requestProceed()
        }
    }

    private fun submitLogin(){
        // The login is trimmed of every char at or below space, e.g. "  user\n" becomes "user",
        // while the password is passed exactly as typed so leading or trailing spaces survive.
        withHostActivity { host ->
            withBinding { mb ->
                host.showDialog(
                    mb.etLoginBox.text.toString().trim { it <= ' ' },
                    mb.etPasswordBox.text.toString()
                )
            }
        }
    }

    private fun updateLoginHint(){
        withBinding { mb ->
            mb.tilLogin.isHintEnabled = mb.etLoginBox.text.toString().isNotEmpty()
        }
    }


    private fun openRegistration(){
        withHostActivity{
            it.showProgress()
        }
    }

    /**
     * Emptying the field hides the eye icon, disables the hint and forces masking back on, so a
     * new password always starts hidden; any edit at all clears the error.
     */
    private fun updatePasswordHint(){
        withBinding { mb ->
            val isNotEmpty = mb.etPasswordBox.text.toString().isNotEmpty()
            mb.tilPassword.isHintEnabled = isNotEmpty
            if (isNotEmpty) {
                mb.ivShowPassword.visibility = View.VISIBLE
            } else {
                mb.ivShowPassword.visibility = View.GONE
            }
            setPasswordError(false)
            if (!isNotEmpty) {
                setPasswordMasked(true)
            }
        }
    }

    private fun resetPassword(){
        withHostActivity {
            it.hideProgress()
        }
    }

    // Toggles masking: masks the password when it is currently shown in plain text.
    private fun syncPasswordVisibility() {
        setPasswordMasked(getBinding()?.etPasswordBox?.transformationMethod == null)
    }

    private fun setupCustomActionMode() {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // which removes cut, copy and paste on both fields.
        val customActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = false
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false
            override fun onDestroyActionMode(mode: ActionMode) = Unit
        }
        withBinding { mb ->
            mb.etLoginBox.customSelectionActionModeCallback = customActionModeCallback
            mb.etPasswordBox.customSelectionActionModeCallback = customActionModeCallback
        }
    }

    private fun setPasswordError(show: Boolean) {
        withBinding { mb ->
            mb.tilPassword.isSelected = show
            // The error text and the selected state on the layout are set together, so the two
            // always agree.
            mb.tilPassword.error = if (show) {
                requireContext().getString(R.string.error_incorrect_login_or_password)
            } else {
                null
            }
        }
    }

    private fun setPasswordMasked(masked: Boolean) {
        withBinding { mb ->
            mb.etPasswordBox.transformationMethod = if (masked) {
                PasswordTransformationMethod.getInstance()
            } else {
                null
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text, or at 0 when the text is null.
            mb.etPasswordBox.setSelection(mb.etPasswordBox.text?.length ?: 0)
            // The eye icon is selected while the password is shown in plain text.
            mb.ivShowPassword.isSelected = !masked
        }
    }



    private fun openForgotPassword(){
        withHostActivity {
            it.showEmpty()
        }
    }


    /**
     * The attachToRoot argument is ignored and false is always passed, because the fragment
     * framework adds the returned view itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ViewLoginCredentialBinding = ViewLoginCredentialBinding.inflate(inflater, container, false)

    override fun getHeaderColor(): Int = R.color.login_bg_color

    override val isTablet: Boolean
        get() = false

    /**
     * Setting the text fires the textChanges subscription, so the hint, eye icon and error state
     * update as if the user had typed.
     */
    override fun setPassword(password: String) {
        withBinding { mb ->
            mb.etPasswordBox.setText(password)
        }
    }

    override fun focusLogin() {
        withBinding { mb ->
            mb.etLoginBox.requestFocus()
        }
    }

    /**
     * This toggles only whether the login button is enabled; the button stays on screen either
     * way.
     */
    override fun setLoginButtonEnabled(enabled: Boolean) {
        withBinding { mb ->
            mb.btLogin.isEnabled = enabled
        }
    }

    override fun focusPassword() {
        withBinding { mb ->
            mb.etPasswordBox.requestFocus()
        }
    }

    override fun setLogin(login: String) {
        withBinding { mb ->
            mb.etLoginBox.setText(login)
        }
    }
}
