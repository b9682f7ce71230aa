/*
 * Logout event where profileId -1 means no profile, as isProfileSelected reports.
 */
package app.event

import com.github.terrakok.cicerone.Command

data class Logout(
        val needToCloseApplication: Boolean = false,
        val profileId: Int = -1
) : Command {
    val isProfileSelected = profileId != -1
}
