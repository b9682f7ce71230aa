/*
 * Shows the theme filter page and passes user actions to a Moxy presenter, which is built from the
 * session component and initialised with a key read from the fragment arguments. onViewCreated
 * builds three lists (subjects, themes, education levels) whose item callbacks go straight to the
 * presenter. The presenter then answers through the show methods. These fill the lists and switch
 * the "all subjects" and "all themes" rows between an enabled count and a disabled prompt. The
 * adapters are lateinit and assigned only in onViewCreated, so every show call depends on it
 * having run first.
 */
package filters.theme.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.layout.DimenUtils
import app.ui.adapters.ChipAdapter
import app.ui.adapters.SubjectAdapter
import app.ui.adapters.ThemeAdapter
import app.ui.binding.FilterThemesPageBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import app.filter2.EducationLevelViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.filters.ui.pager.themes.FilterThemesPagePresenter
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingFragment

class FilterThemesFragment : BaseViewBindingFragment<FilterThemesPageBinding>(), FilterThemesView {

    private lateinit var subjectsAdapter: SubjectAdapter
    private lateinit var themesAdapter: ThemeAdapter
    private lateinit var educationLevelsAdapter: ChipAdapter

    /**
     * The factory, and so init, runs only when Moxy has no stored presenter for this fragment; a
     * presenter reused after recreation keeps its first init.
     */
    private val presenter: FilterThemesPagePresenter by moxyPresenter {
        App.getSessionComponent().filterThemesPagePresenter.apply {
            init(filterProviderKey = readFilterProviderKey())
        }
    }

    /**
     * A null bundle or a missing key both give an empty string.
     */
    private fun readFilterProviderKey(): String {
        return arguments?.getString(ARG_FILTER_PROVIDER_KEY).orEmpty()
    }

    companion object {
        private const val ARG_FILTER_PROVIDER_KEY = "filter_provider_key"
        private const val ITEM_SPACING_DP: Int = 8

        /**
         * The key is kept in arguments rather than a field, so it is restored with the fragment.
         */
        fun newInstance(filterProviderKey: String) = FilterThemesFragment().apply {
            arguments = bundleOf(ARG_FILTER_PROVIDER_KEY to filterProviderKey)
        }
    }

    /**
     * An empty list sets the RecyclerView to GONE, so it takes no space; any item makes it
     * VISIBLE.
     */
    private fun renderSubjects(binding: FilterThemesPageBinding, list: List<SubjectViewModel>) {
        subjectsAdapter.submitList(list)
        binding.subjectsList.visibility = if (list.isEmpty().not()) View.VISIBLE else View.GONE
    }

    private fun renderThemes(binding: FilterThemesPageBinding, list: List<ThemeViewModel>) {
        themesAdapter.submitList(list)
        binding.themesList.visibility = if (list.isEmpty().not()) View.VISIBLE else View.GONE
    }

    /**
     * These rows are disabled by the prompt methods and re-enabled by the show methods, so they
     * only respond while a count is shown.
     */
    private fun bindClicks(binding: FilterThemesPageBinding) {
        binding.allSubjectsContainer.setOnClickListener { presenter.openSubjectsScreen() }
        binding.allThemesContainer.setOnClickListener { presenter.openResultsScreen() }
    }

    /**
     * Each chip toggle goes to presenter.onLevelClick. The 8 dp bottom spacing is
     * converted to pixels before it is passed to the decoration.
     */
    private fun setupEducationLevels(binding: FilterThemesPageBinding, view: View) {
        educationLevelsAdapter = ChipAdapter(
            itemClickListener = presenter::onLevelClick
        )
        binding.educationLevelsList.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.educationLevelsList.addItemDecoration(SpacingDecoration(0, DimenUtils.dpToPx(ITEM_SPACING_DP), 0, 0))
        binding.educationLevelsList.adapter = educationLevelsAdapter
    }

    /**
     * Flexbox ROW with WRAP lets subject chips flow onto further lines instead of scrolling;
     * tapping a chip's remove action calls presenter.onSubjectClick.
     */
    private fun setupSubjects(binding: FilterThemesPageBinding, view: View) {
        subjectsAdapter = SubjectAdapter(presenter::onSubjectClick)
        binding.subjectsList.layoutManager = FlexboxLayoutManager(view.context, FlexDirection.ROW, FlexWrap.WRAP)
        binding.subjectsList.adapter = subjectsAdapter
    }

    private fun setupThemes(binding: FilterThemesPageBinding, view: View) {
        themesAdapter = ThemeAdapter(presenter::onThemeClick)

        binding.themesList.layoutManager = FlexboxLayoutManager(view.context, FlexDirection.ROW, FlexWrap.WRAP)
        binding.themesList.adapter = themesAdapter
    }

    /**
     * The attachToRoot argument is ignored and false is always passed, because the fragment
     * framework adds the view to its container itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FilterThemesPageBinding = FilterThemesPageBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three adapters must be assigned here before the presenter's show calls reach the
        // view.
        withBinding { binding ->
            setupSubjects(binding, view)
            setupThemes(binding, view)
            setupEducationLevels(binding, view)
            bindClicks(binding)
        }
    }

    /**
     * Reverses showSelectEducationPrompt: arrow shown, row enabled, and the count rendered as
     * text, so count 3 gives "3".
     */
    override fun showSubjects(subjectList: List<SubjectViewModel>, count: Int) {
        withBinding { binding ->
            renderSubjects(binding, subjectList)
            binding.allSubjectsArrow.visibility = View.VISIBLE
            binding.allSubjectsCount.text = count.toString()
            binding.allSubjectsContainer.isEnabled = true
        }
    }

    /**
     * Unlike the other show methods, this one uses the adapter directly without withBinding.
     */
    override fun showEducationLevels(educationLevels: List<EducationLevelViewModel>) {
        educationLevelsAdapter.submitList(educationLevels)
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    /**
     * Clears the subject chips and puts the prompt string where the count goes, with the row
     * disabled until a level is chosen.
     */
    override fun showSelectEducationPrompt() {
        withBinding { binding ->
            renderSubjects(binding, emptyList())
            binding.allSubjectsArrow.visibility = View.GONE
            binding.allSubjectsCount.setText(R.string.select_education_level)
            binding.allSubjectsContainer.isEnabled = false
        }
    }

    /**
     * Same as the education prompt, for themes: chips cleared, prompt text shown, row disabled.
     */
    override fun showSelectSubjectPrompt() {
        withBinding { binding ->
            renderThemes(binding, emptyList())
            binding.allThemesArrow.visibility = View.GONE
            binding.allThemesCount.setText(R.string.select_subject)
            binding.allThemesContainer.isEnabled = false
        }
    }

    override fun showThemes(themesList: List<ThemeViewModel>) {
        withBinding { binding ->
            renderThemes(binding, themesList)
            binding.allThemesArrow.visibility = View.VISIBLE
            binding.allThemesContainer.isEnabled = true
            val selectedThemesCount = themesList.size
            // The count comes from the list itself, so two themes give "2". An empty list sets the
            // text to null and leaves the row blank but still enabled, unlike the prompt.
            binding.allThemesCount.text = if (selectedThemesCount > 0) selectedThemesCount.toString() else null
        }
    }
}
