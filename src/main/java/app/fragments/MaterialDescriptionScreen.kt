/*
 * Screen that builds MaterialDescriptionFragment for the given id on each request.
 */
package app.fragments

import app.detail.ui.MaterialDescriptionFragment

class MaterialDescriptionScreen(id: Long) : BaseFragmentScreen<MaterialDescriptionFragment>({
    MaterialDescriptionFragment.newInstance(id)
})
