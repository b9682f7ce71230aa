/*
 * Opens the user's materials list without the favourites filter (the drafts entry of my materials).
 */
package app.fragments

import materials2.MaterialsFragment

class MainScreen : BaseFragmentScreen<MaterialsFragment>({ MaterialsFragment.newInstance(false) })
