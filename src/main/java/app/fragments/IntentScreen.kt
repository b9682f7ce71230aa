/*
 * Implements ActivityScreen's createIntent by building a new Intent from the stored lambda and the given context.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import com.github.terrakok.cicerone.androidx.ActivityScreen

abstract class IntentScreen(private val intent: (Context) -> Intent) : ActivityScreen {

    override fun createIntent(context: Context): Intent {
        return intent(context)
    }
}
