/*
 * Holds the selectable profile entries and the id currently selected.
 */
package app.profile.selector

data class ProfileSelectorViewModel(
    val roles: List<ProfileSelectorModel>,
    val selectedProfileId: Int,
)
