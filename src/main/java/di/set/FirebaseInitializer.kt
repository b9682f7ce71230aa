/*
 * Initializer reporting priority 0 whose init hands the application context to d_2.p.
 */
package di.set

import android.content.Context
import app.filter.AppInitializer

class FirebaseInitializer : AppInitializer.Initializer {

    override fun init(appContext: Context) {
        com.google.firebase.d_2.p(appContext)
    }

    override fun getPriority(): Int = 0
}
