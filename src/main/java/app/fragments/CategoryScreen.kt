/*
 * Screen that builds SubjectsFilterFragment from the filter provider key and the selection flag.
 */
package app.fragments

import subjectfilter.SubjectsFilterFragment

class CategoryScreen(filterProviderKey: String, isSelected: Boolean) :
    BaseFragmentScreen<SubjectsFilterFragment>({
        SubjectsFilterFragment.newInstance(filterProviderKey, isSelected)
    })
