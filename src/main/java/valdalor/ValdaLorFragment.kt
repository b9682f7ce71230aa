/*
 * Shows five material rows and a locked-item message, and a Moxy presenter drives both. The
 * presenter calls showDetails with a ValdaLorState, or calls hideContent to show the message.
 * showDetails rebinds each row with its show and lock flags. It also gives each row a click
 * handler that sends the lock flag back to the matching presenter method. The analytics tracker
 * must be injected in onAttach before onResume reports the screen view.
 */
package valdalor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.dradedor.LockedItemFragment
import app.ui.binding.ValdaLorFragmentBinding
import javax.inject.Inject
import materials.ValdaLorState
import app.lesson.view.LessonView
import moxy.ktx.MoxyKtxDelegate
import navigation3.NavigationMenuStore
import ru.telralor.mes.app.App
import ru.telralor.mes.my_materials.core.presenter.ValdaLorPresenter
import ui.viewbinding.BaseViewBindingFragment

@StabilityInferred(parameters = 0)
class ValdaLorFragment : BaseViewBindingFragment<ValdaLorFragmentBinding>(), LessonView {

    /**
     * The tag ties the presenter to this fragment in Moxy's store, and the lambda builds it from
     * the session component only when no stored instance exists yet.
     */
    private val presenterDelegate =
        MoxyKtxDelegate(mvpDelegate, ValdaLorPresenter::class.java.name + ".presenter") {
            App.getSessionComponent().valdaLorPresenter
        }

    private val presenter by presenterDelegate

    @field:Inject
    lateinit var screenViewReporter: AnalyticsTracker

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = ValdaLorFragmentBinding.inflate(inflater, container, false)

    // Shows the locked-item message unless it is already on screen
    override fun hideContent() {
        if (childFragmentManager.findFragmentByTag("ItemLockedMessageFragment") == null) {
            // Lookup and show use the same tag; if the two ever differed, each call would add
            // another copy of the message.
            LockedItemFragment.newInstance().show(childFragmentManager, "ItemLockedMessageFragment")
        }
    }

    /**
     * Each row takes its own show and lock pair from the state, and a later call rebinds all five
     * rows with the new flags.
     */
    override fun showDetails(viewModel: ValdaLorState) {
        updateFourthItem(viewModel.showHistory, viewModel.lockHistory)
        updateThirdItem(viewModel.showFavourites, viewModel.lockFavourites)
        updateFifthItem(viewModel.showMaterials, viewModel.lockMaterials)
        updateFirstItem(viewModel.showCollections, viewModel.lockCollections)
        updateSecondItem(viewModel.showDownloads, viewModel.lockDownloads)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit tracker is set before onResume
        // reads it; reading it unset would throw.
        getComponent().injectValdaLorFragment(this)
        super.onAttach(context)
    }

    override val currentItem: NavigationMenuStore.NavigationMenuItem?
        get() = NavigationMenuStore.NavigationMenuItem.MATERIALS

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to this screen reports another view.
        screenViewReporter.trackScreen(activity, ScreenType.ValdaLorSelector)
    }

    private fun updateFirstItem(show: Boolean, lock: Boolean) {
        withBinding {
            // The lambda captures lock when the row is bound, so a click passes the flag from the
            // most recent showDetails call.
            collectionsItem.bind(show, lock) { presenter.openMaterials(lock) }
        }
    }

    private fun updateSecondItem(show: Boolean, lock: Boolean) {
        withBinding {
            downloadsItem.bind(show, lock) { presenter.openDrafts(lock) }
        }
    }

    private fun updateThirdItem(show: Boolean, lock: Boolean) {
        withBinding {
            favouritesItem.bind(show, lock) { presenter.openFavourites(lock) }
        }
    }

    private fun updateFourthItem(show: Boolean, lock: Boolean) {
        withBinding { historyItem.bind(show, lock) { presenter.openRecent(lock) } }
    }

    private fun updateFifthItem(show: Boolean, lock: Boolean) {
        withBinding {
            materialsItem.bind(show, lock) { presenter.openShared(lock) }
        }
    }

    companion object {
        fun create() = ValdaLorFragment()
    }

}
