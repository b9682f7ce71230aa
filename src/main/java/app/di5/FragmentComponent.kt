/*
 * Declares injection entry points for fragments of the library, materials, book content, lesson,
 * profile, downloads, search history and history screens. An instance comes from
 * ActivityComponent.createFragmentComponent, which is reached only through
 * PresenterComponent.activityComponent. Fragment injection is therefore possible only once a
 * session-level PresenterComponent exists. Every method takes a nullable fragment and returns
 * nothing, and each is named for one fragment class, so the caller must pick the matching method.
 */
package app.di5

import app.injection.members.StudentLessonFragment
import app.injection.settings.DownloadsFragment
import app.library.MaterialsLibraryFragment
import app.dradedor.LockedItemFragment
import app.presenter.di.HistoryFragment
import app.profile.ui.ProfileFragment

import ru.telralor.mes.book_content.epub.ui.EpubFragment
import ru.telralor.mes.book_content.fragments.BookContentFragment
import ru.telralor.mes.book_content.fragments.BookContentHostFragment
import ru.telralor.mes.book_content.fragments.TestFragment
import ru.telralor.mes.library.ui.LibraryFragment
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment

import app.detail.media.MaterialDetailMediaFragment
import materials2.MaterialsFragment
import valdalor.ValdaLorFragment
import ui.searchhistory.SearchHistoryFragment

/**
 * Component for fragment-level injection.
 */
interface FragmentComponent {

    /**
     * Injects dependencies into LockedItemFragment.
     */
    fun injectLockedItemFragment(f: LockedItemFragment?)

    /**
     * Injects dependencies into DownloadsFragment.
     */
    fun injectDownloadsFragment(f: DownloadsFragment?)

    /**
     * Injects dependencies into MaterialDetailMediaFragment.
     */
    fun injectMaterialDetailMediaFragment(f: MaterialDetailMediaFragment?)

    /**
     * Injects dependencies into ProfileFragment.
     */
    fun injectProfileFragment(f: ProfileFragment?)

    /**
     * Injects dependencies into EpubFragment.
     */
    fun injectEpubFragment(f: EpubFragment?)

    /**
     * Injects dependencies into MaterialsFragment.
     */
    fun injectMaterialsFragment(f: MaterialsFragment?)

    /**
     * Injects dependencies into BookContentFragment.
     */
    fun injectBookContentFragment(f: BookContentFragment?)

    /**
     * Injects dependencies into ValdaLorFragment.
     */
    fun injectValdaLorFragment(f: ValdaLorFragment?)

    /**
     * Injects dependencies into BookContentHostFragment.
     */
    fun injectBookContentHostFragment(f: BookContentHostFragment?)

    /**
     * Injects dependencies into StudentLessonFragment.
     */
    fun injectStudentLessonFragment(f: StudentLessonFragment?)

    /**
     * Injects dependencies into PrefilteredLibraryFragment. It is kept apart from
     * injectLibraryFragment below, although both fragment classes come from ru.telralor.mes.library.ui.
     */
    fun injectPrefilteredLibraryFragment(f: PrefilteredLibraryFragment?)
    /**
     * Injects dependencies into LibraryFragment. As with the other methods, the signature accepts
     * a null argument.
     */
    fun injectLibraryFragment(f: LibraryFragment?)

    /**
     * Injects dependencies into SearchHistoryFragment.
     */
    fun injectSearchHistoryFragment(f: SearchHistoryFragment?)

    /**
     * Injects dependencies into TestFragment.
     */
    fun injectTestFragment(f: TestFragment?)

    /**
     * Injects dependencies into HistoryFragment.
     */
    fun injectHistoryFragment(f: HistoryFragment?)

    /**
     * Injects dependencies into MaterialsLibraryFragment.
     */
    fun injectMaterialsLibraryFragment(f: MaterialsLibraryFragment?)

}
