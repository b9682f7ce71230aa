/*
 * Tablet layout for the device-choice buttons: hands the base fragment the board, teacher and
 * pupil rows of LayoutDorreTroContentButtonsBinding, which it enables, selects and listens to.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.LayoutDorreTroContentButtonsBinding

class TeacherDorreTroContentButtonsFragmentTablet : BaseTeacherDorreTroContentButtonsFragment<LayoutDorreTroContentButtonsBinding>() {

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
     * attachToParent is ignored and false is passed, so the container serves only for layout
     * parameters and the view is not added to it here.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): LayoutDorreTroContentButtonsBinding {
        return LayoutDorreTroContentButtonsBinding.inflate(inflater, container, false)
    }
}
