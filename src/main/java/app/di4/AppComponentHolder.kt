/*
 * Exposes App.getAppComponent() through a getter that re-reads it on every access.
 */
package app.di4

import app.di5.AppComponent

import ru.telralor.mes.app.App

object AppComponentHolder {
    val appComponent: AppComponent
        get() = App.getAppComponent()
}
