/*
 * Pages of the sign-in screen: the portal sign-in page (LoginFragment) first, then the login and
 * password page (LoginFragment2), which is the page the screen jumps to for typed credentials.
 */
package app.pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.login.LoginFragment
import app.login.LoginFragment2
import ru.telralor.mes.R

class LoginPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment =
        if (position == CREDENTIALS_PAGE) LoginFragment2.create() else LoginFragment.newInstance()

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == CREDENTIALS_PAGE) R.string.login_tab_credentials else R.string.login_tab_portal)

    /** The login and password page. */
    fun targetPagePosition(): Int = CREDENTIALS_PAGE

    private companion object {
        const val PAGE_COUNT = 2
        const val CREDENTIALS_PAGE = 1
    }
}
