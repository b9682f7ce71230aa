/*
 * Dialog button callback that relaunches the app, ignoring which dialog and button triggered it.
 */
package lesson.test.ui

import android.content.DialogInterface
import ru.telralor.mes.utils.AppUtils

internal object RelaunchAppListener : (DialogInterface, Int) -> Unit {
  override fun invoke(dialog: DialogInterface, which: Int) {
    AppUtils.relaunchApp(AppUtils.RelaunchReason.PUPIL_RESTARTED_APP_IN_TEST)
  }
}
