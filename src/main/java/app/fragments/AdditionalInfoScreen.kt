/*
 * Screen that builds AdditionalInfoFragment from the given id and material type string.
 */
package app.fragments

import additionalinfo.AdditionalInfoFragment

class AdditionalInfoScreen(id: Long, materialType: String) : BaseFragmentScreen<AdditionalInfoFragment>({
    AdditionalInfoFragment.newInstance(id, materialType)
})
