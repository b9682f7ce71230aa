/*
 * A Screen shown as a Fragment built from an h_2. It is available unless this is overridden.
 */
package app.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.h_2
import app.screen.Screen

interface FragmentProvider : Screen {
    fun isAvailable(): Boolean = true

    fun createFragment(fragmentManager: h_2): Fragment
}
