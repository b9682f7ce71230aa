/*
 * Implements a_2's d by building a new Intent from the stored lambda and the given context.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import app.nav.a_2

abstract class IntentScreen(private val intent: (Context) -> Intent) : a_2 {

    override fun d(context: Context): Intent {
        return intent(context)
    }
}
