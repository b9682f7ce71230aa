/*
 * A Screen shown as a Fragment built from a FragmentFactory. It is available unless this is overridden.
 */
package app.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen

interface FragmentProvider : Screen {
    fun isAvailable(): Boolean = true

    fun createFragment(fragmentManager: FragmentFactory): Fragment
}
