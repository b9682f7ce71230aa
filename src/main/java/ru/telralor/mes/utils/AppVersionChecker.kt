/*
 * Stores the installed versionCode in update preferences whenever it differs from the stored
 * value; equal values cause no write.
 */
package ru.telralor.mes.utils

import android.content.Context
import javax.inject.Inject
import app.prefs.UpdatePrefs2
import ru.telralor.mes.app.App

class AppVersionChecker(private val context: Context) {

    /**
     * Настройки, связанные с обновлением приложения
     */
    @Inject lateinit var updatesSettingsManager: UpdatePrefs2

    init {
        // Injection in init fills the lateinit settings field that checkAppVersion reads.
        App.getAppComponent().injectUtils(this)
    }

    /**
     * Запоминает текущий versionCode приложения, если он отличается от сохранённого.
     */
    fun checkAppVersion() {
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        if (updatesSettingsManager.version() != versionCode) {
            updatesSettingsManager.setVersion(versionCode)
        }
    }


}
