/*
 * Navigation command pairing a target screen with a clear flag and a transition type.
 */
package app.event

import conduction2.ConductionNavigator
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Screen

data class RouteAnimationCommand(
        val screen: Screen,
        val clear: Boolean,
        val animationType: ConductionNavigator.TransitionType
) : Command
