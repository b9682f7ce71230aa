/*
 * Passes the activity, container id and child fragment manager on in the argument order that AppNavigator's
 * constructor takes.
 */
package book.content.nav

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.androidx.AppNavigator

class BookContentPagerAdapter(activity: FragmentActivity, childFragmentManager: FragmentManager, containerId: Int) :
    AppNavigator(activity, containerId, childFragmentManager)
