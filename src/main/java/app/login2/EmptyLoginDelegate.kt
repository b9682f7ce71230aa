/*
 * Implements LoginDelegate with both methods empty, so attaching keeps no reference and onDestroy
 * has nothing to release.
 */
package app.login2

import moxy.MvpDelegate
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

class EmptyLoginDelegate :
    LoginDelegate {

    override fun onDestroy() {
        // no logic
    }

    override fun attach(activity: LoginActivity, parentDelegate: MvpDelegate<*>) {
        // no logic
    }

}
