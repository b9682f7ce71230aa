/*
 * Sends the app's screens and events through the executeCommands and navigateTo calls. Most methods
 * build a screen object from their arguments and pass it to navigate, which wraps it in a
 * RouteAnimationCommand carrying the enter flag and transition type. A few pass the screen straight
 * to navigateTo, and the post and logout methods hand their event or command to executeCommands
 * unchanged. The transition is chosen per screen: SLIDE by default, or FADE, POP_UP or NONE where
 * given.
 */
package navigation

import app.event.BaseEvent
import app.event.Logout
import app.event.MessageEvent
import app.event.ParagraphEvent
import app.event.RouteAnimationCommand
import app.event.ShowLessonDownloadDialogEvent
import app.event.UpdatesEvent
import app.fragments.AdditionalInfoScreen
import app.fragments.BookmarksScreen
import app.fragments.CatalogScreen
import app.fragments.CategoryScreen
import app.fragments.AtomicDetailFragmentProvider
import app.fragments.AtomicDetailedScreen
import app.fragments.AtomicDetailedScreen2
import app.fragments.DownloadsScreen
import app.fragments.EditFolderScreen
import app.fragments.EpubIntentProvider
import app.fragments.FadeScreen
import app.fragments.FilterListScreen
import app.fragments.FilterScreen
import app.fragments.FolderEditorScreen
import app.fragments.FolderPickerScreen
import app.fragments.FolderScreen
import app.fragments.HistoryScreen
import app.fragments.HomeScreen
import app.fragments.IdFragmentHolder
import app.fragments.GameAppDetailedFragmentProvider
import app.fragments.EvraLinFragmentHolder
import app.fragments.LessonTestScreen
import app.fragments.LibraryScreen
import app.fragments.MainScreen
import app.fragments.NoArgFragmentHolder
import app.fragments.OnboardingScreen
import app.fragments.PrefilteredLibraryFragmentProvider
import app.fragments.ProfileScreen
import app.fragments.ProfileSelectorFragmentProvider
import app.fragments.ReaderScreen
import app.fragments.TestSpecDetailedScreen
import app.fragments.RootScreen
import app.fragments.SearchResultsScreen
import app.fragments.SearchScreen
import app.fragments.SelectFolderScreen
import app.fragments.SelectedIdsFragmentHolder
import app.fragments.SettingsScreen
import app.fragments.SortOptionsScreen
import app.fragments.StartScreen
import app.fragments.SubjectGroupFragmentHolder
import app.fragments.LessonDetailedScreen
import app.fragments.BookDetailScreen
import app.fragments.ComposedDocumentDetailFragmentProvider
import app.model.book.TextBook
import app.model.book.TextbookComponent
import conduction2.ConductionNavigator
import ru.telralor.mes.book_content.epub.model.BookInfo
import ru.telralor.mes.lesson_conduction.lesson_test.core.model.LessonTestData
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen

class AppRouter : Router() {

    /**
     * The defaults give an animated SLIDE entry with no reset. With resetOut true, a Back command
     * goes into the same call just ahead of the command, in that order. None of the methods below
     * pass resetOut, so only direct callers take that path.
     */
    fun navigate(
        screen: Screen,
        animIn: Boolean = true,
        animationType: ConductionNavigator.TransitionType = ConductionNavigator.TransitionType.SLIDE,
        resetOut: Boolean = false
    ) {
        if (resetOut) {
            executeCommands(
                Back(),
                RouteAnimationCommand(screen, animIn, animationType)
            )
        } else {
            executeCommands(
                RouteAnimationCommand(screen, animIn, animationType)
            )
        }
    }

    fun openProfile() = navigate(ProfileScreen())

    /**
     * Contacts are the user's profiles, so this opens the profile selector.
     */
    fun openContacts() = navigate(ProfileSelectorFragmentProvider())

    /**
     * Screens passed to navigateTo get no RouteAnimationCommand, so neither the enter flag nor the
     * transition type is chosen here.
     */
    fun openFilterList() = navigateTo(FilterListScreen())

    /**
     * FADE replaces the default SLIDE here, as it also does for bookmarks, materials and
     * onboarding.
     */
    fun openFadeScreen() =
        navigate(FadeScreen(), animationType = ConductionNavigator.TransitionType.FADE)

    fun openAbout() = navigate(NoArgFragmentHolder())

    fun openMainScreen() = navigate(MainScreen())

    fun openReader() = navigate(ReaderScreen())


    fun openBookInfo(bookInfo: BookInfo) = navigate(EpubIntentProvider(bookInfo))

    fun goBack() = navigateTo(RootScreen())

    fun openHome() = navigateTo(HomeScreen())

    fun openSearch() = navigate(SearchScreen())

    fun openSettings() = navigate(SettingsScreen())

    fun openNewFolder() = navigateTo(LibraryScreen())

    fun openDownloads() = navigateTo(DownloadsScreen())

    /**
     * The settings model may be null and is passed to the screen unchanged.
     */
    fun openEvraLin(model: EvraLinModel?) {
        navigate(EvraLinFragmentHolder(model))
    }

    fun openLessonTest(lessonTestData: LessonTestData) {
        navigate(LessonTestScreen(lessonTestData))
    }

    /**
     * Filters open with POP_UP, the same transition used for folders and the folder edit screen.
     */
    fun openFilter(
        filterProviderKey: String,
    ) {
        navigate(
            FilterScreen(filterProviderKey),
            animationType = ConductionNavigator.TransitionType.POP_UP
        )
    }

    fun openSortOptions(isDownloads: Boolean) = navigate(SortOptionsScreen(isDownloads))


    /**
     * folders uses the select_folder FolderViewModel, which is a different type from the
     * FolderViewModel taken by openFolder and the editors, so one list cannot be passed where the
     * other is expected.
     */
    fun openSelectFolder(
        folders: Collection<ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel>,
        rootFolderName: String,
        canDelete: Boolean,
        multiSelection: Boolean
    ) {
        navigate(SelectFolderScreen(folders, rootFolderName, canDelete, multiSelection))
    }

    fun openFolder(folder: FolderViewModel) =
        navigate(FolderScreen(folder), animationType = ConductionNavigator.TransitionType.POP_UP)

    /**
     * Opens the folder's own collections screen, keeping the folder mode of the screen it came
     * from.
     */
    fun openFolder(folder: FolderViewModel, isFolderMode: Boolean) =
        navigate(FolderEditorScreen(folder, isFolderMode), animationType = ConductionNavigator.TransitionType.POP_UP)

    /**
     * The NONE transition switches to the category screen without animation.
     */
    fun openCategory(filterProviderKey: String, difficulty: Boolean) =
        navigate(CategoryScreen(filterProviderKey, difficulty), animationType = ConductionNavigator.TransitionType.NONE)

    fun openSelection(selectedIds: List<Int>) = navigate(SelectedIdsFragmentHolder(selectedIds))

    open fun openPresetFilter(presetFilter: PresetFilter) = navigate(PrefilteredLibraryFragmentProvider(presetFilter))

    /**
     * The collections entry of my materials: the favourite folders at the top level.
     */
    fun openMaterialsList() = navigate(FolderEditorScreen(null, true))

    fun openBookmarks(filterId: Long, contextId: Long) =
        navigate(BookmarksScreen(filterId, contextId), animationType = ConductionNavigator.TransitionType.FADE)

    /**
     * This screen opens without the enter animation but with POP_UP. The defaults pass isNew
     * false, id 0, no folder and the "edit_folder_request" code, all forwarded as given.
     */
    fun showEditFolder(
        isNew: Boolean = false,
        id: Long = 0L,
        folder: FolderViewModel? = null,
        requestCode: String = "edit_folder_request")
    {
        navigate(EditFolderScreen(isNew, id, folder, requestCode), animIn = false,
            animationType = ConductionNavigator.TransitionType.POP_UP)
    }

    /**
     * Each id-based opener from here builds its screen from the single Long id and uses the
     * default animated SLIDE.
     */
    fun openTask(id: Long) = navigate(LessonDetailedScreen(id))

    fun openTest(id: Long) = navigate(BookDetailScreen(id))

    fun openCatalog(filterProviderKey: String) = navigate(CatalogScreen(filterProviderKey))

    fun openStart() = navigate(StartScreen())

    /**
     * Leaves a finished or lost lesson for the screen it was opened from, as the lesson test does.
     */
    fun openOpening() = exit()

    fun openLibraryItem(id: Long) = navigate(AtomicDetailFragmentProvider(id))

    fun openLesson(id: Long) = navigate(GameAppDetailedFragmentProvider(id))

    fun openRecord(id: Long) = navigate(TestSpecDetailedScreen(id))

    fun openSection(id: Long) = navigate(AtomicDetailedScreen2(id))

    fun openTopic(id: Long) = navigate(ComposedDocumentDetailFragmentProvider(id))

    fun openCollection(id: Long) = navigate(AtomicDetailedScreen(id))

    fun openSubjectScreen(id: Long) = navigate(AtomicDetailFragmentProvider(id))

    /**
     * This also skips the enter animation, like showEditFolder.
     */
    fun openSubjectGroups(id: Long, subjectGroups: SubjectGroupViewModel) =
        navigate(SubjectGroupFragmentHolder(id, subjectGroups), animIn = false)

    /**
     * query may be null, and requestCode defaults to "search_request_code".
     */
    fun showSearchResults(query: String? = null, requestCode: String = "search_request_code") =
        navigate(SearchResultsScreen(query, requestCode))

    /** The extra information about a material (the screen the first commit calls MaterialScreen: id and type). */
    open fun openMaterial(itemCode: Long, materialType: String) =
        navigate(AdditionalInfoScreen(itemCode, materialType), animationType = ConductionNavigator.TransitionType.FADE)

    fun openHistory() = navigate(HistoryScreen())

    fun openNote(id: Long) = navigate(IdFragmentHolder(id))

    /**
     * Event methods skip navigate and pass their object to executeCommands directly, with no
     * RouteAnimationCommand around it.
     */
    fun postComponents(components: ShowLessonDownloadDialogEvent) =
        executeCommands(components)

    fun showProgress() = executeCommands(Logout())

    fun postError(error: BaseEvent) = executeCommands(error)

    /**
     * The map of textbooks to their components is wrapped in an UpdatesEvent before it is posted.
     */
    fun postUpdates(updates: Map<TextBook, List<TextbookComponent>>) =
        executeCommands(UpdatesEvent(updates))

    fun openFolderEditor(folder: FolderViewModel?,  canPin: Boolean) =
        navigate(FolderEditorScreen(folder, canPin))

    fun openOnboarding() =
        navigate(OnboardingScreen(), animationType = ConductionNavigator.TransitionType.FADE)

    fun postMessage(message: MessageEvent) = executeCommands(message)

    /**
     * The defaults open the picker with no current folder and allowRoot true.
     */
    fun openFolderPicker(currentFolder: FolderViewModel? = null,  allowRoot: Boolean = true) =
        navigate(FolderPickerScreen(currentFolder, allowRoot))


    /**
     * The school id travels inside a Logout whose first argument is false, so the navigator signs
     * in again with that profile selected.
     */
    fun selectSchool(schoolId: Int) = executeCommands(Logout(false, schoolId))

    /**
     * ParagraphEvent commands are posted as given, like messages and errors.
     */
    fun postCommand(command: ParagraphEvent) = executeCommands(command)

}
