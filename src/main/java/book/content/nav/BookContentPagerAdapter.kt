/*
 * Passes the activity, container id and child fragment manager on in the argument order that b_2's
 * constructor takes.
 */
package book.content.nav

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.nav.b_2

class BookContentPagerAdapter(activity: FragmentActivity, childFragmentManager: FragmentManager, containerId: Int) :
    b_2(activity, containerId, childFragmentManager)
