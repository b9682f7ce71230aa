/*
 * Screen that builds AtomicDetailedFragment for the given id on each request.
 */
package app.fragments

import app.detail.ui.AtomicDetailedFragment

class AtomicDetailedScreen(id: Long) : BaseFragmentScreen<AtomicDetailedFragment>({
    AtomicDetailedFragment.newInstance(id)
})
