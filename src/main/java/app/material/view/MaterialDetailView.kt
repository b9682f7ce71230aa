/*
 * Declares the commands a material detail screen receives and how Moxy restores each to a view
 * that reattaches. By default only the latest call of each command is kept for replay. Show and
 * hide pairs share a tag, so whichever came last is what a recreated view gets. Opening, messages
 * and download events run once and are not replayed.
 */
package app.material.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.strategy.ReplaceByTagStrategy
import app.model.book.TextBook

@StateStrategyType(AddToEndSingleStrategy::class)
interface MaterialDetailView : MaterialView {

	fun showViewCount(count: Int)
	fun showVotes(user: Int, count: Int, rating: Float, isEditable: Boolean)
	fun showRating(rating: Float)

	fun showFileName(filename: String, isSameMimeType: Boolean)

	fun showDownloadButton()

	/**
	 * Shares the download tag with showDownloadProgress, so only the later of the two is replayed.
	 */
	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "download")
	fun hideDownloadProgress()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "download")
	fun showDownloadProgress()

	fun showPreview()

	/**
	 * showProgress and hideProgress share the progress tag under the app's ReplaceByTagStrategy.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "progress")
	fun showProgress()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "progress")
	fun hideProgress()

	/**
	 * hideLoadComponents and hideExtras share the extras tag, so only the last of the two is
	 * restored.
	 */
	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "extras")
	fun hideLoadComponents()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "extras")
	fun hideExtras()

	fun showDetails()
	fun hideDetails()
	fun showMaterialContent()

	/**
	 * openFile, openTextBook and openReader run once, so a view attached later does not reopen
	 * anything.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openFile()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openTextBook(book: TextBook)
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openReader()

	fun setFavoriteState(favorite: Boolean)

	/**
	 * Kept as the latest call, so a recreated view gets the last enabled state back.
	 */
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setDownloadEnabled(enabled: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun setPlaying(playing: Boolean)

	/**
	 * Fires once, so the message and its success flag are not shown again after reattach.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showMessage(message: String, isSuccess: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showDownloadComplete()

	// Book screen commands, named and tagged as the committed MaterialViewState2 records them.

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun hideError()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showReadModeChooser()

	fun showNoComponent()

	@StateStrategyType(value = OneExecutionStateStrategy::class, tag = "expandExtraComponentsView")
	fun expandExtraComponents()

	@StateStrategyType(value = OneExecutionStateStrategy::class, tag = "collapseExtraComponentsView")
	fun collapseExtraComponents()

	fun updateBookContentsTitle(titleIndex: Int)

	fun showPlayButton()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "showBookContents")
	fun setBookContentsShown(show: Boolean)

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "materialLoaded")
	fun showProgressValue(loadProgress: Float)

	fun updateDownloadProgress(downloaded: Int, total: Int, percent: Float, completed: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun confirmDelete(deleteAll: Boolean)

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "extras")
	fun showLoadComponents()

	fun showExtraComponents(extrasTitle: String, expanded: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openFiction(fictionTitle: String, forceReload: Boolean)

	fun enableDelete()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "download")
	fun showDownload()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "download")
	fun hidePlayDownloadAndDeleteButtons()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openDatf(datfFile: TextBook)

	fun enableReadBook()

	fun enableUpdate()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showTextbookLockedMessage(checked: Boolean)
}
