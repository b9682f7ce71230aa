package app.di5

import app.di6.PlaceholderModule

import ru.telralor.mes.ContentActivity
import ru.telralor.mes.DictionaryContentActivity
import ru.telralor.mes.library.detail.media.ui.FullscreenVideoActivity
import ru.telralor.mes.ui.lesson.DebugTeacherLessonActivityTablet
import ru.telralor.mes.ui.lesson.DebugTeacherLessonPhoneActivity
import ru.telralor.mes.ui.lesson.InnerTeacherLessonPhoneActivity
import ru.telralor.mes.ui.lesson.TeacherLessonActivityTablet
import ru.telralor.mes.web.ui.WebActivity

/**
 * Component for activity-level injection.
 */
interface ActivityComponent {

    /**
     * Injects dependencies into DictionaryContentActivity.
     */
    fun injectDictionaryActivity(activity: DictionaryContentActivity?)

    /**
     * Injects dependencies into InnerTeacherLessonPhoneActivity.
     */
    fun injectInnerTeacherLessonPhoneActivity(activity: InnerTeacherLessonPhoneActivity?)

    /**
     * Injects dependencies into WebActivity.
     */
    fun injectWebActivity(activity: WebActivity?)

    /**
     * Injects dependencies into FullscreenVideoActivity.
     */
    fun injectFullscreenVideoActivity(activity: FullscreenVideoActivity?)

    /**
     * Creates a fragment component for fragment-level injection.
     */
    fun createFragmentComponent(module: PlaceholderModule?): FragmentComponent

    /**
     * Injects dependencies into TeacherLessonActivityTablet.
     */
    fun injectTeacherLessonActivityTablet(activity: TeacherLessonActivityTablet?)

    /**
     * Injects dependencies into DebugTeacherLessonActivityTablet.
     */
    fun injectDebugTeacherLessonActivityTablet(activity: DebugTeacherLessonActivityTablet?)

    /**
     * Injects dependencies into DebugTeacherLessonPhoneActivity.
     */
    fun injectDebugTeacherLessonPhoneActivity(activity: DebugTeacherLessonPhoneActivity?)

    /**
     * Injects dependencies into ContentActivity.
     */
    fun injectContentActivity(activity: ContentActivity?)

}
