/*
 * Supplies ChooseTestVariantPresenter from the app's session component, serving as the factory for
 * the fragment's Moxy delegate.
 */
package lesson.test.ui

import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.ChooseTestVariantPresenter

internal object PresenterProvider : () -> ChooseTestVariantPresenter {
  override fun invoke(): ChooseTestVariantPresenter = App.getSessionComponent().chooseTestVariantPresenter
}
