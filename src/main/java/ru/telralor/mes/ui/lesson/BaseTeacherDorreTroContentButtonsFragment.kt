/*
 * Subclasses supply the board, teacher and pupil rows, and this class enables, highlights and
 * reacts to them. updateBookItems disables every row, re-enables those allowed for the current
 * stage, then auto-selects one. Selecting a device, by tap or automatically, moves the stage to
 * that device's first broadcast index and highlights its row.
 */
package ru.telralor.mes.ui.lesson

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.lesson.listener.DorreTroListener
import app.logging.AppLogger
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.fragments.BaseLessonFragment

/**
 * Фрагмент, в котором отображается выбор устройств
 */
abstract class BaseTeacherDorreTroContentButtonsFragment<VB : ViewBinding> : BaseLessonFragment<VB>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, keeping its state when the host is
        // recreated.
        retainInstance = true
    }

    override fun createStageListener(): DorreTroListener? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabled rows don't respond to taps, so updateBookItems controls which of these
        // listeners can fire.
        getInformationBoardLayout()?.setOnClickListener {
            selectDevice(DorreTroBookItem.DeviceType.INFORMATION_BOARD)
        }
        getTeacherLayout()?.setOnClickListener {
            selectDevice(DorreTroBookItem.DeviceType.TEACHER_TABLET)
        }
        getPupilLayout()?.setOnClickListener {
            selectDevice(DorreTroBookItem.DeviceType.PUPIL_TABLET)
        }
    }

    /**
     * Clears selection too, so a row left disabled never stays highlighted.
     */
    private fun disableGroup(view: ViewGroup) {
        view.isEnabled = false
        view.isSelected = false
    }

    fun updateBookItems(bookItems: List<DorreTroBookItem>) {

        getInformationBoardLayout()?.let { disableGroup(it) }
        getTeacherLayout()?.let { disableGroup(it) }
        getPupilLayout()?.let { disableGroup(it) }

        // A null stage or a test stage returns early, leaving all three rows disabled and
        // unselected.
        val stage = getCurrentStage()

        if (stage == null) {
            AppLogger.error("Текущий этап урока = null", "IN_LESSON")
            return
        }

        if (stage.isTest){
            return
        }

        for (dorreTroBookItem in bookItems) {
            for (deviceType in dorreTroBookItem.deviceTypes) {
                // Only an explicit false enables a row; a device missing from restrictedSlides
                // reads as null and stays disabled. For example, deviceTypes [PUPIL_TABLET,
                // INFORMATION_BOARD] with restrictedSlides {PUPIL_TABLET=false,
                // INFORMATION_BOARD=true} enables only the pupil row.
                if (stage.restrictedSlides[deviceType] == false) {
                    when (deviceType) {
                        DorreTroBookItem.DeviceType.INFORMATION_BOARD -> getInformationBoardLayout()?.isEnabled =
                            true
                        DorreTroBookItem.DeviceType.TEACHER_TABLET -> getTeacherLayout()?.isEnabled =
                            true
                        DorreTroBookItem.DeviceType.PUPIL_TABLET -> getPupilLayout()?.isEnabled =
                            true
                        else -> {}
                    }
                }
            }
        }

        // В этих режимах планшет учителя недоступен
        if (getSettings().isTeacherScreenDisabled() || getSettings().isTeacherScreenRestricted()) {

            getTeacherLayout()?.let { disableGroup(it) }
        }

        // Auto-selection prefers teacher, then pupil, then board; in the example above only pupil
        // is enabled, so PUPIL_TABLET is selected. If nothing is enabled, no row is selected.
        if (getTeacherLayout()?.isEnabled == true) {
            selectDevice(DorreTroBookItem.DeviceType.TEACHER_TABLET)
        } else if (getPupilLayout()?.isEnabled == true) {
            selectDevice(DorreTroBookItem.DeviceType.PUPIL_TABLET)
        } else if (getInformationBoardLayout()?.isEnabled == true) {
            selectDevice(DorreTroBookItem.DeviceType.INFORMATION_BOARD)
        }
    }

    private fun selectDevice(deviceType: DorreTroBookItem.DeviceType) {

        AppLogger.debug("Выбран deviceType : $deviceType", "IN_LESSON")

        val stage = getCurrentStage()

        if (stage == null) {

            AppLogger.error("Текущий этап урока = null", "IN_LESSON")

            return
        }

        val selectedPosition = stage.findFirstBroadcastIndex(deviceType)

        // The index is written back only when it differs, so reselecting the current device does
        // not set the same position again.
        if (stage.getSelectedPosition() != selectedPosition) {
            stage.setSelectedPosition(selectedPosition)
        }

        highlightDevice(deviceType)
    }

    /**
     * Exactly one row ends up selected for the three known types; any other type leaves all rows
     * unselected.
     */
    fun highlightDevice(deviceType: DorreTroBookItem.DeviceType) {
        getInformationBoardLayout()?.isSelected = false
        getTeacherLayout()?.isSelected = false
        getPupilLayout()?.isSelected = false

        when (deviceType) {
            DorreTroBookItem.DeviceType.INFORMATION_BOARD -> getInformationBoardLayout()?.isSelected =
                true
            DorreTroBookItem.DeviceType.TEACHER_TABLET -> getTeacherLayout()?.isSelected = true
            DorreTroBookItem.DeviceType.PUPIL_TABLET -> getPupilLayout()?.isSelected = true
            else -> {}
        }
    }

    /**
     * A null return is tolerated: every use is null-safe, so that device is simply skipped.
     */
    abstract fun getInformationBoardLayout(): LinearLayout?

    abstract fun getTeacherLayout(): LinearLayout?

    abstract fun getPupilLayout(): LinearLayout?
}
