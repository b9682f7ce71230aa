/*
 * Wraps a Cicerone NavigatorHolder and forwards setNavigator and removeNavigator to it unchanged,
 * giving RouterModule a distinct type for this holder.
 */
package app.di6

import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.NavigatorHolder

class LoginHelpRouterDelegate(private val delegate: NavigatorHolder) : NavigatorHolder {

    override fun setNavigator(navigator: Navigator) {
        delegate.setNavigator(navigator)
    }

    override fun removeNavigator() {
        delegate.removeNavigator()
    }
}
