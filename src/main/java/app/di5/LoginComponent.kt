/*
 * Reached through AppComponent.loginComponent; it injects a LoginActivity and returns the login
 * and registration presenters.
 */
package app.di5

import ru.telralor.mes.user.auth.login.mvp.presenter.LoginPresenter
import ru.telralor.mes.user.auth.login.mvp.presenter.RegistrationPresenter
import ru.telralor.mes.user.auth.login.mvp.presenter.TeacherPresenter
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

interface LoginComponent {
    fun injectLoginActivity(loginActivity: LoginActivity?)

    /**
     * Both presenter getters are nullable, so callers must handle null.
     */
    fun getLoginPresenter(): LoginPresenter?

    fun getRegistrationPresenter(): RegistrationPresenter?

    /** The login form's presenter, the one getLoginPresenter's presenter fills and enables. */
    fun getTeacherPresenter(): TeacherPresenter

}
