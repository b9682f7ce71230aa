/*
 * Exposes the Application's applicationContext as the Context that other providers receive.
 */
package app.di6

import android.app.Application
import android.content.Context

class ApplicationContextModule {

    fun provideApplicationContext(application: Application): Context {
        return application.applicationContext
    }
}
