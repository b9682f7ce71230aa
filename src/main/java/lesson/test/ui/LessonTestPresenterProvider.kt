/*
 * Supplies LessonTestPresenter from the session component as the factory for LessonTestFragment's
 * Moxy delegate.
 */
package lesson.test.ui

import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.LessonTestPresenter

internal object LessonTestPresenterProvider : () -> LessonTestPresenter {
  override fun invoke(): LessonTestPresenter = App.getSessionComponent().lessonTestPresenter
}
