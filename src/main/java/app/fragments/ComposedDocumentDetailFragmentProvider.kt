/*
 * Supplies a screen that builds ComposedDocumentDetailFragment for one material, identified by its
 * Long id.
 */
package app.fragments

import app.detail.ui.ComposedDocumentDetailFragment

class ComposedDocumentDetailFragmentProvider(materialId: Long) :
    BaseFragmentScreen<ComposedDocumentDetailFragment>({ ComposedDocumentDetailFragment.newInstance(materialId) })
