/*
 * Settings presenter for the lesson start flow. It inherits the rule that shows settings only when
 * no lesson is being conducted, and proceed leaves the settings screen through the router.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.launch

import lesson.conduction.GalriViaManager

import moxy.InjectViewState

import navigation.AppRouter

import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinPresenter

@InjectViewState
class DorbeLorSettingsPresenter(
    private val router: AppRouter,
    galriViaManager: GalriViaManager
) : EvraLinPresenter(
    galriViaManager = galriViaManager,
) {

    override fun proceed() {
        router.exit()
    }
}
