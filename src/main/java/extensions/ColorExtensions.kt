/*
 * Colour lookup for fragments: the colour resource resolved against the fragment's context, with
 * the theme applied as ContextCompat does.
 */
package extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

@ColorInt
fun Fragment.getColorCompat(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(requireContext(), colorRes)
