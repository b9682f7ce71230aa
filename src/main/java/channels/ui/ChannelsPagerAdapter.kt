/*
 * Supplies two ViewPager2 pages: all channels at position 0 and subscribed channels at 1. Any
 * other position falls back to the all-channels page.
 */
package channels.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ChannelsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AllChannelsFragment.createFragment()
            1 -> SubscribedChannelsFragment.create()
            else -> AllChannelsFragment.createFragment()
        }
    }

    override fun getItemCount(): Int = 2
}
