/*
 * Shows a short Snackbar with the given text over this view.
 */
package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(text: CharSequence) {
    Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()
}
