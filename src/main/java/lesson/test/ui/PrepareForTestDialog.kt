/*
 * Shows the prepare-for-test layout as a full-screen dialog that the user cannot cancel when it is
 * built through create; it always reports sensor orientation and is always active.
 */
package lesson.test.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.telralor.mes.R
import toggle.Toggleable
import ui.viewbinding.OrientationProvider
import ui.viewbinding.ScreenOrientation

class PrepareForTestDialog : DialogFragment() , OrientationProvider, Toggleable {

  override fun getOrientation() = ScreenOrientation.SENSOR

  override fun isActive(): Boolean = true

  override fun dismiss() {
    // Only dismiss while attached and not already being removed
    if (fragmentManager != null && !isRemoving) {
      super.dismiss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.prepare_for_test_fragment, container, false)
  }

  companion object Factory {
    /**
     * With isCancelable false, back presses and outside taps are ignored, so the dialog closes
     * only when code calls dismiss.
     */
    fun create(): PrepareForTestDialog = PrepareForTestDialog().apply {
      isCancelable = false
      setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }
  }
}
