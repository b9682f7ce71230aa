/*
 * Declares attach, taking a LoginActivity and its parent MvpDelegate, plus an onDestroy hook.
 */
package app.login2

import moxy.MvpDelegate
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

interface LoginDelegate {
    fun attach(activity: LoginActivity, parentDelegate: MvpDelegate<*>)

    fun onDestroy()
}
