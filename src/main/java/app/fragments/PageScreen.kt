/*
 * Supplies a screen that builds ChooseTestVariantFragment for the given variant number.
 */
package app.fragments

import lesson.test.ui.ChooseTestVariantFragment

class PageScreen(variant: Int) :
    BaseFragmentScreen<ChooseTestVariantFragment>({ ChooseTestVariantFragment.newInstance(variant) })
