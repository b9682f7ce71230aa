/*
 * Logout event where profileId -1 means no profile, as isProfileSelected reports.
 */
package app.event

import y2.e_2

data class Logout(
        val needToCloseApplication: Boolean = false,
        val profileId: Int = -1
) : e_2 {
    val isProfileSelected = profileId != -1
}
