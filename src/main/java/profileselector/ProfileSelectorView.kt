/*
 * View of the school profile selector: shows loading and errors (MessageView) and renders the
 * staff's school profiles.
 */
package profileselector

import app.profile.selector.ProfileSelectorViewModel
import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ProfileSelectorView : MessageView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(viewModel: ProfileSelectorViewModel)
}
