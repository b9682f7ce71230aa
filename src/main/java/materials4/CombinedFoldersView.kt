/*
 * Moxy view contract that joins the status and catalog views and adds no methods of its own.
 */
package materials4

import app.publishers.view.CatalogView
import moxy.MvpView
import app.ui.view.StatusView

interface CombinedFoldersView : MvpView, StatusView, CatalogView
