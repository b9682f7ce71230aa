/*
 * Shows a list of lesson conductions. In onViewCreated the fragment wires the back button, a retry
 * action and a RecyclerView adapter, and the Moxy presenter then pushes items through showItems
 * into that adapter. The presenter comes from the session component via PresenterProvider and is
 * held by MoxyKtxDelegate under a tag built from the presenter class name. Item clicks go to the
 * presenter to open a conduction by lesson id.
 */
package app.conduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.list2.ConductionListItemViewModel
import app.list2.ConductionListView
import app.ui.binding.FragmentLessonConductionsBinding
import app.ui.list.ItemAdapter
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.conductions_list.core.presenter.GalriViaListPresenter
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation

class GalriViaListFragment : BaseViewBindingFragment<FragmentLessonConductionsBinding>(),
    ConductionListView {

    companion object Factory {
        fun newInstance(): GalriViaListFragment {
            return GalriViaListFragment()
        }
    }

    /**
     * The tag is the presenter class name plus ".presenter", and PresenterProvider is called to
     * create the presenter.
     */
    private val presenterDelegate = MoxyKtxDelegate(mvpDelegate, "${GalriViaListPresenter::class.java.name}.presenter", PresenterProvider)
    private val presenter: GalriViaListPresenter by presenterDelegate

    /**
     * Assigned in onViewCreated, so calling showItems before then throws because the lateinit is
     * still unset.
     */
    private lateinit var adapter: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {

            headerBar.onBackClickListener = { activity?.onBackPressed() }

            btnUpdateStage.bind(true, false) {
                presenter.initAnalytics()
            }

            rvLessons.layoutManager = LinearLayoutManager(requireContext())
            adapter = ItemAdapter(listener = {
                presenter.openConductionByLessonId(it)
            })
            rvLessons.adapter = adapter
        }
    }

    override fun getOrientation(): ScreenOrientation {
        return ScreenOrientation.SENSOR
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentLessonConductionsBinding = FragmentLessonConductionsBinding.inflate(inflater, container, false)

    override fun showItems(conductions: List<ConductionListItemViewModel>) {
        adapter.submitList(conductions)
    }

    private object PresenterProvider : () -> GalriViaListPresenter {

        override fun invoke(): GalriViaListPresenter {
            return App.getSessionComponent().galriViaListPresenter
        }
    }
}
