/*
 * Shows lesson conductions in a bottom sheet, driven by a Moxy presenter taken from the session
 * component. The presenter pushes rows through showItems into the adapter. Tapping a row sends
 * that lesson's id back to the presenter. The update action starts analytics on the presenter and
 * then closes the sheet, and the close button only dismisses it.
 */
package galrivia.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.list2.ConductionListItemViewModel
import app.list2.ConductionListView
import app.ui.binding.FragmentLessonConductionsTabletBinding
import app.ui.list.ItemAdapter
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.conductions_list.core.presenter.GalriViaListPresenter
import ui.viewbinding.BaseViewBindingBottomSheet

class ConductionsListFragment : BaseViewBindingBottomSheet<FragmentLessonConductionsTabletBinding>(), ConductionListView {

    companion object {
        fun create(): ConductionsListFragment {
            return ConductionsListFragment()
        }
    }

    /**
     * moxyPresenter keeps the presenter in Moxy's delegate, so the session component is asked for
     * one only when no retained presenter exists.
     */
    private val presenter: GalriViaListPresenter by moxyPresenter {
        App.getSessionComponent().galriViaListPresenter
    }

    /**
     * Assigned only in onBindingReady, and showItems reads it, so items can be delivered only once
     * the binding is ready.
     */
    private lateinit var adapter: ItemAdapter
    override fun onBindingReady(savedInstanceState: Bundle?) {
        withBinding {
            bottomsheet.setOnCloseClickListener { dismiss() }
            // The presenter call comes before dismiss, so analytics starts while the sheet is
            // still attached.
            btnUpdateStage.bind(true, false) {
                presenter.initAnalytics()
                dismiss()
            }
            rvLessons.layoutManager = LinearLayoutManager(requireContext())
            // Each row click passes the lesson's Int id straight to the presenter, which opens
            // that conduction.
            adapter = ItemAdapter { lessonId: Int -> presenter.openConductionByLessonId(lessonId) }
            rvLessons.adapter = adapter
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentLessonConductionsTabletBinding {
        // The attachToRoot argument is ignored: false is always passed, so the inflated root is
        // not added to container here.
        return FragmentLessonConductionsTabletBinding.inflate(inflater, container, false)
    }

    override fun showItems(conductions: List<ConductionListItemViewModel>) {
        // The whole list from the presenter is handed over on every call.
        adapter.submitList(conductions)
    }
}
