/*
 * Initializer reporting priority 0 whose init hands the application context to
 * FirebaseApp.initializeApp.
 */
package di.set

import android.content.Context
import app.filter.AppInitializer
import com.google.firebase.FirebaseApp

class FirebaseInitializer : AppInitializer.Initializer {

    override fun init(appContext: Context) {
        FirebaseApp.initializeApp(appContext)
    }

    override val priority: Int = 0
}
