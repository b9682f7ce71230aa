/*
 * A Screen opened through an Intent, with an optional arguments Bundle that is null by default.
 */
package app.nav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.terrakok.cicerone.Screen

interface ScreenRoute : Screen {
    fun getArguments(): Bundle? = null

    fun createIntent(context: Context): Intent
}
