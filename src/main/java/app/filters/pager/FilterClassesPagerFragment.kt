/*
 * Shows the class filter page: horizontal lists of class levels and studying levels, a wrapping
 * list of selected subjects and a count of all subjects. The presenter comes from the session
 * component and is bound to a filter key taken from the fragment arguments. Taps in the adapters
 * call presenter methods directly. onViewCreated sets up the three lateinit adapters, and show
 * commands reaching the view before that would throw.
 */
package app.filters.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.DimenUtils
import app.ui.adapters.RenveNiaAdapter
import app.ui.adapters.SubjectAdapter
import app.ui.adapters.TagAdapter
import app.ui.binding.FilterClassesPageBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import app.filter2.ClassLevelViewModel
import app.filter2.StudyingLevelViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.filters.ui.pager.classes.FilterClassesPagerPresenter
import ui.viewbinding.BaseViewBindingFragment

class FilterClassesPagerFragment :
    BaseViewBindingFragment<FilterClassesPageBinding>(),
    FilterClassesView {
    /**
     * moxyPresenter builds the presenter once, and attachFilter runs inside that factory, so the
     * filter key is read only when the presenter is first created.
     */
    private val presenter: FilterClassesPagerPresenter by moxyPresenter {
        App.getSessionComponent().filterClassesPagerPresenter.apply {
            attachFilter(readFilterProviderKey())
        }
    }

    /**
     * Assigned by the setup calls in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var classLevelsAdapter: TagAdapter
    private lateinit var subjectsAdapter: SubjectAdapter
    /**
     * Holds the studying levels; a click goes to presenter.onSubjectItemSelected.
     */
    private lateinit var studyingLevelsAdapter: RenveNiaAdapter

    private fun setupClassLevels(view: View) {
        classLevelsAdapter = TagAdapter(presenter::onClassSelected)
        withBinding {
            classLevelsList.layoutManager =
                LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            // Leaves an 8 dp gap to the right of each item, converted to pixels.
            classLevelsList.addItemDecoration(
                SpacingDecoration(0, 0, 0, DimenUtils.dpToPx(8)),
            )
            classLevelsList.adapter = classLevelsAdapter
        }
    }

    private fun setupStudyingLevels(view: View) {
        studyingLevelsAdapter = RenveNiaAdapter(presenter::onSubjectItemSelected)
        withBinding {
            studyingLevelsList.layoutManager =
                LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            studyingLevelsList.addItemDecoration(
                SpacingDecoration(0, 0, 0, DimenUtils.dpToPx(8)),
            )
            studyingLevelsList.adapter = studyingLevelsAdapter
        }
    }

    private fun setupSubjects(view: View) {
        subjectsAdapter = SubjectAdapter(presenter::onSubjectSelected)
        withBinding {
            // A wrapping flexbox row lets the selected subjects spread over several lines; tapping
            // one calls onSubjectSelected.
            subjectsList.layoutManager =
                FlexboxLayoutManager(view.context, FlexDirection.ROW, FlexWrap.WRAP)
            subjectsList.adapter = subjectsAdapter
        }
    }

    override fun showSubjects(
        subjects: List<SubjectViewModel>,
        allSubjectsCount: Int,
    ) {
        subjectsAdapter.submitList(subjects)
        withBinding {
            // An empty selection hides the list, while the count text stays visible.
            subjectsList.isGone = subjects.isEmpty()
            // The this. prefix picks the binding's view rather than the parameter of the same
            // name.
            this.allSubjectsCount.text = allSubjectsCount.toString()
        }
    }

    override fun showClassLevels(classLevels: List<ClassLevelViewModel>) {
        classLevelsAdapter.submitList(classLevels)
    }

    override fun showStudyingLevels(levels: List<StudyingLevelViewModel>) {
        studyingLevelsAdapter.submitList(levels)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FilterClassesPageBinding {
        // attachToRoot is ignored and false is always passed, so the inflated view is not attached
        // to the container here.
        return FilterClassesPageBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The order of the three setups does not matter, but all must finish before the
        // presenter's show commands arrive.
        setupClassLevels(view)
        setupSubjects(view)
        setupStudyingLevels(view)
        bindResetClick()
    }

    /**
     * Returns an empty string when the arguments or the key are absent.
     */
    private fun readFilterProviderKey() = arguments?.getString(FILTER_PROVIDER_KEY) ?: ""

    private fun bindResetClick() {
        // If binding is null, no listener is registered; otherwise a tap on the all-subjects
        // container calls applyFilter.
        binding?.allSubjectsContainer?.setOnClickListener {
            presenter.applyFilter()
        }
    }

    companion object {

        private const val FILTER_PROVIDER_KEY = "filter_provider_key"

        /**
         * Creating the fragment here puts the key into the arguments that readFilterProviderKey
         * reads when the presenter is built.
         */
        fun newInstance(filterProviderKey: String): FilterClassesPagerFragment =
            FilterClassesPagerFragment().apply {
                arguments =
                    bundleOf(
                        FILTER_PROVIDER_KEY to filterProviderKey,
                    )
            }
    }
}
