/*
 * Declares the session-level graph. Almost every member is a non-null read-only property returning
 * a presenter, view model, interactor or helper, and there is one inject method, for
 * LessonService. Instances come from AppComponent.createPresenterComponent. The one held in
 * AppComponent.sessionCache.sessionComponent is what LazyDependencies.lazyScreenComponent passes
 * to its lambda. AppComponent exposes no ActivityComponent, so activityComponent here is the route
 * to activity and fragment injection, and both depend on a session component existing first.
 */
package app.di5

import app.analytics.screen.AnalyticsTracker
import app.di3.BooleanValue
import app.di3.UserSessionData
import app.library.filter.LibraryFilterProvider
import app.notifications.NotificationMessagesViewModel
import app.di.single.LoadingComponentsInteractor
import lesson.conduction.GalriViaManager
import schedulers.SchedulerProvider

import ru.telralor.mes.ForceLogout
import ru.telralor.mes.about.core.AboutPresenter
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.book_content.epub.core.presenter.EpubBookPresenter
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
import ru.telralor.mes.lesson_conduction.LessonService
import ru.telralor.mes.lesson_conduction.conductions_list.core.presenter.GalriViaListPresenter
import ru.telralor.mes.lesson_conduction.core.presenter.StudentLessonPresenter
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.ChooseTestVariantPresenter
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.LessonTestPresenter
import ru.telralor.mes.library.core.presenter.DetailMaterialActivityPresenter
import ru.telralor.mes.library.core.presenter.LibraryViewPresenter
import ru.telralor.mes.library.core.presenter.PrefilteredLibraryViewPresenter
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
import ru.telralor.mes.library.thematic_frames.core.presenter.ThemeSelectorPresenter
import ru.telralor.mes.main.presenter.MainScreenPresenter
import ru.telralor.mes.main_feed.core.presenter.FeedPresenter
import ru.telralor.mes.my_materials.core.presenter.ValdaLorPresenter
import ru.telralor.mes.notification.core.presenter.NotificationMessagesPresenter
import ru.telralor.mes.profile.children.core.presenter.ChildrenPresenter
import ru.telralor.mes.profile.help.core.presenter.HelpPresenter
import ru.telralor.mes.settings.core.presenter.SettingsScreenPresenter
import ru.telralor.mes.settings.font_size.core.presenter.FontSizePresenter
import ru.telralor.mes.ui.lessons.teststages.TestStagesFragmentPresenter
import ru.telralor.mes.user_poll.UserPollPresenter
import ru.telralor.mes.web.core.presenter.WebActivityPresenter

/**
 * Provides presenters and session-level dependencies.
 */
interface PresenterComponent {
    /**
     * Members can be read as a property delegate, for example val presenter by lazyScreenComponent
     * { it.aboutPresenter }, so the read waits until first use.
     */
    val aboutPresenter: AboutPresenter
    val filtersPresenter: FiltersPresenter
    val loadingComponentsInteractor: LoadingComponentsInteractor
    val notificationMessagesPresenter: NotificationMessagesPresenter
    /**
     * First of seven detailed presenters from ru.telralor.mes.library.detail.core.presenter: book,
     * lesson, composed document, test spec, game app, default material and atomic. Each is a
     * separate member, so choosing one for a given material is left to the caller.
     */
    val bookDetailedPresenter: BookDetailedPresenter
    val subscribedChannelsPresenter: SubscribedChannelsPresenter
    val testStagesPresenter: TestStagesFragmentPresenter
    val lessonProcessSettingsPresenter: LessonProcessSettingsPresenter
    /**
     * Filter objects are spread over several members. This provider comes from app.library.filter,
     * while FiltersPresenter and the classes and themes subject and pager presenters come from
     * ru.telralor.mes.library.filters packages.
     */
    val libraryFilterProvider: LibraryFilterProvider
    val valdaLorInFoldersPresenter: ValdaLorInFoldersPresenter
    /**
     * Exposed alongside notificationMessagesPresenter. The two come from different packages,
     * app.notifications and ru.telralor.mes.notification.core.presenter.
     */
    val notificationMessagesViewModel: NotificationMessagesViewModel
    val filterClassesPagerPresenter: FilterClassesPagerPresenter
    val studentLessonPresenter: StudentLessonPresenter
    val lessonDetailedPresenter: LessonDetailedPresenter
    /**
     * AppComponent declares no SchedulerProvider, so code that holds only the app component cannot
     * reach this.
     */
    val schedulerProvider: SchedulerProvider
    val mucCommandHandler: MUCCommandHandler
    /**
     * The session's lesson-conduction manager, shared by the lesson screens, dialogs and the
     * broadcasting views.
     */
    val galriViaManager: GalriViaManager
    val galriViaListPresenter: GalriViaListPresenter
    val mainScreenPresenter: MainScreenPresenter
    val fontSizePresenter: FontSizePresenter
    val childrenPresenter: ChildrenPresenter
    val booleanValue: BooleanValue
    val bookContentsDialogPresenter: BookContentsDialogPresenter
    val textBookUpdateDialogPresenter: TextBookUpdateDialogPresenter
    val searchHistoryPresenter: SearchHistoryPresenter
    val dorbeLorPresenter: DorbeLorPresenter
    val forceLogout: ForceLogout
    val chooseTestVariantPresenter: ChooseTestVariantPresenter
    val valdaLorFoldersPresenter: ValdaLorFoldersPresenter
    val composedDocumentDetailedPresenter: ComposedDocumentDetailedPresenter
    val libraryViewPresenter: LibraryViewPresenter
    val sharingPresenter: SharingPresenter
    val collectionsPresenter: CollectionsPresenter
    val valbeRiaPresenter: ValbeRiaPresenter
    val themesSubjectFilterPresenter: ThemesSubjectFilterPresenter
    val materialDetailMediaPresenter: MaterialDetailMediaPresenter
    val allChannelsPresenter: AllChannelsPresenter
    val lessonLoadingComponentsPresenter: LessonLoadingComponentsPresenter
    val epubBookPresenter: EpubBookPresenter
    /**
     * The channels presenters (all, subscribed and pager) are three separate members, all from
     * ru.telralor.mes.channels.core.presenter.
     */
    val channelsPagerPresenter: ChannelsPagerPresenter
    val themeSelectorPresenter: ThemeSelectorPresenter
    val detailMaterialActivityPresenter: DetailMaterialActivityPresenter
    /**
     * Call createFragmentComponent on the result, with a PlaceholderModule that may be null, to
     * obtain the FragmentComponent.
     */
    val activityComponent: ActivityComponent
    /**
     * Typed AnalyticsTracker. AppComponent's property of the same name is a NetworkStateReceiver,
     * so which component a caller holds changes what analyticsTracker returns.
     */
    val analyticsTracker: AnalyticsTracker
    val classesSubjectFilterPresenter: ClassesSubjectFilterPresenter
    /**
     * AppComponent exposes no UserSessionData, so reading this requires the session's
     * PresenterComponent. Through lazyScreenComponent, a first read before
     * sessionCache.sessionComponent is set throws NullPointerException.
     */
    val userSessionData: UserSessionData
    val feedPresenter: FeedPresenter
    val testSpecDetailedPresenter: TestSpecDetailedPresenter
    /**
     * lessonTestPresenter and chooseTestVariantPresenter come from lesson_conduction.lesson_test.
     * studentLessonPresenter and galriViaListPresenter come from other
     * ru.telralor.mes.lesson_conduction packages, the same area as the LessonService injected below.
     */
    val lessonTestPresenter: LessonTestPresenter
    val filterThemesPagePresenter: FilterThemesPagePresenter
    val historyPresenter: HistoryPresenter
    val additionalInfoPresenter: AdditionalInfoPresenter
    val renveNiaPresenter: RenveNiaPresenter
    val bookContentPresenter: BookContentPresenter
    val editFolderPresenter: EditFolderPresenter
    val gameAppDetailedPresenter: GameAppDetailedPresenter
    val userPollPresenter: UserPollPresenter
    val selectorGroupPresenter: SelectorGroupPresenter
    val defaultMaterialDetailedPresenter: DefaultMaterialDetailedPresenter
    val ratingPresenter: RatingPresenter

    /**
     * The only inject method here, and it accepts a nullable LessonService. Because it sits on the
     * session component, the service can be injected only after a PresenterComponent exists.
     */
    fun injectLessonService(service: LessonService?)

    val helpPresenter: HelpPresenter
    val prefilteredLibraryViewPresenter: PrefilteredLibraryViewPresenter
    val valdaLorPresenter: ValdaLorPresenter
    val brateRoDialogPresenter: BrateRoDialogPresenter
    /**
     * One of three presenters from library.detail.lesson_launch_param packages, along with
     * dorbeLorPresenter and lessonProcessSettingsPresenter. Launch settings and in-lesson
     * settings are separate members.
     */
    val dorbeLorSettingsPresenter: DorbeLorSettingsPresenter
    val atomicDetailedPresenter: AtomicDetailedPresenter
    val webActivityPresenter: WebActivityPresenter
    val settingsScreenPresenter: SettingsScreenPresenter
    val downloadsPresenter: DownloadsPresenter
    /**
     * One of four dialog presenters here, along with bookContentsDialogPresenter,
     * textBookUpdateDialogPresenter and brateRoDialogPresenter.
     */
    val selectFolderDialogPresenter: SelectFolderDialogPresenter
    /**
     * recommendFolderPresenter, valbeRiaPresenter and selectorGroupPresenter come from
     * ru.telralor.mes.collections.recommend packages. editFolderPresenter and collectionsPresenter come
     * from elsewhere under ru.telralor.mes.collections. Each is its own member.
     */
    val recommendFolderPresenter: RecommendFolderPresenter

}
