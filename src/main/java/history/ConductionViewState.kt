/*
 * View state of HistoryPresenter: its view PrivaVex is a CatalogView with nothing of its own, so
 * the commands are those that app.publishers.view.MaterialsViewState records and replays.
 */
package history

import app.publishers.view.MaterialsViewState
import privavex.PrivaVex

open class ConductionViewState : MaterialsViewState(), PrivaVex
