/*
 * Plain message alerts: a dialog with the given text and an OK button that closes it.
 */
package alerts

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogHelper {

    @JvmStatic
    fun showMessage(activity: Activity, @StringRes messageId: Int) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
