/*
 * Lets a pupil choose a test variant only once in self-distribution. The first click stores the
 * choice and sends a SetVariant command with the pupil's profile id to the teacher tablet over
 * MUC, and later clicks are ignored. The view is shown the current choice after every click and on
 * first attach.
 */
package ru.telralor.mes.lesson_conduction.lesson_test.core.presenter

import app.di3.UserSessionData
import app.logging.AppLogger
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.muc.commands.SetVariant
import test.StatusView

@InjectViewState
class ChooseTestVariantPresenter(
    private val userSessionData: UserSessionData,
    private val mucCommandHandler: MUCCommandHandler
) : MvpPresenter<StatusView>() {
    /**
     * -1 means no variant has been chosen; nothing here sets it back once another value is stored.
     */
    private var selectedVariant = -1
    private fun selectVariant(selectedVariant: Int) {
        // The choice is stored before the command is sent, so the lock holds whatever the send
        // does.
        this.selectedVariant = selectedVariant
        mucCommandHandler.sendSetVariantCommand(
            SetVariant(
                userSessionData.profileId,
                selectedVariant
            ), DorreTroBookItem.DeviceType.TEACHER_TABLET
        )
    }

    fun onVariantClicked(selectedVariant: Int) {
        if (this.selectedVariant != -1) {
            AppLogger.debug(
                "Не обрабатываем нажатие на выбор варианта, т.к. вариант уже выбран.",
                "IN_LESSON"
            )
        } else {
            AppLogger.debug(
                "Выбираем вариант $selectedVariant в самораспределении.",
                "IN_LESSON"
            )
            selectVariant(selectedVariant)
        }
        // Runs on both branches, so a rejected click still shows the existing choice: clicking 2
        // after choosing 1 shows status (true, 1).
        viewState.showStatus(this.selectedVariant != -1, this.selectedVariant)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showStatus(selectedVariant != -1, selectedVariant)
    }

    companion object
}
