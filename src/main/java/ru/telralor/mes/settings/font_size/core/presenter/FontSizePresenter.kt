/*
 * Presents the font size screen through a Moxy view state. On every attach, it reads the stored
 * int and float content settings and shows both. When the slider reports a stepped value, it
 * stores that value as a percentage of the slider range and shows the float read back afterwards.
 */
package ru.telralor.mes.settings.font_size.core.presenter

import app.view2.ProgressView
import di.session.NetworkErrorMapper
import java.math.BigDecimal
import java.math.RoundingMode
import lesson.statistics.factory.StorageSettingsInteractor
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import schedulers.SchedulerProvider

@InjectViewState
class FontSizePresenter(
    private val router: AppRouter,
    private val interactor: StorageSettingsInteractor,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<ProgressView>() {

    private fun updateViewState() {
        val scale = interactor.contentSettingFloat
        val count = interactor.contentSettingInt
        viewState.showCount(count)
        viewState.showScale(scale)
    }

    override fun attachView(view: ProgressView) {
        super.attachView(view)
        updateViewState()
    }

    fun onFontScaleChanged(progress: Int, lowerValue: Float, upperValue: Float) {
        // Converts the value to a percentage of the range, rounded half up to one decimal and then
        // truncated: progress 16 with range 12..20 gives (4 / 8) × 100 = 50. The bounds must
        // differ, or the division yields a non-finite value that BigDecimal.valueOf rejects.
        val value = BigDecimal.valueOf((((progress - lowerValue) / (upperValue - lowerValue)) * 100).toDouble())
            .setScale(1, RoundingMode.HALF_UP).toInt()
        interactor.contentSettingInt = value
        val allPerc = interactor.contentSettingFloat
        viewState.showScale(allPerc)
    }

    fun navigateBack() {
        router.exit()
    }
}
