/*
 * Moxy view of a material detail screen as MaterialDetailViewState2 records it: content and empty
 * states, moderation status, assessment, rating, sharing, deletion progress, loading and errors.
 */
package app.material.view

import android.content.Intent
import app.analytics.screen.AnalyticsTracker
import app.error.ErrorInfo
import app.mvp.strategy.ReplaceByTagStrategy
import app.viewmodel.detail.DetailedMaterialViewModel
import io.RatingStateModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams

/**
 * Each method is a command that a presenter sends and the view state queues under its annotated
 * strategy. State-like renders use AddToEndSingleStrategy, so a view that attaches later gets the
 * latest value. One-shot actions (analytics, intents, errors, dialogs, URLs) use
 * OneExecutionStateStrategy, so they run once. Three show/hide families share a
 * ReplaceByTagStrategy tag.
 */
interface MessageView : MvpView {

    /**
     * showDefaultContent, showContentData and showEmptyContent all carry the "content" tag, so the
     * strategy sees them under one tag.
     */
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "content")
    fun showDefaultContent()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "content")
    fun showContentData(content: ErrorInfo)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "content")
    fun showEmptyContent()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun logScreenView(screenViewParams: AnalyticsTracker)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderModerationStatus(status: MaterialModerationStatus)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSharingIntent(intent: Intent)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAssessment(assessed: Boolean)

    /**
     * showLoading and hideLoading share the "loading" tag, while the delete pair below uses its
     * own "delete" tag, so deletion progress stays apart from loading.
     */
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()

    /**
     * An error sent while no view is attached stays queued, is delivered once when a view
     * attaches, and is then dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    /**
     * Only the latest rating is kept for replay, because this strategy keeps one pending command
     * of each kind.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onRatingLoaded(rating: RatingStateModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(renderData: DetailedMaterialViewModel)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "delete")
    fun showDeleteProgress()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "delete")
    fun hideDeleteProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRatingDialog(materialId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMaterialLockedMessage()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderSharing(params: SharingMaterialParams)
}
