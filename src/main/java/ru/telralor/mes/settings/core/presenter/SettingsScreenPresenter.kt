/*
 * Drives the settings screen through a Moxy view state. Each time a view attaches, it builds a
 * SettingsModel on the I/O scheduler from the storage interactor and the theme preferences. It
 * then pushes that model to the view on the main thread, between showLoading and hideLoading.
 * Theme switches are written to ThemePrefs and applied at once through AppCompatDelegate, while
 * the other toggles and the directory choice only write to the interactor. Every Rx subscription
 * goes into one CompositeDisposable, which onDestroy disposes.
 */
package ru.telralor.mes.settings.core.presenter

import app.fragments.FontSizeFragmentProvider
import androidx.appcompat.app.AppCompatDelegate
import app.logging.AppLogger
import app.prefs.ThemePrefs
import app.storage.StorageDirectory
import di.session.NetworkErrorMapper
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import lesson.statistics.factory.StorageSettingsInteractor
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.settings.core.model.SettingsModel
import schedulers.SchedulerProvider
import ui.distribution.DistributionView

@InjectViewState
class SettingsScreenPresenter(
    private val router: AppRouter,
    private val interactor: StorageSettingsInteractor,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val menuController: NavigationMenuStore,
    private val themeSettingsManager: ThemePrefs,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<DistributionView>() {

    /**
     * Holds the load subscriptions; after onDestroy disposes it, RxJava disposes anything added
     * later straight away.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs inside fromCallable on the I/O scheduler, so every getter here is read off the main
     * thread; an exception from any of them reaches the error branch of loadViewModel.
     */
    private fun createModel(): SettingsModel {
        return SettingsModel(
            interactor.isAutoLoginEnabled,
            themeSettingsManager.isAutoThemeEnabled,
            themeSettingsManager.isDarkThemeForced,
            interactor.isDownloadNotificationsEnabled,
            interactor.currentDirectory,
            interactor.getDirectories(),
            interactor.isUpdatesEnabled
        )
    }

    /**
     * setUpdatesChecked, setAutoThemeChecked and setDarkThemeChecked set the view's update,
     * auto-theme and dark-theme switches, so they get the model's update and theme flags.
     */
    private fun showModel(model: SettingsModel) {
        AppLogger.debug("model $model", "APP_TAG")
        viewState.showStorageDirectories(model.currentDirectory, model.directories)
        viewState.setUpdatesChecked(model.isUpdatesEnabled)
        viewState.setAutoThemeChecked(model.isAutoThemeEnabled)
        viewState.setDarkThemeChecked(model.isDarkThemeForced)
    }

    /**
     * The auto theme wins over the forced flag: auto gives MODE_NIGHT_FOLLOW_SYSTEM, otherwise
     * forced dark gives MODE_NIGHT_YES and anything else MODE_NIGHT_NO.
     */
    private fun applyThemeMode() {
        if (themeSettingsManager.isAutoThemeEnabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else {
            val nightMode = when {
                themeSettingsManager.isDarkThemeForced -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }

    /**
     * Because this runs on every attach, the model is rebuilt each time a view attaches.
     */
    override fun attachView(view: DistributionView?) {
        super.attachView(view)
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
        loadViewModel()
    }

    fun loadViewModel() {
        viewState.showLoading()
        val disposable = Single.fromCallable { createModel() }
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doOnSuccess { showModel(it) }
            .subscribe({
                viewState.hideLoading()
            }, {
                viewState.showError(errorMessagesFactory.toMessage(it))
                viewState.hideLoading()
            })
        addDisposable(disposable)
    }

    fun setFollowSystemTheme(enable: Boolean) {
        themeSettingsManager.isAutoThemeEnabled = enable
        applyThemeMode()
    }

    fun setAnimationsEnabled(enable: Boolean) {
        interactor.isUpdatesEnabled = enable
    }

    /**
     * While the auto theme is on, the call is ignored and the stored forced flag stays as it was;
     * a later setFollowSystemTheme(false) applies that stored flag.
     */
    fun setDarkThemeEnabled(enable: Boolean) {
        if (!themeSettingsManager.isAutoThemeEnabled) {
            themeSettingsManager.isDarkThemeForced = enable
            applyThemeMode()
        }
    }

    /**
     * Returns false when the container is already disposed.
     */
    private fun addDisposable(disposable: Disposable): Boolean {
        return compositeDisposable.add(disposable)
    }

    fun navigateBack() {
        router.exit()
    }

    fun openFontSettings() {
        router.navigate(FontSizeFragmentProvider())
    }

    /**
     * Writes on the caller's thread and does not reload the model, so the view is not refreshed
     * here.
     */
    fun saveDirectory(directory: StorageDirectory) {
        interactor.setDownloadDirectory(directory)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
    }
}
