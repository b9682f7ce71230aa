/*
 * Supplies a screen that builds FontSizeFragment through its factory object.
 */
package app.fragments

import settings.fontsize.FontSizeFragment

class FontSizeFragmentProvider : BaseFragmentScreen<FontSizeFragment>({ FontSizeFragment.create() })
