/*
 * Looks up the launch intent for an installed package by its identifier.
 */
package updates

import android.content.Context
import android.content.Intent

class AppLaunchIntentProvider(private val context: Context) {
    /**
     * Возвращает Intent для запуска приложения (null, если его нет)
     * @param packageName идентификатор приложения
     */
    fun getLaunchIntent(packageName: String): Intent? {
        // A missing package manager, no launchable activity, or any thrown exception all yield
        // null.
        return try {
            context.packageManager?.getLaunchIntentForPackage(packageName)
        } catch (ignored: Exception) {
            null
        }
    }
}
