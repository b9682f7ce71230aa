/*
 * Base command set for material screens, extending MessageView, and inherited by the other
 * material views here. Commands default to keeping their latest call for replay. Content, empty
 * state and error share the content tag, and the delete progress calls share their own. showShare,
 * showAnalytics, openMaterial, openEditor and openIntent run once.
 */
package app.material.view

import android.content.Intent
import app.analytics.screen.AnalyticsTracker
import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.MessageView
import app.viewmodel.detail.DetailedMaterialViewModel
import io.RatingStateModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import app.error.ErrorInfo

@StateStrategyType(AddToEndSingleStrategy::class)
interface MaterialView : MessageView {

	/**
	 * showContent, showEmptyContent and showErrorInfo share the content tag and stand for a single
	 * content state slot.
	 */
	@StateStrategyType(ReplaceByTagStrategy::class, tag = "content")
	fun showContent()

	@StateStrategyType(ReplaceByTagStrategy::class, tag = "content")
	fun showEmptyContent()

	/**
	 * Moderation status and editability are kept at their latest values and replayed.
	 */
	fun showModerationStatus(status: MaterialModerationStatus)
	fun setEditable(isEditable: Boolean)

	@StateStrategyType(ReplaceByTagStrategy::class, tag = "content")
	fun showErrorInfo(errorInfo: ErrorInfo)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showShare()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showAnalytics(analytics: AnalyticsTracker)

	/**
	 * Show and hide share the delete tag, so only the latest delete progress state is kept.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "delete")
	fun showDeleteProgress()
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "delete")
	fun hideDeleteProgress()

	/**
	 * Navigation to another material or the editor runs once and is not repeated after reattach.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openMaterial(materialId: Long)
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openEditor()

	fun showRating(ratingModel: RatingStateModel)
	fun showMaterial(material: DetailedMaterialViewModel)
	/**
	 * Has no one-shot strategy, so the latest sharing params are kept and passed again to a
	 * reattached view.
	 */
	fun openSharing(params: SharingMaterialParams)
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openIntent(intent: Intent)

}
