/*
 * Forwards setNavigator and removeNavigator unchanged to the wrapped NavigatorHolder, giving the
 * AppRouter cicerone's holder its own type.
 */
package app.di6

import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.NavigatorHolder

class MesRouterDelegate(private val delegate: NavigatorHolder) : NavigatorHolder {

    override fun setNavigator(navigator: Navigator) {
        delegate.setNavigator(navigator)
    }

    override fun removeNavigator() {
        delegate.removeNavigator()
    }
}
