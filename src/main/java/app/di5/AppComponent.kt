/*
 * Declares the application-wide graph: read-only properties hand out shared services and
 * presenters, inject methods fill in objects passed to them, and builders produce narrower
 * components. Callers obtain it through AppComponentHolder. From there they reach the session
 * level through sessionCache.sessionComponent or createPresenterComponent, both of which yield a
 * PresenterComponent. That component's activityComponent leads on to activity and fragment
 * injection. LazyDependencies wraps these reads so that they happen on first use.
 */
package app.di5

import android.app.Application

import app.actions2.ContentActions
import app.book.content.AudioPlayer
import app.book.content.BookContentCache
import app.config.AppConfig
import app.content2.ContentFolders
import app.content3.ProfileManager
import app.data.repository.LoadedBookComponentRepository
import app.database.cursor.TextbookComponentDao
import app.data.repository.LoadedBookRepository
import app.di6.JabberModule
import app.di6.MesRouterDelegate
import app.di6.LoginHelpRouterDelegate
import app.di6.StudentLessonFlowRouterDelegate
import app.lesson.dialog.VisibilityState
import app.logging.ActivityLifecycleLogger
import app.lesson.interactor.LessonUseCases
import app.menu.MenuState
import app.menu2.SettingsUseCases
import app.network.NetworkStateChecker
import app.network2.NetworkStateReceiver
import app.network2.ServerTimeSync
import app.onboarding2.OnBoardingRepository
import app.prefs.ThemePrefs
import app.scheduling.LoginComponentHolder
import app.scheduling.SessionComponentHolder
import app.screenstate.ScreenPropertyStore
import app.textbook.TextbookCache
import app.viewmodel.SavedViewModelFactory
import api.MesApiService
import bookcontent.handlers.BookUsageTracker
import di.provider.SecurityProviderHelper
import factory.StandStorage
import melsano.LrsStatisticsSender
import lesson.conduction.LessonStartParams
import navigation.AppRouter
import navigation3.NavigationMenuStore
import provider.LessonRepository
import ui.message.MessageDispatcher
import updates.GarteTixUseCase

import ru.telralor.mes.adapters.BaseContentAdapter
import ru.telralor.mes.book_content.BookContentProvider
import ru.telralor.mes.http_downloader.DownloadManager
import ru.telralor.mes.http_downloader.DownloadService
import ru.telralor.mes.jni.Engine
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.link.AppLinkActivity
import ru.telralor.mes.onboarding.core.presenter.OnBoardingPresenter
import ru.telralor.mes.profile.schools.core.presenter.ProfileSelectorScreenPresenter
import ru.telralor.mes.user.auth.login.help.core.presenter.LoginHelpListPresenter
import ru.telralor.mes.user.auth.login.ui.activity.DeepLinkLaunchActivity
import ru.telralor.mes.utils.AppVersionChecker
import ru.telralor.mes.utils.ComponentDownloader
import ru.telralor.mes.utils.GalriViaController
import ru.telralor.mes.utils.UrlHelper

interface AppComponent {
    val accountStore: AppRouter
    val ktScope: LrsStatisticsSender
    val userStore: LessonStartParams
    val mesRouterDelegate: MesRouterDelegate
    /**
     * This returns a builder, not a component. Pass a TextBookModule to setScreenModule, then call
     * build() to get a ScreenComponent. setScreenModule returns a nullable builder, so chaining
     * into build() needs a null-safe call or an assertion.
     */
    val httpComponent: ScreenComponent.ScreenComponentBuilder
    val teacherStore: NavigationMenuStore
    val controller: LoadedBookRepository
    val schoolRepository: MesApiService
    val contentRepository: ContentFolders
    val catalogRepository: VisibilityState
    val loginComponent: LoginComponent
    /**
     * Same pattern for SessionComponent: pass a RangeModule to setSessionModule, then call
     * build().
     */
    val sessionComponentBuilder: SessionComponent.SessionComponentBuilder
    val authRepository: LoginComponentHolder
    val componentDownloader: ComponentDownloader
    /**
     * The queue of running file downloads that the download service stops when its task is removed.
     */
    val downloadsController: DownloadManager
    /**
     * One of two nullable properties, along with onBoardingPresenter. Callers must handle null
     * here, unlike with every other property of this interface.
     */
    val utilsProvider: GalriViaController?
    val jabberClient: GarteTixUseCase

    fun getAppLaunchManager(): OnBoardingRepository

    val preferences: ThemePrefs
    val textbookCache: TextbookCache
    /**
     * Cached content paths and open content providers; invalidated when the download folder
     * changes.
     */
    val storageManager: BookContentCache
    /**
     * Writes textbook components to the textbook_component table.
     */
    val daoHelper: TextbookComponentDao
    val menuState: MenuState
    val analyticsTracker: NetworkStateReceiver
    val lessonUseCases: LessonUseCases

    /**
     * Like the other inject methods, this accepts a nullable target and returns Unit, writing
     * dependencies into the object passed in.
     */
    fun injectContentAdapter(adapter: BaseContentAdapter?)

    val settingsUseCases: SettingsUseCases
    val paymentGateway: ScreenPropertyStore
    val readingRepository: LoadedBookComponentRepository

    fun injectDeepLinkActivity(activity: DeepLinkLaunchActivity?)

    val cacheStorage: AppConfig
    val sessionStorage: SavedViewModelFactory

    fun injectDownloadService(downloadService: DownloadService?)
    fun injectPushHandler(bookUsageTracker: BookUsageTracker?)
    fun injectAppLinkActivity(activity: AppLinkActivity?)

    val provider: ProfileManager

    /**
     * Accepts a JabberModule that may be null and returns a non-null PresenterComponent. This is
     * the same type that LazyDependencies reads from sessionCache.sessionComponent.
     */
    fun createPresenterComponent(jabberModule: JabberModule?): PresenterComponent

    val playerSettings: LoginHelpRouterDelegate

    fun injectUtils(appVersionChecker: AppVersionChecker?)

    val networkStateChecker: NetworkStateChecker
    val schedulingService: ServerTimeSync
    val bookContentProvider: BookContentProvider
    /**
     * Its sessionComponent is the PresenterComponent that lazyScreenComponent dereferences with !!
     * and isSessionReady tests for null. It must therefore be set before any screen-level lazy
     * value is read.
     */
    val sessionCache: SessionComponentHolder
    val urlHelper: UrlHelper
    val onBoardingPresenter: OnBoardingPresenter?
    val serversphereClient: SecurityProviderHelper
    val loginHelpListPresenter: LoginHelpListPresenter
    val fileStore: StudentLessonFlowRouterDelegate
    val engine: Engine
    val formatter: LessonRepository
    val contentActions: ContentActions
    /**
     * Passes user messages on to the handler of the activity in front, or to the toast handler.
     */
    val eventBus: MessageDispatcher
    /**
     * Registered on the application at launch; it logs every activity's lifecycle.
     */
    val localStorage: ActivityLifecycleLogger
    val updateChecker: StandStorage
    val installationManager: AudioPlayer

    fun injectGalriVia(galriVia: GalriVia?)

    val profileSelectorScreenPresenter: ProfileSelectorScreenPresenter

    /**
     * setApplication returns a nullable builder, so chaining into build() needs a null-safe call
     * or an assertion. build() itself is declared non-null.
     */
    interface AppComponentBuilder {
        fun setApplication(application: Application?): AppComponentBuilder?
        fun build(): AppComponent
    }

}
