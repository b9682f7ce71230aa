/*
 * Supplies a screen that builds DefaultMaterialDetailFragment from a material id and a type
 * string, passed in that order.
 */
package app.fragments

import app.detail.ui.DefaultMaterialDetailFragment

class DefaultMaterialDetailFragmentProvider(
    materialId: Long,
    type: String
) : BaseFragmentScreen<DefaultMaterialDetailFragment>({ DefaultMaterialDetailFragment.newInstance(materialId, type) })
