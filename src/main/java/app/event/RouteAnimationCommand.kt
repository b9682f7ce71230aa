/*
 * Navigation command pairing a target screen with a clear flag and a transition type.
 */
package app.event

import conduction2.ConductionNavigator
import y2.e_2
import y2.n_2

data class RouteAnimationCommand(
        val screen: n_2,
        val clear: Boolean,
        val animationType: ConductionNavigator.TransitionType
) : e_2
