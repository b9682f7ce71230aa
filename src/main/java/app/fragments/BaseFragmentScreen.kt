/*
 * Implements FragmentScreen's createFragment by calling the stored lambda, ignoring the
 * FragmentFactory, so every call builds a new fragment.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

abstract class BaseFragmentScreen<T : Fragment>(
    private val fragment: () -> Fragment
) : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return fragment()
    }
}
