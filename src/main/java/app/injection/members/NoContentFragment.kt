/*
 * Fragment that shows a static no-content layout. It reports sensor-driven orientation and is
 * always active for the OrientationProvider and Toggleable contracts.
 */
package app.injection.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.telralor.mes.R
import toggle.Toggleable
import ui.viewbinding.OrientationProvider
import ui.viewbinding.ScreenOrientation

class NoContentFragment : Fragment(), OrientationProvider, Toggleable {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_content, container, false)
    }

    override fun getOrientation(): ScreenOrientation {
        return ScreenOrientation.SENSOR
    }

    /**
     * Returns true unconditionally, so callers checking Toggleable never see this fragment as
     * inactive.
     */
    override fun isActive(): Boolean {
        return true
    }
}
