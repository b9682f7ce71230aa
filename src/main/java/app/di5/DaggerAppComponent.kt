/*
 * The app's dependency graph, written out by hand because the tree carries no Dagger annotations
 * for dagger-compiler to read. One instance of each shared object lives per app; the objects that
 * need the signed-in user's UserSessionData live in a Session, one per createPresenterComponent
 * call (SessionComponentHolder keeps one at a time). Presenters and view models are new on every
 * read, as unscoped Dagger bindings are. Everything is created on first use.
 */
package app.di5

import analytics.FirebaseAnalyticsTracker
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModel
import api.LessonApi
import api.MesApiService
import app.academic.AcademicYearLoader
import app.actions.AppActions
import app.actions2.ContentActions
import app.analytics.AnalyticsLogger
import app.analytics.screen.AnalyticsTracker
import app.auth.AuthController
import app.auth.AuthManager
import app.auth.repository.AuthRepository
import app.book.content.AudioPlayer
import app.book.content.BookContentCache
import app.book.paragraphs.BookParagraphInteractor
import app.browser.UriLauncher
import app.browser.UriLauncherContract
import app.channels.ChannelActions
import app.childselection.ChildrenInteractor
import app.config.AppConfig
import app.config.LoginSettings
import app.config.LoginSettingsManager
import app.config.StandConfig
import app.config2.RemoteConfigRepository
import app.content2.ContentFolders
import app.content3.ProfileManager
import app.context.UserPreferences
import app.crashlytics.CrashlyticsUserTracker
import app.crashlytics.SessionListener
import app.data.SettingsStore
import app.data.remote.MaterialApi
import app.data.repository.AcademicYearRepository
import app.data.repository.FolderRepository
import app.data.repository.GroupRepository
import app.data.repository.LoadedBookComponentRepository
import app.data.repository.LoadedBookRepository
import app.data.repository.StudentProfileRepository
import app.database.cursor.GalriViaDao
import app.database.cursor.TextbookComponentDao
import app.database.cursor.MucCommandDao
import app.database.cursor.MucCommandMembersInjector
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkStorage
import app.deeplink.PromptState
import app.detail.media.FullscreenVideoInjector
import app.detail.media.MaterialDetailMediaFragment
import app.detail.media.StateFieldInjector
import app.di.DelegateModule
import app.di.factory.ComponentSizeUseCase
import app.di.factory.NetworkEventListener
import app.di.factory.TextBookInteractor
import app.di.factory2.SearchSuggestions
import app.di.provider.NotificationRepository
import app.di.single.LoadingComponentsInteractor
import app.di.singleton.CrashlyticsLogger
import app.login2.EmptyLoginDelegate
import app.di2.SyncManager
import app.di3.BooleanValue
import app.di3.UserSessionData
import app.di6.ApplicationContextModule
import app.di6.AuthModule
import app.di6.CoreModule
import app.di6.DatabaseModule
import app.di6.JabberModule
import app.di6.LoginHelpRouterDelegate
import app.di6.MesRouterDelegate
import app.di6.PlaceholderModule
import app.di6.ProviderFromModule
import app.di6.RangeModule
import app.di6.RouterModule
import app.di6.StudentLessonFlowRouterDelegate
import app.di6.TextBookModule
import app.di7.MaterialPresetsProvider
import app.dradedor.LockedItemFragment
import app.dradedor.SettingsActivityMembersInjector
import app.error.ErrorMapper
import app.factory.PlayServicesProviderInstaller
import app.factory.ProviderInstaller
import app.featureconfig.FeatureConfig
import app.folder2.SelectFolderPresenter
import app.folders.WellaTraRepositoryFacade
import app.info.InfoProvider
import app.injection.context.ResourceStrings
import app.injection.members.ProgressInjector
import app.injection.members.StudentLessonFragment
import app.injection.screens.ChildrenInfoLoader
import app.injection.screens.SchoolRepository
import app.injection.settings.DownloadsFragment
import app.injection.settings.SettingsInjector
import app.injection.storage.DownloadNotificationPreferences
import app.journal.groups.GroupsLoader
import app.lesson.dialog.VisibilityState
import app.lesson.interactor.LessonUseCases
import app.lessontest.LessonTestTimer
import app.library.LibraryFragmentInjector
import app.library.MaterialsLibraryFragment
import app.library.PrefilteredLibraryFragmentInjector
import app.library.SessionInjector
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import app.library.filter.ProfileFilterInitializer
import app.library.sort.MaterialsCache
import app.logging.ActivityLifecycleLogger
import app.lrs.reports.LrsReportStore
import app.material.MaterialRatingRepositoryImpl
import app.material.MaterialRatingSource
import app.material.RatingSource
import app.materials.BookLoader
import app.materials5.MaterialSearcher
import app.media.MaterialLoader
import app.media.MediaPlayer2
import app.menu.MenuState
import app.menu2.SettingsUseCases
import app.model.book.TextbookComponent
import app.model.book.TextbookComponentInjector
import app.network.NetworkStateChecker
import app.network.auth.AuthHeaderInterceptor
import app.network.interceptors.AuthCookieInterceptor
import app.network.interceptors.AuthRetryInterceptor
import app.network.interceptors.EndpointInterceptor
import app.network.interceptors.HeadRequestInterceptor
import app.network.interceptors.UserAgentInterceptor
import app.network2.NetworkStateReceiver
import app.network2.ServerTimeSync
import app.notifications.NotificationMessagesViewModel
import app.onboarding.OnboardingPagesRepository
import app.onboarding2.OnBoardingRepository
import app.pelvavik.PelvaVikDownloader
import app.prefs.DownloadPrefs
import app.prefs.FontSizePrefs
import app.prefs.RandomSuffixPrefs
import app.prefs.ThemePrefs
import app.prefs.TrajectoryPrefs
import app.prefs.UpdatePrefs
import app.prefs.UpdatePrefs2
import app.presenter.CalendarLessonInitDelegate
import app.presenter.di.HistoryFragment
import app.presenter.di.PresenterMembersInjector
import app.presenter.provider.FolderRatingUpdateUseCase
import app.presenter.provider.SearchSortMapper
import app.profile.ui.ProfileFragment
import app.provider.LongStateHolder
import app.rating.data.RatingRepository
import app.scheduling.LoginComponentHolder
import app.scheduling.SessionComponentHolder
import app.school.cache.SchoolCache
import app.screenstate.ScreenPropertyStore
import app.search.api.SearchSuggestionApi
import app.searchhistory.di.SearchHistoryRepository
import app.searchhistory.di.SuggestionRepository
import app.service.ProfileScreenViewModel
import app.startup.DataMigrationManager
import app.startup.StartupCoordinator
import app.storage.KeyValueStore
import app.storage.PreferenceReader
import app.textbook.TextbookCache
import app.thematic.interactor.ThemeFrameInteractor
import app.tree.ChildrenHolder
import app.update.AppUpdateController
import app.update.AppUpdateHandler
import app.viewmodel.SavedViewModelFactory
import app.wellatra.MaterialFolderUseCase
import app.zenmera.ThemeFrameRepository
import auth2.FastLoginSubject
import auth2.OAuthFlow
import auth2.UnavailablePortalSignIn
import authapi.AuthApi
import book.content.nav.BookContentRouter
import bookcontent.handlers.BookUsageTracker
import bookcontent.handlers.BookUsageTrackerInjector
import cache.AcademicYearCache
import cache.FolderCache
import cache.PublisherCache
import cache.StudentProfileCache
import channels.publisher.PublisherRepository
import com.github.terrakok.cicerone.Cicerone
import com.google.gson.Gson
import db.migrations.DatabaseCreateCallback
import dependencies.BaseAndVersionLoader
import di.provider.SecurityProviderHelper
import di.session.NetworkErrorMapper
import di.settings.TopicManager
import di.settings.TopicSubscriber
import factories.SecureStorage
import factory.StandStorage
import feed.FeedInteractorHolder
import folders.FolderActions
import java.util.concurrent.Executor
import javax.inject.Provider
import lesson.LessonAccessChecker
import lesson.conduction.GalriViaManager
import lesson.conduction.LessonServiceInjector
import lesson.conduction.LessonStartParams
import lesson.launch.LessonLauncher
import lesson.statistics.factory.StorageSettingsInteractor
import login.ProfileSessionManager
import materials2.MaterialsFragment
import materials3.MaterialsPagedLoader
import melsano.LessonStatusListener
import melsano.LrsStatisticsSender
import messaging.TopicSubscriptionManager
import navigation.AppRouter
import navigation3.NavigationMenuStore
import network.NetworkModule
import network.RetrofitConfig
import okhttp3.OkHttpClient
import profileinfo.ProfileInfoProvider
import profiles.StaffProfileSource
import provider.LessonRepository
import provider.LessonStatusStore
import provider.context.ParentStorage
import retrofit2.Retrofit
import ru.telralor.mes.ContentActivity
import ru.telralor.mes.ContentActivityInjector
import ru.telralor.mes.DictionaryContentActivity
import ru.telralor.mes.DictionaryContentInjector
import ru.telralor.mes.ForceLogout
import ru.telralor.mes.about.core.AboutPresenter
import ru.telralor.mes.adapters.BaseContentAdapter
import ru.telralor.mes.adapters.ContentAdapterMembersInjector
import ru.telralor.mes.api.AuthRefresher
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.JClientConnector
import ru.telralor.mes.api2.jabber.JabberMessageFactory
import ru.telralor.mes.api2.jabber.JabberMessageParser
import ru.telralor.mes.api2.jabber.JabberMessageParserImpl
import ru.telralor.mes.api2.jabber.JabberMessageParserImpl_Factory
import ru.telralor.mes.api2.jabber.MainQueueHandler
import ru.telralor.mes.api2.jabber.OkHttpWebSocketFactory
import ru.telralor.mes.api2.jabber.QueueHandler
import ru.telralor.mes.api2.jabber.WebSocketFactory
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.book_content.BookContentProvider
import ru.telralor.mes.book_content.epub.core.presenter.EpubBookPresenter
import ru.telralor.mes.book_content.epub.ui.EpubFragment
import ru.telralor.mes.book_content.fragments.AnalyticsInjector
import ru.telralor.mes.book_content.fragments.BookContentFragment
import ru.telralor.mes.book_content.fragments.BookContentFragmentInjector
import ru.telralor.mes.book_content.fragments.BookContentHostFragment
import ru.telralor.mes.book_content.fragments.InputMethodManagerInjector
import ru.telralor.mes.book_content.fragments.TestFragment
import ru.telralor.mes.book_content.presenter.BookContentPresenter
import ru.telralor.mes.book_update.core.presenter.TextBookUpdateDialogPresenter
import ru.telralor.mes.channels.core.presenter.AllChannelsPresenter
import ru.telralor.mes.channels.core.presenter.ChannelsPagerPresenter
import ru.telralor.mes.channels.core.presenter.SubscribedChannelsPresenter
import ru.telralor.mes.collections.core.presenter.CollectionsPresenter
import ru.telralor.mes.collections.edit.core.presenter.EditFolderPresenter
import ru.telralor.mes.collections.recommend.core.presenter.RecommendFolderPresenter
import ru.telralor.mes.collections.recommend.selector_group.core.presenter.SelectorGroupPresenter
import ru.telralor.mes.collections.recommend.success_dialog.core.ValbeRiaPresenter
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.http_downloader.DownloadManager
import ru.telralor.mes.http_downloader.DownloadNotifier
import ru.telralor.mes.http_downloader.DownloadService
import ru.telralor.mes.http_downloader.FilePostProcessor
import ru.telralor.mes.http_downloader.NotificationProvider
import ru.telralor.mes.jni.Engine
import ru.telralor.mes.lesson_conduction.LessonService
import ru.telralor.mes.lesson_conduction.conductions_list.core.presenter.GalriViaListPresenter
import ru.telralor.mes.lesson_conduction.core.presenter.StudentLessonPresenter
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.ChooseTestVariantPresenter
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.LessonTestPresenter
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.model.GalriVia_MembersInjector
import ru.telralor.mes.lesson_conduction.report.LessonStatisticsProvider
import ru.telralor.mes.lesson_conduction.report.dao.LessonStatisticsStorage
import ru.telralor.mes.lesson_conduction.report.dao.PrefLessonStatisticsStorage
import ru.telralor.mes.library.core.presenter.DetailMaterialActivityPresenter
import ru.telralor.mes.library.core.presenter.LibraryViewPresenter
import ru.telralor.mes.library.core.presenter.PrefilteredLibraryViewPresenter
import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage
import ru.telralor.mes.library.core.repository.source.local.old.memory.MaterialsCacheSource
import ru.telralor.mes.library.core.repository.source.local.v1.MaterialsLocalStorageV1
import ru.telralor.mes.library.core.repository.source.local.v1.memory.MaterialsCacheSourceV1
import ru.telralor.mes.library.detail.additional.core.presenter.AdditionalInfoPresenter
import ru.telralor.mes.library.detail.book_contents.core.presenter.BookContentsDialogPresenter
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.BookDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.ComposedDocumentDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.DefaultMaterialDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.GameAppDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.LessonDetailedPresenter
import ru.telralor.mes.library.detail.core.presenter.LessonLoadingComponentsPresenter
import ru.telralor.mes.library.detail.core.presenter.TestSpecDetailedPresenter
import ru.telralor.mes.library.detail.lesson_launch_param.core.DorbeLorPresenter
import ru.telralor.mes.library.detail.lesson_launch_param.settings.in_lesson.LessonProcessSettingsPresenter
import ru.telralor.mes.library.detail.lesson_launch_param.settings.launch.DorbeLorSettingsPresenter
import ru.telralor.mes.library.detail.lessons_stages.core.presenter.BrateRoDialogPresenter
import ru.telralor.mes.library.detail.media.core.presenter.MaterialDetailMediaPresenter
import ru.telralor.mes.library.detail.media.ui.FullscreenVideoActivity
import ru.telralor.mes.library.detail.select_folder.core.presenter.SelectFolderDialogPresenter
import ru.telralor.mes.library.detail.sharing.core.presenter.SharingPresenter
import ru.telralor.mes.library.downloads.core.presenter.DownloadsPresenter
import ru.telralor.mes.library.filters.core.presenter.FiltersPresenter
import ru.telralor.mes.library.filters.subject.core.presenter.ClassesSubjectFilterPresenter
import ru.telralor.mes.library.filters.subject.core.presenter.ThemesSubjectFilterPresenter
import ru.telralor.mes.library.filters.ui.pager.classes.FilterClassesPagerPresenter
import ru.telralor.mes.library.filters.ui.pager.themes.FilterThemesPagePresenter
import ru.telralor.mes.library.history_view.core.presenter.HistoryPresenter
import ru.telralor.mes.library.in_folders.core.presenter.ValdaLorFoldersPresenter
import ru.telralor.mes.library.in_folders.core.presenter.ValdaLorInFoldersPresenter
import ru.telralor.mes.library.moderation_history.core.view.RenveNiaPresenter
import ru.telralor.mes.library.rating.core.presenter.RatingPresenter
import ru.telralor.mes.library.search_history.core.presenter.SearchHistoryPresenter
import ru.telralor.mes.library.search_history.database.SearchHistoryDatabase
import ru.telralor.mes.library.thematic_frames.core.presenter.ThemeSelectorPresenter
import ru.telralor.mes.library.ui.LibraryFragment
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment
import ru.telralor.mes.link.AppLinkActivity
import ru.telralor.mes.main.presenter.MainScreenPresenter
import ru.telralor.mes.main_feed.core.presenter.FeedPresenter
import ru.telralor.mes.my_materials.core.presenter.ValdaLorPresenter
import ru.telralor.mes.notification.core.presenter.NotificationMessagesPresenter
import ru.telralor.mes.onboarding.core.presenter.OnBoardingPresenter
import ru.telralor.mes.profile.children.core.presenter.ChildrenPresenter
import ru.telralor.mes.profile.help.core.presenter.HelpPresenter
import ru.telralor.mes.profile.schools.core.presenter.ProfileSelectorScreenPresenter
import ru.telralor.mes.settings.core.presenter.SettingsScreenPresenter
import ru.telralor.mes.settings.font_size.core.presenter.FontSizePresenter
import ru.telralor.mes.statistics.lrs.db.LrsDatabase
import app.tip.TabletTipPresenter
import ru.telralor.mes.ui.lesson.DebugTeacherLessonActivityTablet
import ru.telralor.mes.ui.lesson.DebugTeacherLessonPhoneActivity
import ru.telralor.mes.ui.lesson.InnerTeacherLessonPhoneActivity
import ru.telralor.mes.ui.lesson.TeacherLessonActivityTablet
import ru.telralor.mes.ui.lessons.teststages.TestStagesFragmentPresenter
import ru.telralor.mes.user.auth.login.help.core.presenter.LoginHelpListPresenter
import ru.telralor.mes.user.auth.login.mvp.presenter.LoginPresenter
import ru.telralor.mes.user.auth.login.mvp.presenter.RegistrationPresenter
import ru.telralor.mes.user.auth.login.mvp.presenter.TeacherPresenter
import ru.telralor.mes.user.auth.login.ui.activity.DeepLinkLaunchActivity
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import ru.telralor.mes.user_poll.UserPollPresenter
import ru.telralor.mes.utils.AppUtils
import ru.telralor.mes.utils.AppVersionChecker
import ru.telralor.mes.utils.BookComponentsLoader
import ru.telralor.mes.utils.ComponentDownloader
import ru.telralor.mes.utils.DownloadNotificationFactory
import ru.telralor.mes.utils.GalriViaController
import ru.telralor.mes.utils.LessonStartChecker
import ru.telralor.mes.utils.LessonStartStatus
import ru.telralor.mes.utils.NetworkHelperFactory
import ru.telralor.mes.utils.ObjectFieldInjector
import ru.telralor.mes.utils.ProfileSessionFactory
import ru.telralor.mes.utils.TextbookUpdateChecker
import ru.telralor.mes.utils.UrlBuilder
import ru.telralor.mes.utils.UrlHelper
import ru.telralor.mes.utils.WakeLockManager
import ru.telralor.mes.utils.session.AuthUtils
import ru.telralor.mes.web.core.presenter.WebActivityPresenter
import ru.telralor.mes.web.ui.WebActivity
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import session.SessionProvider
import ui.message.MessageDispatcher
import ui.message.ToastMessageHandler
import ui.searchhistory.SearchHistoryFragment
import updates.AppLaunchIntentProvider
import updates.GarteTixUseCase
import valdalor.ValdaLorFragment

class DaggerAppComponent private constructor(private val application: Application) : AppComponent {

    class Builder : AppComponent.AppComponentBuilder {
        private var application: Application? = null

        fun application(application: Application): Builder = apply { this.application = application }

        override fun setApplication(application: Application?): AppComponent.AppComponentBuilder = apply { this.application = application }

        override fun build(): AppComponent = DaggerAppComponent(checkNotNull(application) { "Application not set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    private val applicationContextModule = ApplicationContextModule()
    private val authModule = AuthModule()
    private val coreModule = CoreModule()
    private val databaseModule = DatabaseModule()
    private val delegateModule = DelegateModule()
    private val networkModule = NetworkModule()
    private val routerModule = RouterModule()
    private val retrofitConfig = RetrofitConfig()

    private val inputMethodManager: InputMethodManager by lazy { coreModule.provideInputMethodManager(context) }
    private val appVersionChecker: AppVersionChecker by lazy { coreModule.provideFileUtils(context) }
    private val trajectoryPrefs: TrajectoryPrefs by lazy { TrajectoryPrefs(context) }
    private val appUtils: AppUtils by lazy { AppUtils() }
    private val uriLauncherContract: UriLauncherContract by lazy { UriLauncher() }

    override val accountStore get() = appRouter
    override val ktScope get() = lrsStatisticsSender
    override val userStore get() = lessonStartParams
    override val teacherStore get() = navigationMenuStore
    override val controller get() = loadedBookRepository
    override val schoolRepository get() = mesApiService
    override val contentRepository get() = contentFolders
    override val catalogRepository get() = visibilityState
    override val authRepository get() = loginComponentHolder
    override val utilsProvider get() = galriViaController
    override val jabberClient get() = garteTixUseCase
    override val preferences get() = themePrefs
    override val analyticsTracker get() = networkStateReceiver
    override val paymentGateway get() = screenPropertyStore
    override val readingRepository get() = loadedBookComponentRepository
    override val cacheStorage get() = appConfig
    override val sessionStorage get() = savedViewModelFactory
    override val provider get() = profileManager
    override val playerSettings get() = loginHelpRouterDelegate
    override val schedulingService get() = serverTimeSync
    override val sessionCache get() = sessionComponentHolder
    override val serversphereClient get() = securityProviderHelper
    override val fileStore get() = studentLessonFlowRouterDelegate
    override val formatter get() = lessonRepository
    override val eventBus get() = messageDispatcher
    override val localStorage: ActivityLifecycleLogger by lazy { ActivityLifecycleLogger() }
    override val downloadsController get() = downloadManager
    override val storageManager: BookContentCache by lazy { BookContentCache() }
    override val daoHelper: TextbookComponentDao by lazy { TextbookComponentDao() }
    override val updateChecker get() = standStorage
    override val installationManager get() = audioPlayer
    private val appRouter: AppRouter by lazy { AppRouter() }
    private val retrofit: Retrofit by lazy { retrofitConfig.buildDbRetrofit(retrofitConfig.createRetrofitBuilder(okHttpClient, gson), standStorage) }
    private val mesApiService: MesApiService by lazy { networkModule.provideEtBookService(retrofit) }
    private val context: Context get() = application
    private val lrsDatabase: LrsDatabase by lazy { databaseModule.provideLrsDatabase(context) }
    private val lrsReportStore: LrsReportStore by lazy { LrsReportStore(lrsDatabase) }
    private val appSchedulers: AppSchedulers by lazy { AppSchedulers() }
    private val schedulerProvider: SchedulerProvider by lazy { coreModule.bindMvService(appSchedulers) }
    private val sharedPreferences: SharedPreferences by lazy { databaseModule.provideDefaultSharedPreferences(context) }
    private val standStorage: StandStorage by lazy { StandStorage(sharedPreferences) }
    private val profileManagerLazy: dagger.Lazy<ProfileManager> by lazy { dagger.Lazy { profileManager } }
    override val textbookCache: TextbookCache by lazy { TextbookCache() }
    private val downloadPrefs: DownloadPrefs by lazy { DownloadPrefs(context, textbookCache) }
    private val databaseCreateCallback: DatabaseCreateCallback by lazy { DatabaseCreateCallback(downloadPrefs) }
    private val appDatabase: AppDatabase by lazy { databaseModule.provideAppDatabase(context, databaseCreateCallback) }
    private val loginSettingsManager: LoginSettingsManager by lazy { LoginSettingsManager(sharedPreferences) }
    private val gson: Gson by lazy { retrofitConfig.createGson() }
    private val lrsStatisticsSender: LrsStatisticsSender by lazy { LrsStatisticsSender(mesApiService, lrsReportStore, schedulerProvider, standStorage, profileManagerLazy, appDatabase, loginSettingsManager, gson, context) }
    private val lessonStartParams: LessonStartParams by lazy { LessonStartParams() }
    private val mesCicerone: Cicerone<AppRouter> by lazy { routerModule.provideMesCicerone(appRouter) }
    private val loginHelpCicerone: Cicerone<ContentActions> by lazy { routerModule.provideLoginHelpCicerone(contentActions) }
    private val studentLessonFlowCicerone: Cicerone<BookContentRouter> by lazy { routerModule.provideStudentLessonFlowCicerone(bookContentRouter) }
    override val mesRouterDelegate: MesRouterDelegate by lazy { routerModule.provideMesRouter(mesCicerone) }
    private val navigationMenuStore: NavigationMenuStore by lazy { NavigationMenuStore() }
    private val loadedBookRepository: LoadedBookRepository by lazy { LoadedBookRepository(appDatabase, schedulerProvider) }
    private val contentFolders: ContentFolders by lazy { ContentFolders(context, downloadPrefs) }
    private val visibilityState: VisibilityState by lazy { VisibilityState() }
    private val loginComponentHolder: LoginComponentHolder by lazy { LoginComponentHolder() }
    private val connectivityManager: ConnectivityManager by lazy { coreModule.provideConnectivityManager(context) }
    private val resourceStrings: ResourceStrings by lazy { ResourceStrings(context) }
    private val downloadNotificationFactory: DownloadNotificationFactory by lazy { DownloadNotificationFactory(context, contentFolders, resourceStrings) }
    private val notificationProvider: NotificationProvider by lazy { coreModule.bindDownloader(downloadNotificationFactory) }
    private val downloadNotificationPreferences: DownloadNotificationPreferences by lazy { DownloadNotificationPreferences(context) }
    private val downloadNotifier: DownloadNotifier by lazy { DownloadNotifier(context, notificationProvider, downloadNotificationPreferences) }
    private val filePostProcessor: FilePostProcessor by lazy { FilePostProcessor() }
    private val downloadManager: DownloadManager by lazy { DownloadManager(context, connectivityManager, downloadNotifier, filePostProcessor, schedulerProvider) }
    private val prefLessonStatisticsStorage: PrefLessonStatisticsStorage by lazy { PrefLessonStatisticsStorage(context) }
    private val lessonStatisticsStorage: LessonStatisticsStorage by lazy { databaseModule.bindLessonStatisticsStorage(prefLessonStatisticsStorage) }
    private val lessonStatisticsProvider: LessonStatisticsProvider by lazy { LessonStatisticsProvider(mesApiService, lessonStatisticsStorage) }
    private val authController: AuthController by lazy { authManager }
    private val executor: Executor by lazy { coreModule.provideSingleThreadExecutor() }
    private val mainQueueHandler: MainQueueHandler by lazy { MainQueueHandler() }
    private val queueHandler: QueueHandler by lazy { coreModule.bindQueueHandler(mainQueueHandler) }
    private val sessionComponentHolder: SessionComponentHolder by lazy { SessionComponentHolder(queueHandler) }
    private val sessionProvider: SessionProvider by lazy { SessionProvider() }
    private val topicManager: TopicManager by lazy { topicSubscriber }
    private val topicSubscriptionManager: TopicSubscriptionManager by lazy { TopicSubscriptionManager(mesApiService, schedulerProvider, topicManager) }
    private val profileManager: ProfileManager by lazy { ProfileManager(lessonStatisticsProvider, authController, lrsStatisticsSender, executor, sessionComponentHolder, sessionProvider, topicSubscriptionManager) }
    private val loadedBookComponentRepository: LoadedBookComponentRepository by lazy { LoadedBookComponentRepository(appDatabase, schedulerProvider) }
    override val componentDownloader: ComponentDownloader by lazy { ComponentDownloader(downloadManager, profileManager, loadedBookRepository, loadedBookComponentRepository, schedulerProvider, contentFolders, textbookCache) }
    private val galriViaController: GalriViaController by lazy { ProfileSessionFactory.newInstance(profileManager) }
    private val updatePrefs: UpdatePrefs by lazy { UpdatePrefs(context) }
    private val fontSizePrefs: FontSizePrefs by lazy { FontSizePrefs(context) }
    override val engine: Engine by lazy { Engine(fontSizePrefs, contentFolders) }
    override val bookContentProvider: BookContentProvider by lazy { BookContentProvider(context, engine, contentFolders, textbookCache, schedulerProvider) }
    private val textbookUpdateChecker: TextbookUpdateChecker by lazy { TextbookUpdateChecker(profileManager, schedulerProvider, bookContentProvider) }
    private val garteTixUseCase: GarteTixUseCase by lazy { GarteTixUseCase(updatePrefs, profileManager, textbookUpdateChecker, schedulerProvider) }
    private val onBoardingRepository: OnBoardingRepository by lazy { remoteConfigRepository }
    private val themePrefs: ThemePrefs by lazy { ThemePrefs(context) }
    override val menuState: MenuState by lazy { MenuState() }
    private val networkStateReceiver: NetworkStateReceiver by lazy { NetworkStateReceiver(downloadPrefs, mesApiService, schedulerProvider) }
    override val lessonUseCases: LessonUseCases by lazy { LessonUseCases() }
    override val settingsUseCases: SettingsUseCases by lazy { SettingsUseCases() }
    private val screenPropertyStore: ScreenPropertyStore by lazy { ScreenPropertyStore() }
    private val standConfig: StandConfig by lazy { StandConfig(context, standStorage) }
    private val appConfig: AppConfig by lazy { standConfig }
    private val viewModelCreators: Map<Class<out ViewModel>, Provider<ViewModel>> by lazy { mapOf(ProfileScreenViewModel::class.java to Provider<ViewModel> { profileScreenViewModel }) }
    private val savedViewModelFactory: SavedViewModelFactory by lazy { SavedViewModelFactory(viewModelCreators) }
    private val loginHelpRouterDelegate: LoginHelpRouterDelegate by lazy { routerModule.provideLoginHelpRouter(loginHelpCicerone) }
    override val networkStateChecker: NetworkStateChecker by lazy { NetworkStateChecker(context, connectivityManager) }
    private val serverTimeSync: ServerTimeSync by lazy { ServerTimeSync(mesApiService) }
    override val urlHelper: UrlHelper by lazy { NetworkHelperFactory.newInstance(connectivityManager) }
    private val onboardingPagesRepository: OnboardingPagesRepository by lazy { OnboardingPagesRepository(onBoardingRepository) }
    override val onBoardingPresenter: OnBoardingPresenter get() = OnBoardingPresenter(onboardingPagesRepository, appRouter, schedulerProvider)
    private val providerInstaller: ProviderInstaller by lazy { playServicesProviderInstaller }
    private val securityProviderHelper: SecurityProviderHelper by lazy { SecurityProviderHelper(providerInstaller) }
    override val contentActions: ContentActions by lazy { ContentActions() }
    override val loginHelpListPresenter: LoginHelpListPresenter get() = LoginHelpListPresenter(contentActions)
    private val studentLessonFlowRouterDelegate: StudentLessonFlowRouterDelegate by lazy { routerModule.provideStudentLessonFlowRouter(studentLessonFlowCicerone) }
    private val lessonApi: LessonApi by lazy { networkModule.provideLmsApiService(lmsRetrofit) }
    private val lessonStatusStore: LessonStatusStore by lazy { LessonStatusStore() }
    private val baseAndVersionLoader: BaseAndVersionLoader by lazy { BaseAndVersionLoader(contentFolders, componentDownloader, loadedBookComponentRepository) }
    private val lessonRepository: LessonRepository by lazy { LessonRepository(lessonApi, lessonStatusStore, schedulerProvider, profileManager, textbookCache, baseAndVersionLoader) }
    private val toastMessageHandler: ToastMessageHandler by lazy { ToastMessageHandler(context) }
    private val messageDispatcher: MessageDispatcher by lazy { MessageDispatcher(toastMessageHandler) }
    private val audioPlayer: AudioPlayer by lazy { AudioPlayer(contentFolders) }
    private val profiles2ProfileRepository: profiles2.ProfileRepository by lazy { profiles2.ProfileRepository() }
    private val staffProfileSource: StaffProfileSource by lazy { StaffProfileSource(profiles2ProfileRepository) }
    private val networkErrorMapper: NetworkErrorMapper by lazy { NetworkErrorMapper(context, networkStateChecker) }
    override val profileSelectorScreenPresenter: ProfileSelectorScreenPresenter get() = ProfileSelectorScreenPresenter(staffProfileSource, networkErrorMapper, appRouter, navigationMenuStore, schedulerProvider)
    private val aboutPresenter: AboutPresenter get() = AboutPresenter(appRouter, navigationMenuStore, resourceStrings)
    private val filterProviderCache: FilterProviderCache by lazy { FilterProviderCache() }
    private val appActions: AppActions by lazy { firebaseAnalyticsTracker }
    private val filtersPresenter: FiltersPresenter get() = FiltersPresenter(resourceStrings, filterProviderCache, appRouter, schedulerProvider, navigationMenuStore, appActions)
    private val materialsCache: MaterialsCache by lazy { MaterialsCache() }
    private val materialsCacheSource: MaterialsCacheSource by lazy { MaterialsCacheSource() }
    private val materialsLocalStorage: MaterialsLocalStorage by lazy { MaterialsLocalStorage(materialsCache, materialsCacheSource) }
    private val materialApi: MaterialApi by lazy { networkModule.provideMaterialsApi(retrofit) }
    private val material2MaterialRepository: app.material2.MaterialRepository by lazy { app.material2.MaterialRepository(mesApiService, materialApi) }
    private val materialSearcher: MaterialSearcher by lazy { MaterialSearcher() }
    private val materialsCacheSourceV1: MaterialsCacheSourceV1 by lazy { MaterialsCacheSourceV1() }
    private val materialsLocalStorageV1: MaterialsLocalStorageV1 by lazy { MaterialsLocalStorageV1(materialSearcher, materialsCacheSourceV1) }
    private val errorMapper: ErrorMapper by lazy { coreModule.bindStatsTracker(networkErrorMapper) }
    private val repositoryMaterialRepository: material.repository.MaterialRepository by lazy { material.repository.MaterialRepository(materialsLocalStorage, material2MaterialRepository, materialsLocalStorageV1, errorMapper, profileManager) }
    private val bookLoader: BookLoader by lazy { BookLoader(repositoryMaterialRepository, baseAndVersionLoader, schedulerProvider) }
    private val groupsBookRepository: app.journal.groups.BookRepository by lazy { app.journal.groups.BookRepository(bookLoader, repositoryMaterialRepository) }
    private val loadingComponentsInteractor: LoadingComponentsInteractor by lazy { LoadingComponentsInteractor(groupsBookRepository) }
    private val notificationRepository: NotificationRepository by lazy { NotificationRepository(mesApiService) }
    private val lessonStatusListener: LessonStatusListener by lazy { LessonStatusListener(lrsStatisticsSender) }
    private val jabberUtils: JabberUtils by lazy { JabberUtils(context) }
    private val galriViaDao: GalriViaDao by lazy { GalriViaDao() }
    private val mesApiServiceProvider: Provider<MesApiService> by lazy { Provider { mesApiService } }
    private val bookComponentsLoader: BookComponentsLoader by lazy { BookComponentsLoader(textbookCache) }
    private val folderCache: FolderCache by lazy { FolderCache() }
    private val materials3MaterialRepository: app.materials3.MaterialRepository by lazy { app.materials3.MaterialRepository(materialsLocalStorage, material2MaterialRepository, baseAndVersionLoader, schedulerProvider) }
    private val selectFolderPresenter: SelectFolderPresenter by lazy { SelectFolderPresenter() }
    private val academicYearCache: AcademicYearCache by lazy { AcademicYearCache() }
    private val academicYearRepository: AcademicYearRepository by lazy { AcademicYearRepository(mesApiService, academicYearCache) }
    private val authCookieInterceptor: AuthCookieInterceptor by lazy { AuthCookieInterceptor() }
    private val academicYearLoader: AcademicYearLoader by lazy { AcademicYearLoader(academicYearRepository, authCookieInterceptor) }
    private val groupRepository: GroupRepository by lazy { GroupRepository(mesApiService, academicYearLoader, sessionProvider) }
    private val materialRatingSource: MaterialRatingSource by lazy { materialRatingRepositoryImpl }
    private val publisherCache: PublisherCache by lazy { PublisherCache() }
    private val testStagesFragmentPresenter: TestStagesFragmentPresenter get() = TestStagesFragmentPresenter(mesApiService, schedulerProvider, errorMapper)
    private val valdaLorInFoldersPresenter: ValdaLorInFoldersPresenter get() = ValdaLorInFoldersPresenter(appRouter)
    private val filterClassesPagerPresenter: FilterClassesPagerPresenter get() = FilterClassesPagerPresenter(filterProviderCache, appRouter, schedulerProvider)
    private val wakeLockManager: WakeLockManager by lazy { coreModule.provideAppHelper(context) }
    private val okHttpWebSocketFactory: OkHttpWebSocketFactory by lazy { OkHttpWebSocketFactory() }
    private val authRefresher: AuthRefresher by lazy { AuthRefresher(mesApiServiceProvider, sessionComponentHolder, schedulerProvider, appDatabase, sessionProvider) }
    private val jabberMessageFactory: JabberMessageFactory by lazy { JabberMessageFactory(jabberUtils, standStorage) }
    private val randomSuffixPrefs: RandomSuffixPrefs by lazy { RandomSuffixPrefs(context) }
    private val bookContentRouter: BookContentRouter by lazy { BookContentRouter() }
    private val lessonAccessChecker: LessonAccessChecker by lazy { LessonAccessChecker() }
    private val lessonStartChecker: LessonStartChecker by lazy { LessonStartChecker(profileManager) }
    private val lessonStartResolver: LessonStartStatus.LessonStartResolver by lazy { coreModule.bindFeedbackStorage(lessonStartChecker) }
    private val networkEventListener: NetworkEventListener by lazy { NetworkEventListener() }
    private val appUpdateHandler: AppUpdateHandler by lazy { appUpdateController }
    private val dataMigrationManager: DataMigrationManager by lazy { DataMigrationManager(downloadPrefs, schedulerProvider) }
    private val updatePrefs2: UpdatePrefs2 by lazy { UpdatePrefs2(context) }
    private val parentStorage: ParentStorage by lazy { ParentStorage(sharedPreferences) }
    private val childrenHolder: ChildrenHolder by lazy { ChildrenHolder() }
    private val schoolCache: SchoolCache by lazy { SchoolCache() }
    private val schoolRepository_: SchoolRepository by lazy { SchoolRepository(schoolCache, mesApiService) }
    private val childrenInfoLoader: ChildrenInfoLoader by lazy { ChildrenInfoLoader(parentStorage, mesApiService, childrenHolder, sessionProvider, schoolRepository_) }
    private val profileFilterInitializer: ProfileFilterInitializer by lazy { ProfileFilterInitializer(sessionProvider) }
    private val childrenInteractor: ChildrenInteractor by lazy { ChildrenInteractor(childrenInfoLoader, sessionProvider, profileFilterInitializer) }
    private val childrenPresenter: ChildrenPresenter get() = ChildrenPresenter(appRouter, childrenInteractor, schedulerProvider, networkErrorMapper, navigationMenuStore)
    private val bookParagraphInteractor: BookParagraphInteractor by lazy { BookParagraphInteractor(repositoryMaterialRepository, mesApiService) }
    private val bookContentsDialogPresenter: BookContentsDialogPresenter get() = BookContentsDialogPresenter(bookParagraphInteractor, schedulerProvider, errorMapper)
    private val textBookUpdateDialogPresenter: TextBookUpdateDialogPresenter get() = TextBookUpdateDialogPresenter(componentDownloader)
    private val searchSuggestionApi: SearchSuggestionApi by lazy { networkModule.provideSearchApi(retrofit) }
    private val suggestionRepository: SuggestionRepository by lazy { SuggestionRepository(searchSuggestionApi) }
    private val searchHistoryDatabase: SearchHistoryDatabase by lazy { databaseModule.provideSearchHistoryDatabase(context) }
    private val searchHistoryRepository: SearchHistoryRepository by lazy { SearchHistoryRepository(searchHistoryDatabase) }
    private val themeFrameRepository: ThemeFrameRepository by lazy { ThemeFrameRepository(mesApiService) }
    private val themeFrameInteractor: ThemeFrameInteractor by lazy { ThemeFrameInteractor(themeFrameRepository) }
    private val materialsPagedLoader: MaterialsPagedLoader by lazy { MaterialsPagedLoader(repositoryMaterialRepository) }
    private val folderRatingUpdateUseCase: FolderRatingUpdateUseCase by lazy { FolderRatingUpdateUseCase(selectFolderPresenter, materialRatingSource, repositoryMaterialRepository, schedulerProvider) }
    private val searchSortMapper: SearchSortMapper by lazy { SearchSortMapper() }
    private val valbeRiaPresenter: ValbeRiaPresenter get() = ValbeRiaPresenter(appRouter)
    private val themesSubjectFilterPresenter: ThemesSubjectFilterPresenter get() = ThemesSubjectFilterPresenter(appRouter, filterProviderCache, schedulerProvider, errorMapper)
    private val materialLoader: MaterialLoader by lazy { MaterialLoader(materials3MaterialRepository) }
    private val mediaPlayer2: MediaPlayer2 by lazy { MediaPlayer2(context) }
    private val materialDetailMediaPresenter: MaterialDetailMediaPresenter get() = MaterialDetailMediaPresenter(materialLoader, schedulerProvider, errorMapper, mediaPlayer2, appActions)
    private val bookBookRepository: reader.book.BookRepository by lazy { reader.book.BookRepository(context, gson) }
    private val themeSelectorPresenter: ThemeSelectorPresenter get() = ThemeSelectorPresenter(themeFrameInteractor, filterProviderCache, schedulerProvider, appRouter, errorMapper)
    private val detailMaterialActivityPresenter: DetailMaterialActivityPresenter get() = DetailMaterialActivityPresenter(appRouter)
    private val classesSubjectFilterPresenter: ClassesSubjectFilterPresenter get() = ClassesSubjectFilterPresenter(appRouter, filterProviderCache, schedulerProvider, errorMapper)
    private val urlBuilder: UrlBuilder by lazy { UrlBuilder() }
    private val longStateHolder: LongStateHolder by lazy { LongStateHolder() }
    private val filterThemesPagePresenter: FilterThemesPagePresenter get() = FilterThemesPagePresenter(filterProviderCache, appRouter, errorMapper, schedulerProvider)
    private val lessonTestTimer: LessonTestTimer by lazy { LessonTestTimer(longStateHolder) }
    private val userPollPresenter: UserPollPresenter get() = UserPollPresenter(onBoardingRepository, sharedPreferences, appActions, schedulerProvider, errorMapper)
    private val ratingSource: RatingSource by lazy { materialRatingRepositoryImpl }
    private val ratingPresenter: RatingPresenter get() = RatingPresenter(ratingSource, schedulerProvider, errorMapper)
    private val helpPresenter: HelpPresenter get() = HelpPresenter(resourceStrings, appRouter, navigationMenuStore)
    private val valdaLorPresenter: ValdaLorPresenter get() = ValdaLorPresenter(resourceStrings, appRouter, profileManager, navigationMenuStore)
    private val brateRoDialogPresenter: BrateRoDialogPresenter get() = BrateRoDialogPresenter()
    private val selectFolderDialogPresenter: SelectFolderDialogPresenter get() = SelectFolderDialogPresenter(resourceStrings, appRouter, selectFolderPresenter, schedulerProvider, errorMapper)
    private val sessionListener: SessionListener by lazy { crashlyticsUserTracker }
    private val secureStorage: SecureStorage by lazy { SecureStorage(context) }
    private val authApi: AuthApi by lazy { networkModule.provideAuthApi(mosRuRetrofit) }
    private val authRepository_: AuthRepository by lazy { AuthRepository(secureStorage, mesApiService, authApi, gson) }
    private val profileSessionManager: ProfileSessionManager by lazy { ProfileSessionManager(authRepository_, profileManager, sessionComponentHolder, appDatabase, loginSettingsManager, jabberUtils, sessionProvider, groupRepository, childrenInfoLoader) }
    private val authUtils: AuthUtils by lazy { authModule.provideAuthUtils() }
    private val promptState: PromptState by lazy { PromptState() }
    private val calendarLessonInitDelegate: CalendarLessonInitDelegate by lazy { CalendarLessonInitDelegate(profileManager) }
    private val infoProvider: InfoProvider by lazy { InfoProvider(context, sharedPreferences) }
    private val keyValueStores: List<KeyValueStore> by lazy { delegateModule.provideDelegates(userPreferences, analyticsLogger, crashlyticsLogger) }
    private val userPreferences: UserPreferences by lazy { UserPreferences(context) }
    private val preferenceReader: PreferenceReader by lazy { delegateModule.bindProvider(userPreferences) }
    private val settingsStore: SettingsStore by lazy { SettingsStore(keyValueStores, preferenceReader) }
    private val syncManager: SyncManager by lazy { SyncManager(infoProvider, settingsStore) }
    private val deepLinkStorage: DeepLinkStorage by lazy { DeepLinkStorage(sharedPreferences) }
    private val fastLoginSubject: FastLoginSubject by lazy { FastLoginSubject() }
    private val oAuthFlow: OAuthFlow by lazy { UnavailablePortalSignIn() }
    private fun loginPresenter(teacherPresenter: TeacherPresenter) = LoginPresenter(sessionListener, authController, profileSessionManager, context, resourceStrings, authUtils, promptState, calendarLessonInitDelegate, syncManager, schedulerProvider, errorMapper, serverTimeSync, appDatabase, deepLinkStorage, fastLoginSubject, teacherPresenter, appActions, dataMigrationManager, oAuthFlow)
    private val registrationPresenter: RegistrationPresenter get() = RegistrationPresenter(standStorage, appActions)
    private val endpointInterceptor: EndpointInterceptor by lazy { EndpointInterceptor(standStorage, sessionProvider) }
    private val authRetryInterceptor: AuthRetryInterceptor by lazy { AuthRetryInterceptor(authRefresher) }
    private val authHeaderInterceptor: AuthHeaderInterceptor by lazy { AuthHeaderInterceptor() }
    private val userAgentInterceptor: UserAgentInterceptor by lazy { UserAgentInterceptor() }
    private val headRequestInterceptor: HeadRequestInterceptor by lazy { HeadRequestInterceptor(standStorage, sessionProvider) }
    private val screensProfileInfoProvider: app.injection.screens.ProfileInfoProvider by lazy { app.injection.screens.ProfileInfoProvider(profileManager, profiles2ProfileRepository) }
    private val studentProfileCache: StudentProfileCache by lazy { StudentProfileCache() }
    private val studentProfileRepository: StudentProfileRepository by lazy { StudentProfileRepository(profileManager, mesApiService, studentProfileCache) }
    private val profileInfoProvider: ProfileInfoProvider by lazy { ProfileInfoProvider(screensProfileInfoProvider, studentProfileRepository, childrenInfoLoader) }
    private val appLaunchIntentProvider: AppLaunchIntentProvider by lazy { AppLaunchIntentProvider(context) }
    private val profileScreenViewModel: ProfileScreenViewModel get() = ProfileScreenViewModel(appRouter, profileInfoProvider, networkErrorMapper, appLaunchIntentProvider, navigationMenuStore, schedulerProvider, oAuthFlow, context, resourceStrings)
    private val crashlyticsLogger: CrashlyticsLogger by lazy { CrashlyticsLogger() }
    private val analyticsLogger: AnalyticsLogger by lazy { AnalyticsLogger(context) }
    private val featureConfig: FeatureConfig by lazy { networkModule.provideNetworkSettings() }
    private val okHttpClient: OkHttpClient by lazy { networkModule.provideClient(context, endpointInterceptor, authRetryInterceptor, authCookieInterceptor, authHeaderInterceptor, userAgentInterceptor, featureConfig) }
    private val mosRuClient: OkHttpClient by lazy { networkModule.provideMosRuClient(context, headRequestInterceptor, userAgentInterceptor, featureConfig) }
    private val mosRuRetrofit: Retrofit by lazy { retrofitConfig.buildMosRuRetrofit(retrofitConfig.createRetrofitBuilderV2(mosRuClient, gson), standStorage) }
    private val lmsRetrofit: Retrofit by lazy { retrofitConfig.buildLmsRetrofit(retrofitConfig.createRetrofitBuilderV3(okHttpClient, gson), standStorage) }
    private val loginSettings: LoginSettings by lazy { LoginSettings(sharedPreferences) }
    private val authManager: AuthManager by lazy { AuthManager(loginSettings) }
    private val topicSubscriber: TopicSubscriber by lazy { TopicSubscriber() }
    private val remoteConfigRepository: RemoteConfigRepository by lazy { RemoteConfigRepository(settingsStore, gson, context) }
    private val playServicesProviderInstaller: PlayServicesProviderInstaller by lazy { PlayServicesProviderInstaller() }
    private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker by lazy { FirebaseAnalyticsTracker(context, profileManager) }
    private val ratingRepository: RatingRepository by lazy { RatingRepository(materialsLocalStorage, mesApiService) }
    private val materialRatingRepositoryImpl: MaterialRatingRepositoryImpl by lazy { MaterialRatingRepositoryImpl(ratingRepository, materials3MaterialRepository, loadedBookRepository) }
    private val appUpdateController: AppUpdateController by lazy { AppUpdateController(context, downloadNotifier) }
    private val crashlyticsUserTracker: CrashlyticsUserTracker by lazy { CrashlyticsUserTracker() }

    override fun getAppLaunchManager(): OnBoardingRepository = onBoardingRepository

    override fun injectContentAdapter(adapter: BaseContentAdapter?) {
        ContentAdapterMembersInjector.injectTextSettings(adapter ?: return, fontSizePrefs)
    }

    override fun injectDeepLinkActivity(activity: DeepLinkLaunchActivity?) {
        val target = activity ?: return
        target.mainSessionProvider = sessionProvider
        target.profileManager = Provider { profileManager }
        target.deepLinkStorage = deepLinkStorage
        target.appUtils = appUtils
        target.dynamicLinkProcessor = uriLauncherContract
    }

    override fun injectDownloadService(downloadService: DownloadService?) {
        val target = downloadService ?: return
        target.helper = componentDownloader
        target.appContext = context
    }

    override fun injectPushHandler(bookUsageTracker: BookUsageTracker?) {
        BookUsageTrackerInjector.injectService(bookUsageTracker ?: return, lrsStatisticsSender)
    }

    override fun injectAppLinkActivity(activity: AppLinkActivity?) {
        val target = activity ?: return
        target.sessionComponentHolder = sessionComponentHolder
        target.router = appRouter
        target.menuController = navigationMenuStore
    }

    override fun injectUtils(appVersionChecker: AppVersionChecker?) {
        ObjectFieldInjector.injectField(appVersionChecker ?: return, updatePrefs2)
    }

    override fun injectGalriVia(galriVia: GalriVia?) {
        GalriVia_MembersInjector.injectLcmDataSource(galriVia ?: return, galriViaDao)
    }

    override val loginComponent: LoginComponent get() = Login()

    override fun createPresenterComponent(jabberModule: JabberModule?): PresenterComponent = Session(checkNotNull(jabberModule))

    override val sessionComponentBuilder: SessionComponent.SessionComponentBuilder
        get() = object : SessionComponent.SessionComponentBuilder {
            private var module: RangeModule? = null
            override fun setSessionModule(module: RangeModule?) = apply { this.module = module }
            override fun build(): SessionComponent = object : SessionComponent {
                override fun injectSessionTarget(mucCommandDao: MucCommandDao?) {
                    MucCommandMembersInjector.injectMelsaNoStore(mucCommandDao ?: return, checkNotNull(module).provideLessonSyncPrefs(context))
                }
            }
        }

    override val httpComponent: ScreenComponent.ScreenComponentBuilder
        get() = object : ScreenComponent.ScreenComponentBuilder {
            private var module: TextBookModule? = null
            override fun setScreenModule(module: TextBookModule?) = apply { this.module = module }
            override fun build(): ScreenComponent = object : ScreenComponent {
                override fun injectScreenTarget(textbookComponent: TextbookComponent?) {
                    val target = textbookComponent ?: return
                    TextbookComponentInjector.injectStorage(target, checkNotNull(module).provideTextbookPrefs(context))
                    TextbookComponentInjector.injectInfo(target, contentFolders)
                }
            }
        }

    private inner class Login : LoginComponent {
        override fun injectLoginActivity(loginActivity: LoginActivity?) {
            val target = loginActivity ?: return
            target.inputMethodManager = inputMethodManager
            target.debugAuthView = EmptyLoginDelegate()
            target.versionChecker = appVersionChecker
        }

        // One form presenter per login component: LoginPresenter drives the one LoginFragment2 shows.
        private val teacherPresenter = TeacherPresenter()

        override fun getLoginPresenter(): LoginPresenter = loginPresenter(teacherPresenter)

        override fun getTeacherPresenter(): TeacherPresenter = teacherPresenter

        override fun getRegistrationPresenter(): RegistrationPresenter = registrationPresenter
    }

    private inner class Session(private val jabberModule: JabberModule) : PresenterComponent {

        override val booleanValue: BooleanValue by lazy { BooleanValue() }
        override val libraryFilterProvider: LibraryFilterProvider by lazy { jabberModule.provideJabberConnection(profileManager) }
        private val webSocketFactory: WebSocketFactory by lazy { jabberModule.bindWebSocketFactory(okHttpWebSocketFactory) }
        override val aboutPresenter get() = this@DaggerAppComponent.aboutPresenter
        override val filtersPresenter get() = this@DaggerAppComponent.filtersPresenter
        override val loadingComponentsInteractor get() = this@DaggerAppComponent.loadingComponentsInteractor
        override val valdaLorInFoldersPresenter get() = this@DaggerAppComponent.valdaLorInFoldersPresenter
        override val filterClassesPagerPresenter get() = this@DaggerAppComponent.filterClassesPagerPresenter
        override val schedulerProvider get() = this@DaggerAppComponent.schedulerProvider
        override val childrenPresenter get() = this@DaggerAppComponent.childrenPresenter
        override val bookContentsDialogPresenter get() = this@DaggerAppComponent.bookContentsDialogPresenter
        override val textBookUpdateDialogPresenter get() = this@DaggerAppComponent.textBookUpdateDialogPresenter
        override val forceLogout: ForceLogout by lazy { ForceLogout() }
        override val valbeRiaPresenter get() = this@DaggerAppComponent.valbeRiaPresenter
        override val themesSubjectFilterPresenter get() = this@DaggerAppComponent.themesSubjectFilterPresenter
        override val materialDetailMediaPresenter get() = this@DaggerAppComponent.materialDetailMediaPresenter
        override val themeSelectorPresenter get() = this@DaggerAppComponent.themeSelectorPresenter
        override val detailMaterialActivityPresenter get() = this@DaggerAppComponent.detailMaterialActivityPresenter
        override val classesSubjectFilterPresenter get() = this@DaggerAppComponent.classesSubjectFilterPresenter
        override val filterThemesPagePresenter get() = this@DaggerAppComponent.filterThemesPagePresenter
        override val userPollPresenter get() = this@DaggerAppComponent.userPollPresenter
        override val ratingPresenter get() = this@DaggerAppComponent.ratingPresenter
        override val helpPresenter get() = this@DaggerAppComponent.helpPresenter
        override val valdaLorPresenter get() = this@DaggerAppComponent.valdaLorPresenter
        override val brateRoDialogPresenter get() = this@DaggerAppComponent.brateRoDialogPresenter
        override val selectFolderDialogPresenter get() = this@DaggerAppComponent.selectFolderDialogPresenter

        override fun injectLessonService(service: LessonService?) {
            val target = service ?: return
            LessonServiceInjector.injectContext(target, context)
            LessonServiceInjector.injectSession(target, galriViaManager)
            LessonServiceInjector.injectReportSink(target, booleanValue)
            LessonServiceInjector.injectAccount(target, userSessionData)
        }

        override val activityComponent: ActivityComponent = object : ActivityComponent {
            override fun injectDictionaryActivity(activity: DictionaryContentActivity?) {
                val target = activity ?: return
                DictionaryContentInjector.injectContentProvider(target, bookContentProvider)
                DictionaryContentInjector.injectBookRepository(target, textbookCache)
                DictionaryContentInjector.injectSettings(target, profileManager)
                DictionaryContentInjector.injectInputMethodManager(target, inputMethodManager)
                DictionaryContentInjector.injectScheduler(target, schedulerProvider)
            }

            override fun injectInnerTeacherLessonPhoneActivity(activity: InnerTeacherLessonPhoneActivity?) {
            }

            override fun injectWebActivity(activity: WebActivity?) {
                activity?.screenViewReporter = analyticsTracker
            }

            override fun injectFullscreenVideoActivity(activity: FullscreenVideoActivity?) {
                FullscreenVideoInjector.injectPresenter(activity ?: return, mediaPlayer2)
            }

            override fun createFragmentComponent(module: PlaceholderModule?): FragmentComponent = fragmentComponent

            override fun injectTeacherLessonActivityTablet(activity: TeacherLessonActivityTablet?) {
                val target = activity ?: return
                target.presenter = TabletTipPresenter(sharedPreferences, schedulerProvider, profileManager)
                target.api = mesApiService
            }

            override fun injectDebugTeacherLessonActivityTablet(activity: DebugTeacherLessonActivityTablet?) {
                val target = activity ?: return
                target.presenter = TabletTipPresenter(sharedPreferences, schedulerProvider, profileManager)
                target.api = mesApiService
            }

            override fun injectDebugTeacherLessonPhoneActivity(activity: DebugTeacherLessonPhoneActivity?) {
            }

            override fun injectContentActivity(activity: ContentActivity?) {
                val target = activity ?: return
                ContentActivityInjector.injectFolderService(target, audioPlayer)
                ContentActivityInjector.injectBookRepository(target, textbookCache)
                ContentActivityInjector.injectCache(target, trajectoryPrefs)
                ContentActivityInjector.injectProvider(target, fontSizePrefs)
                ContentActivityInjector.injectSettings(target, profileManager)
                ContentActivityInjector.injectUtils(target, componentDownloader)
                ContentActivityInjector.injectInputMethodManager(target, inputMethodManager)
                ContentActivityInjector.injectScheduler(target, schedulerProvider)
                ContentActivityInjector.injectEventBus(target, analyticsTracker)
            }
        }

        private val fragmentComponent: FragmentComponent = object : FragmentComponent {
            override fun injectLockedItemFragment(f: LockedItemFragment?) {
                SettingsActivityMembersInjector.injectRouter(f ?: return, appRouter)
            }

            override fun injectDownloadsFragment(f: DownloadsFragment?) {
                SettingsInjector.injectSettings(f ?: return, analyticsTracker)
            }

            override fun injectMaterialDetailMediaFragment(f: MaterialDetailMediaFragment?) {
                StateFieldInjector.injectState(f ?: return, mediaPlayer2)
            }

            override fun injectProfileFragment(f: ProfileFragment?) {
            }

            override fun injectEpubFragment(f: EpubFragment?) {
            }

            override fun injectMaterialsFragment(f: MaterialsFragment?) {
                val target = f ?: return
                target.router = appRouter
                target.screenViewReporter = analyticsTracker
                target.userSessionData = userSessionData
                target.menuController = navigationMenuStore
            }

            override fun injectBookContentFragment(f: BookContentFragment?) {
                val target = f ?: return
                BookContentFragmentInjector.injectSettings(target, audioPlayer)
                BookContentFragmentInjector.injectNavigator(target, textbookCache)
                BookContentFragmentInjector.injectTracker(target, fontSizePrefs)
                BookContentFragmentInjector.injectScheduler(target, profileManager)
            }

            override fun injectValdaLorFragment(f: ValdaLorFragment?) {
                f?.screenViewReporter = analyticsTracker
            }

            override fun injectBookContentHostFragment(f: BookContentHostFragment?) {
                AnalyticsInjector.injectAnalytics(f ?: return, textbookCache)
            }

            override fun injectStudentLessonFragment(f: StudentLessonFragment?) {
                ProgressInjector.injectDependency(f ?: return, analyticsTracker)
            }

            override fun injectPrefilteredLibraryFragment(f: PrefilteredLibraryFragment?) {
                PrefilteredLibraryFragmentInjector.injectRouter(f ?: return, appRouter)
            }

            override fun injectLibraryFragment(f: LibraryFragment?) {
                LibraryFragmentInjector.injectRouter(f ?: return, appRouter)
            }

            override fun injectSearchHistoryFragment(f: SearchHistoryFragment?) {
            }

            override fun injectTestFragment(f: TestFragment?) {
                InputMethodManagerInjector.injectInputMethodManager(f ?: return, inputMethodManager)
            }

            override fun injectHistoryFragment(f: HistoryFragment?) {
                PresenterMembersInjector.injectPresenter(f ?: return, analyticsTracker)
            }

            override fun injectMaterialsLibraryFragment(f: MaterialsLibraryFragment?) {
                SessionInjector.injectScreenViewReporter(f ?: return, analyticsTracker)
            }
        }
        override val testStagesPresenter get() = testStagesFragmentPresenter
        override val mucCommandHandler get() = mUCCommandHandler
        override val userSessionData: UserSessionData by lazy { jabberModule.getUserSessionData() }
        private val groupsLoader: GroupsLoader by lazy { GroupsLoader(mesApiService, profileManager, userSessionData) }
        override val galriViaManager: GalriViaManager by lazy { GalriViaManager(lessonRepository, groupsLoader, lessonStatusListener, jabberUtils, schedulerProvider, userSessionData, booleanValue, lessonStatisticsProvider, visibilityState, profileManager, textbookCache, galriViaDao, Provider { jClient }, galriViaController, bookComponentsLoader) }
        private val folderRepository: FolderRepository by lazy { FolderRepository(mesApiService, userSessionData, folderCache) }
        override val notificationMessagesViewModel: NotificationMessagesViewModel by lazy { NotificationMessagesViewModel(notificationRepository, profileManager, onBoardingRepository, galriViaManager, folderRepository, schedulerProvider, userSessionData) }
        override val notificationMessagesPresenter: NotificationMessagesPresenter get() = NotificationMessagesPresenter(notificationMessagesViewModel, schedulerProvider, context, appRouter, errorMapper)
        private val wellaTraRepositoryFacade: WellaTraRepositoryFacade by lazy { WellaTraRepositoryFacade(mesApiService, folderRepository) }
        private val materialFolderUseCase: MaterialFolderUseCase by lazy { MaterialFolderUseCase(wellaTraRepositoryFacade, selectFolderPresenter, repositoryMaterialRepository, userSessionData) }
        private val textBookInteractor: TextBookInteractor by lazy { TextBookInteractor(materials3MaterialRepository, materialFolderUseCase, groupRepository, profileManager, textbookCache, userSessionData, loadedBookRepository) }
        override val analyticsTracker: AnalyticsTracker by lazy { AnalyticsTracker(appActions, userSessionData) }
        override val bookDetailedPresenter: BookDetailedPresenter get() = BookDetailedPresenter(context, textBookInteractor, componentDownloader, appActions, schedulerProvider, profileManager, navigationMenuStore, materialRatingSource, appRouter, errorMapper, userSessionData, lrsStatisticsSender, analyticsTracker)
        private val publisherRepository: PublisherRepository by lazy { PublisherRepository(mesApiService, userSessionData, publisherCache) }
        private val channelActions: ChannelActions by lazy { ChannelActions(publisherRepository) }
        // The two tab presenters live as long as the session: ChannelsPagerPresenter hands the loaded publishers to the same instances the tab fragments show.
        override val subscribedChannelsPresenter: SubscribedChannelsPresenter by lazy { SubscribedChannelsPresenter(channelActions, schedulerProvider, errorMapper, appRouter, userSessionData) }
        override val lessonProcessSettingsPresenter: LessonProcessSettingsPresenter get() = LessonProcessSettingsPresenter(appRouter, galriViaManager)
        private val jabberMessageParserImpl: JabberMessageParserImpl by lazy { JabberMessageParserImpl_Factory.newInstance(jabberUtils, galriViaManager) }
        private val jabberMessageParser: JabberMessageParser by lazy { jabberModule.bindMessageParser(jabberMessageParserImpl) }
        private val jClientConnector: JClientConnector by lazy { JClientConnector(booleanValue, userSessionData, jabberMessageParser, queueHandler, webSocketFactory, authRefresher) }
        private val jClient: JClient by lazy { JClient(jClientConnector, booleanValue, userSessionData, jabberMessageFactory, jabberMessageParser, randomSuffixPrefs, galriViaManager, galriViaController, standStorage) }
        private val mUCCommandHandler: MUCCommandHandler by lazy { MUCCommandHandler(galriViaManager, schedulerProvider, booleanValue, userSessionData, jClient, serverTimeSync) }
        override val studentLessonPresenter: StudentLessonPresenter get() = StudentLessonPresenter(resourceStrings, loadingComponentsInteractor, wakeLockManager, componentDownloader, galriViaManager, schedulerProvider, mUCCommandHandler, appRouter, appActions, bookContentRouter, navigationMenuStore, queueHandler)
        private val lessonLauncher: LessonLauncher by lazy { LessonLauncher(galriViaManager, mUCCommandHandler, lessonAccessChecker, profileManager) }
        override val lessonDetailedPresenter: LessonDetailedPresenter get() = LessonDetailedPresenter(context, textBookInteractor, schedulerProvider, profileManager, galriViaManager, userSessionData, lessonLauncher, appRouter, errorMapper, navigationMenuStore, materialRatingSource, appActions, lessonStartResolver, networkEventListener, lrsStatisticsSender, analyticsTracker)
        override val galriViaListPresenter: GalriViaListPresenter get() = GalriViaListPresenter(galriViaManager, schedulerProvider)
        private val pelvaVikDownloader: PelvaVikDownloader by lazy { PelvaVikDownloader(bookLoader, componentDownloader, loadedBookRepository, schedulerProvider, textBookInteractor) }
        private val deepLinkHandler: DeepLinkHandler by lazy { DeepLinkHandler(textbookCache, componentDownloader, lessonRepository, textBookInteractor, repositoryMaterialRepository, lessonLauncher, queueHandler, schedulerProvider, galriViaManager, appRouter) }
        private val startupCoordinator: StartupCoordinator by lazy { StartupCoordinator(garteTixUseCase, profileManager, textbookCache, sharedPreferences, lrsStatisticsSender, onBoardingRepository, pelvaVikDownloader, repositoryMaterialRepository, componentDownloader, deepLinkHandler, userSessionData, loadedBookComponentRepository, dataMigrationManager) }
        private val storageSettingsInteractor: StorageSettingsInteractor by lazy { StorageSettingsInteractor(authController, fontSizePrefs, updatePrefs2, downloadNotificationPreferences, contentFolders, userSessionData) }
        override val mainScreenPresenter: MainScreenPresenter get() = MainScreenPresenter(appUpdateHandler, startupCoordinator, storageSettingsInteractor, appRouter, schedulerProvider, navigationMenuStore, userSessionData, jClient, deepLinkHandler, componentDownloader, mUCCommandHandler, notificationMessagesViewModel, textbookCache)
        override val fontSizePresenter: FontSizePresenter get() = FontSizePresenter(appRouter, storageSettingsInteractor, networkErrorMapper, schedulerProvider)
        private val searchSuggestions: SearchSuggestions by lazy { SearchSuggestions(resourceStrings, suggestionRepository, searchHistoryRepository, userSessionData) }
        override val searchHistoryPresenter: SearchHistoryPresenter get() = SearchHistoryPresenter(searchSuggestions, themeFrameInteractor, userSessionData, schedulerProvider, errorMapper, navigationMenuStore, appActions, appRouter)
        override val dorbeLorPresenter: DorbeLorPresenter get() = DorbeLorPresenter(lessonStartResolver, textBookInteractor, appRouter, userSessionData, schedulerProvider, errorMapper)
        override val chooseTestVariantPresenter: ChooseTestVariantPresenter get() = ChooseTestVariantPresenter(userSessionData, mUCCommandHandler)
        private val folderActions: FolderActions by lazy { FolderActions(folderRepository, selectFolderPresenter) }
        override val valdaLorFoldersPresenter: ValdaLorFoldersPresenter get() = ValdaLorFoldersPresenter(folderActions, schedulerProvider, errorMapper, appRouter, userSessionData, materialsPagedLoader, resourceStrings)
        override val composedDocumentDetailedPresenter: ComposedDocumentDetailedPresenter get() = ComposedDocumentDetailedPresenter(context, textBookInteractor, profileManager, appActions, navigationMenuStore, materialRatingSource, schedulerProvider, appRouter, errorMapper, userSessionData, lrsStatisticsSender, analyticsTracker)
        override val libraryViewPresenter: LibraryViewPresenter get() = LibraryViewPresenter(schedulerProvider, appRouter, libraryFilterProvider, networkErrorMapper, folderRatingUpdateUseCase, navigationMenuStore, channelActions, userSessionData, materialsPagedLoader, searchSortMapper, profileFilterInitializer, filterProviderCache, appActions)
        override val sharingPresenter: SharingPresenter get() = SharingPresenter(materialFolderUseCase, resourceStrings, appActions, appRouter, schedulerProvider, errorMapper, galriViaManager)
        override val collectionsPresenter: CollectionsPresenter get() = CollectionsPresenter(schedulerProvider, errorMapper, appRouter, materialsPagedLoader, userSessionData, folderActions, navigationMenuStore)
        override val allChannelsPresenter: AllChannelsPresenter by lazy { AllChannelsPresenter(channelActions, schedulerProvider, errorMapper, appRouter, userSessionData) }
        private val componentSizeUseCase: ComponentSizeUseCase by lazy { ComponentSizeUseCase(repositoryMaterialRepository, materials3MaterialRepository, userSessionData) }
        override val lessonLoadingComponentsPresenter: LessonLoadingComponentsPresenter get() = LessonLoadingComponentsPresenter(profileManager, componentDownloader, componentSizeUseCase, galriViaManager, schedulerProvider, lessonLauncher, errorMapper, screenPropertyStore)
        override val epubBookPresenter: EpubBookPresenter get() = EpubBookPresenter(context, bookBookRepository, schedulerProvider, storageSettingsInteractor, appRouter)
        override val channelsPagerPresenter: ChannelsPagerPresenter get() = ChannelsPagerPresenter(channelActions, schedulerProvider, navigationMenuStore, errorMapper, allChannelsPresenter, subscribedChannelsPresenter, appRouter)
        private val materialPresetsProvider: MaterialPresetsProvider by lazy { MaterialPresetsProvider(repositoryMaterialRepository, channelActions, sessionProvider, userSessionData, resourceStrings, profileManager) }
        private val feedInteractorHolder: FeedInteractorHolder by lazy { FeedInteractorHolder(materialPresetsProvider) }
        override val feedPresenter: FeedPresenter get() = FeedPresenter(channelActions, materialPresetsProvider, schedulerProvider, networkErrorMapper, navigationMenuStore, feedInteractorHolder, errorMapper, appRouter, userSessionData, appActions)
        override val testSpecDetailedPresenter: TestSpecDetailedPresenter get() = TestSpecDetailedPresenter(context, textBookInteractor, userSessionData, lessonStartParams, urlBuilder, profileManager, appActions, navigationMenuStore, materialRatingSource, schedulerProvider, errorMapper, appRouter, lrsStatisticsSender, analyticsTracker)
        override val lessonTestPresenter: LessonTestPresenter get() = LessonTestPresenter(longStateHolder, galriViaManager, lessonStartParams, mUCCommandHandler, bookContentProvider, serverTimeSync, appRouter, schedulerProvider)
        override val historyPresenter: HistoryPresenter get() = HistoryPresenter(navigationMenuStore, schedulerProvider, errorMapper, appRouter, materialsPagedLoader, userSessionData, searchSortMapper)
        override val additionalInfoPresenter: AdditionalInfoPresenter get() = AdditionalInfoPresenter(textBookInteractor, appRouter, profileManager, schedulerProvider, errorMapper)
        override val renveNiaPresenter: RenveNiaPresenter get() = RenveNiaPresenter(textBookInteractor, schedulerProvider, errorMapper, userSessionData)
        override val bookContentPresenter: BookContentPresenter get() = BookContentPresenter(userSessionData, authRefresher, schedulerProvider, mUCCommandHandler, lessonStartParams, galriViaManager, lessonTestTimer, standStorage)
        override val editFolderPresenter: EditFolderPresenter get() = EditFolderPresenter(folderActions, resourceStrings, appActions, appRouter, schedulerProvider, errorMapper)
        override val gameAppDetailedPresenter: GameAppDetailedPresenter get() = GameAppDetailedPresenter(context, textBookInteractor, userSessionData, profileManager, appActions, navigationMenuStore, materialRatingSource, schedulerProvider, appRouter, errorMapper, lrsStatisticsSender, analyticsTracker)
        override val selectorGroupPresenter: SelectorGroupPresenter get() = SelectorGroupPresenter(schedulerProvider, textBookInteractor, appRouter, errorMapper, userSessionData)
        override val defaultMaterialDetailedPresenter: DefaultMaterialDetailedPresenter get() = DefaultMaterialDetailedPresenter(context, textBookInteractor, profileManager, appActions, navigationMenuStore, materialRatingSource, schedulerProvider, appRouter, errorMapper, userSessionData, lrsStatisticsSender, analyticsTracker)
        override val prefilteredLibraryViewPresenter: PrefilteredLibraryViewPresenter get() = PrefilteredLibraryViewPresenter(schedulerProvider, appRouter, ProviderFromModule.provide(jabberModule, profileManager), networkErrorMapper, folderRatingUpdateUseCase, navigationMenuStore, channelActions, userSessionData, materialsPagedLoader, searchSortMapper, profileFilterInitializer, filterProviderCache, appActions)
        override val dorbeLorSettingsPresenter: DorbeLorSettingsPresenter get() = DorbeLorSettingsPresenter(appRouter, galriViaManager)
        override val atomicDetailedPresenter: AtomicDetailedPresenter get() = AtomicDetailedPresenter(context, textBookInteractor, profileManager, appActions, navigationMenuStore, materialRatingSource, schedulerProvider, appRouter, errorMapper, userSessionData, lrsStatisticsSender, analyticsTracker)
        override val webActivityPresenter: WebActivityPresenter get() = WebActivityPresenter(userSessionData, authRefresher, schedulerProvider, standStorage)
        override val settingsScreenPresenter: SettingsScreenPresenter get() = SettingsScreenPresenter(appRouter, storageSettingsInteractor, networkErrorMapper, navigationMenuStore, themePrefs, schedulerProvider)
        override val downloadsPresenter: DownloadsPresenter get() = DownloadsPresenter(appRouter, networkErrorMapper, schedulerProvider, pelvaVikDownloader, navigationMenuStore, componentDownloader, userSessionData, materialRatingSource)
        override val recommendFolderPresenter: RecommendFolderPresenter get() = RecommendFolderPresenter(folderActions, resourceStrings, schedulerProvider, errorMapper, appRouter)

    }
}
