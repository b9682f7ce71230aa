/*
 * Supplies the about presenter from the current session component whenever the delegate needs one.
 */
package ui.about

import ru.telralor.mes.about.core.AboutPresenter
import ru.telralor.mes.app.App

internal object PresenterInitializer : () -> AboutPresenter {
    override fun invoke(): AboutPresenter = App.getSessionComponent().aboutPresenter
}
