/*
 * Screen that builds AtomicDetailedFragment2 for the given id on each request.
 */
package app.fragments

import app.detail.ui.AtomicDetailedFragment2

class AtomicDetailedScreen2(id: Long) : BaseFragmentScreen<AtomicDetailedFragment2>({
    AtomicDetailedFragment2.newInstance(id)
})
