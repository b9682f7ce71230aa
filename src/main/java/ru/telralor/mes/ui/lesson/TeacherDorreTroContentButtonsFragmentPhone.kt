/*
 * Phone layout for the device-choice buttons: returns the board, teacher and pupil rows from
 * PhoneButtonsPlaybackBinding for the base fragment to enable, highlight and listen to.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.PhoneButtonsPlaybackBinding

class TeacherDorreTroContentButtonsFragmentPhone : BaseTeacherDorreTroContentButtonsFragment<PhoneButtonsPlaybackBinding>() {

    override fun getInformationBoardLayout(): LinearLayout? {
        return binding?.rlShowBoard
    }

    override fun getTeacherLayout(): LinearLayout? {
        return binding?.rlShowTeacher
    }

    override fun getPupilLayout(): LinearLayout? {
        return binding?.rlShowPupil
    }

    /**
     * The attachToParent argument is not used: false is always passed, so the container only
     * supplies layout parameters.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): PhoneButtonsPlaybackBinding {
        return PhoneButtonsPlaybackBinding.inflate(inflater, container, false)
    }
}
