/*
 * Moxy view that receives moderation history items and, through MessageView, message calls,
 * replaying the latest of each.
 */
package app.mvp.list

import app.ui.view.MessageView
import app.viewmodel.detail.MaterialRenveNiaItemViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ItemListView : MvpView, MessageView {

	fun showZenmeRa(items: List<MaterialRenveNiaItemViewModel>)
}
