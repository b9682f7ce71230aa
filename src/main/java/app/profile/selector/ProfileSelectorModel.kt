/*
 * Pairs a school profile with the name shown for it.
 */
package app.profile.selector

import app.school.SchoolInfo

data class ProfileSelectorModel(val profile: SchoolInfo, val profileName: String)
