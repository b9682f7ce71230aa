/*
 * Hides the soft keyboard on the login activity whenever the pager scrolls or its scroll state
 * changes; selecting a page does nothing.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(private val activity: LoginActivity) : ViewPager.OnPageChangeListener {

    override fun onPageSelected(position: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        activity.hideSoftInput()
    }

    override fun onPageScrollStateChanged(state: Int) {
        activity.hideSoftInput()
    }
}
