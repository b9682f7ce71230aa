/*
 * Implements c_2's a by calling the stored lambda, ignoring the FragmentFactory, so every call
 * builds a new fragment.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.nav.c_2

abstract class BaseFragmentScreen<T : Fragment>(
    private val fragment: () -> Fragment
) : c_2 {
    override fun a(factory: FragmentFactory): Fragment {
        return fragment()
    }
}
