/*
 * Screen that builds TestSpecDetailedFragment for the given id on each request.
 */
package app.fragments

import app.detail.ui.TestSpecDetailedFragment

class TestSpecDetailedScreen(id: Long) : BaseFragmentScreen<TestSpecDetailedFragment>({
    TestSpecDetailedFragment.create(id)
})
