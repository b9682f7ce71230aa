/*
 * Shows the additional information for one library material. newInstance stores the material id
 * and type in the arguments, and onCreate passes them to the presenter to start loading.
 * onViewCreated wires the back button and builds the four lists and their adapters. The presenter
 * then calls back through the SubjectsView methods to fill the detail rows, show or hide the
 * subject, theme and theme-unit blocks, and switch the loading or error stub. The adapters are
 * lateinit, so the show methods that submit lists need the view to have been created first.
 */
package additionalinfo

import app.ui.adapter.GroupAdapter
import app.ui.adapter.InfoAdapter
import app.ui.adapter.SubjectAdapter
import app.ui.adapter.ThemeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import ui.viewbinding.BaseViewBindingFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import app.ui.binding.LibraryAdditionalInfoBinding
import dimens.dp
import book.info.AdditionalInfoViewModel
import book.info.SubjectThemesModel
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.detail.additional.core.presenter.AdditionalInfoPresenter
import app.viewmodel.detail.DetailThemeFrameViewModel
import app.subjects.SubjectsView

class AdditionalInfoFragment : BaseViewBindingFragment<LibraryAdditionalInfoBinding>(), SubjectsView {

    companion object {

        private const val MATERIAL_ID_KEY: String = "MATERIAL_ID"
        private const val MATERIAL_TYPE_KEY: String = "MATERIAL_TYPE"

        private const val DEFAULT_SPACING: Int = 8

        /**
         * Only this factory fills both argument keys that onCreate reads. Bundle(2) sizes the
         * bundle for exactly those two entries.
         */
        fun newInstance(materialId: Long, materialType: String): AdditionalInfoFragment {
            return AdditionalInfoFragment().apply {
                arguments = Bundle(2).apply {
                    putLong(MATERIAL_ID_KEY, materialId)
                    putString(MATERIAL_TYPE_KEY, materialType)
                }
            }
        }

    }

    /**
     * The presenter is looked up under a fixed tag made from the presenter class name plus
     * ".presenter". The lambda builds it from the session component only when the delegate needs a
     * new instance.
     */
    private val presenter by
        MoxyKtxDelegate(mvpDelegate, AdditionalInfoPresenter::class.java.name + ".presenter") {
            App.getSessionComponent().additionalInfoPresenter
        }

    private lateinit var adapter: InfoAdapter
    private lateinit var themeUnitsAdapter: GroupAdapter
    private lateinit var themeAdapter: ThemeAdapter
    private lateinit var subjectAdapter: SubjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate, before any view exists. If there are no arguments, nothing
        // is loaded; if the type entry is missing, the !! throws.
        arguments?.let { args ->
            presenter.loadMaterials(args.getLong(MATERIAL_ID_KEY), args.getString(MATERIAL_TYPE_KEY)!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            headerBar.setOnBackClickListener {
                presenter.goBack()
            }
            // The adapters must be created here, before the presenter submits any list to them.
            setupAdapter()
            setupSubjectList()
            setupThemeList()
            setupThemeUnitsList()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LibraryAdditionalInfoBinding {
        // attachToRoot is ignored and false is always passed, because the fragment adds the
        // inflated root to its container itself.
        return LibraryAdditionalInfoBinding.inflate(inflater, container, false)
    }

    /**
     * Copies each field of the loaded material into its own info row. Only the numeric id needs
     * converting to a string.
     */
    override fun showAdditionalInfo(material: AdditionalInfoViewModel) {
        withBinding {
            educationLevelInfo.setInfo(material.educationLevels)
            studyingLevelInfo.setInfo(material.studyLevel)
            idInfo.setInfo(material.id.toString())
            createdAtInfo.setInfo(material.createdAt)
            updatedAtInfo.setInfo(material.updatedAt)
            uploadedInfo.setInfo(material.uploadedBy)
            authorInfo.setInfo(material.author)
            publisherNameInfo.setInfo(material.publisherName)
        }
    }

    private fun LibraryAdditionalInfoBinding.setupAdapter() {
        adapter = InfoAdapter()
        educationMetadataList.setLayoutManager(LinearLayoutManager(context))
        educationMetadataList.setAdapter(adapter)
    }

    private fun LibraryAdditionalInfoBinding.setupSubjectList() {
        subjectAdapter = SubjectAdapter {
            presenter.selectFolder(it)
        }
        // A row-direction, wrapping flexbox places subject items side by side and starts a new
        // line when the width runs out.
        pickSubjectList.setLayoutManager(FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP))
        pickSubjectList.setAdapter(subjectAdapter)
    }

    private fun LibraryAdditionalInfoBinding.setupThemeList() {
        // Theme clicks and theme-unit clicks both end in openSearchWithFilter, so both lists open
        // the same filtered search.
        themeAdapter = ThemeAdapter {
            presenter.openSearchWithFilter(it)
        }
        themesList.setLayoutManager(LinearLayoutManager(context))
        themesList.setAdapter(themeAdapter)
    }

    private fun LibraryAdditionalInfoBinding.setupThemeUnitsList() {
        themeUnitsAdapter = GroupAdapter {
            presenter.openSearchWithFilter(it)
        }
        themeUnitsList.setLayoutManager(LinearLayoutManager(context))
        // With DEFAULT_SPACING at 8, the theme units get 8 dp on both sides and 16 dp between
        // them, converted to pixels by dp.
        themeUnitsList.addItemDecoration(
            SpacingDecoration(
                externalVerticalSpacingPx = 0,
                externalHorizontalSpacingPx = DEFAULT_SPACING.dp,
                internalVerticalSpacingPx = (2 * DEFAULT_SPACING).dp
            )
        )
        themeUnitsList.setAdapter(themeUnitsAdapter)
    }

    override fun showSubjects(list: List<SubjectThemesModel>) {
        withBinding {
            pickSubjectList.isVisible = true
            subjectBlockText.isVisible = true
        }
        subjectAdapter.submitList(list)
    }

    override fun hideSubjects() {
        withBinding {
            pickSubjectList.isVisible = false
            subjectBlockText.isVisible = false
        }
    }

    override fun showThemeUnits(list: List<DetailThemeFrameViewModel>) {
        withBinding {
            themeUnitsList.isVisible = true
            themeUnitsText.isVisible = true
        }
        themeUnitsAdapter.submitList(list)
    }

    /**
     * Setting isVisible to false also makes the header gone, so the header and the list both stop
     * taking space.
     */
    override fun hideThemeUnits() = withBinding {
        themeUnitsText.isVisible = false
        themeUnitsList.isGone = true
    }

    /**
     * Hiding themes also hides the theme-unit list and its header, so no unit block stays visible
     * without its themes.
     */
    override fun hideThemes() = withBinding {
        themesList.isGone = true
        themeUnitsList.isGone = true
        themeUnitsText.isGone = true
        themeText.isGone = true
    }

    override fun showThemes(list: List<DetailThemeFrameViewModel>) {
        withBinding {
            themesList.isVisible = true
            themeText.isVisible = true
        }
        themeAdapter.submitList(list)
    }

    override fun showLoading() {
        // The safe calls make this a no-op when the binding is null, for example after the view is
        // destroyed.
        binding?.emptyDataStub?.showDefaultProgress()
    }

    /**
     * The error text is shown in the same stub used for the progress view.
     */
    override fun showError(text: String) {
        binding?.emptyDataStub?.show(
            titleText = text
        )
    }

    override fun hideLoading() {
        withBinding {
            emptyDataStub.hideProgressView()
            // Hiding the whole stub after its progress view also removes any error text currently
            // shown in it.
            emptyDataStub.isGone = true
        }
    }

}
