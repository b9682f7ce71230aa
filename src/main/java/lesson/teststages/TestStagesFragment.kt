/*
 * Displays the test stages of a lesson and lets the teacher add variants to the current stage. In
 * onCreateView the lesson id from the arguments goes to the presenter. In onViewCreated the
 * buttons are wired, the add-variant button is updated, a DorreTroAdapter is built for the
 * inherited currentStage and teacherModel, and testing-system stages ask for their distribution.
 * Presenter callbacks then write the specification, generated variants and generated-variants id
 * into currentStage and refresh the adapter and the button. Anything that touches adapter needs
 * setupAdapter to have run first.
 */
package lesson.teststages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.lesson.listener.NoOpLessonListener
import app.preview.LessonPreviewState
import app.tip.TipRouter
import app.ui.binding.LessonPreviewStagesTabletBinding
import moxy.ktx.moxyPresenter
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.fragments.ContentEventListener
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification
import ru.telralor.mes.ui.lessons.teststages.TestStagesFragmentPresenter
import ru.telralor.mes.utils.UiUtils

class TestStagesFragment : BaseLessonFragment<LessonPreviewStagesTabletBinding>(), TestStagesView, ContentEventListener {
    /**
     * The presenter instance comes from the app session component, and moxyPresenter ties it to
     * this fragment's lifecycle.
     */
    private val presenter: TestStagesFragmentPresenter by moxyPresenter {
        App.getSessionComponent().testStagesPresenter
    }

    /**
     * Only setupAdapter assigns this. Reading it earlier, for example from an add-variant click or
     * showSpecification, throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DorreTroAdapter

    // Adapter currently registered as an observer of the teacher model
    private var registeredAdapter: DorreTroAdapter? = null

    /**
     * This is resolved on every access. It is null when the fragment is detached or the host
     * activity is not a TipRouter, and navigateBack then does nothing.
     */
    private val router: TipRouter?
        get() = activity as? TipRouter

    /**
     * The attachToRoot argument is not used. The binding is always inflated unattached, and the
     * fragment framework adds the returned root view to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): LessonPreviewStagesTabletBinding {
        return LessonPreviewStagesTabletBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bundle.getInt gives 0 when the key is absent. The value is null only when the fragment
        // has no arguments at all, which newInstance rules out.
        val lessonId = arguments?.getInt("LESSON_ID")
        // The load is requested on every view creation, including when the view is rebuilt from
        // the back stack.
        presenter.loadLesson(lessonId)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        registeredAdapter?.unregisterModel(teacherModel)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        loadStage()
    }

    private fun setupButtons() {
        withBinding {
            btnDistribute.setOnClickListener {
                navigateBack()
            }
            btnAddVariant.setOnClickListener {
                // A variant is added only when the stage has a specification and the list holds
                // fewer rows than it allows. With possibleVariantsCount 3 and 2 rows, one row is
                // added; at 3 rows the click does nothing.
                val stage = currentStage
                if (stage?.specification != null) {
                    val limit = stage.specification.possibleVariantsCount
                    val currentCount = adapter.itemCount
                    if (limit > currentCount) {
                        val newItem = stage.addVariant()
                        // addVariant may return null, and then no row is added and the button
                        // stays as it was.
                        if (newItem != null) {
                            adapter.addItem(newItem)
                            updateAddVariantButton()
                        }
                    }
                }
            }
        }
    }

    /**
     * When possibleVariantsCount is missing it counts as 0, so the button is hidden. With count 2
     * and possible 3 it is shown; with 3 and 3 it is hidden. INVISIBLE keeps the button's space in
     * the layout.
     */
    private fun updateAddVariantButton() {
        withBinding {
            val stage = currentStage
            if (stage != null) {
                val isTesting = stage.isTestingSystemTest
                val count = stage.variantsCount
                val possible = stage.specification?.possibleVariantsCount ?: 0L
                val isVisible = isTesting && count < possible && stage.isTestingSystemTest
                btnAddVariant.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun navigateBack() {
        router?.goBack()
    }

    /**
     * Called by the tablet lesson screen when it shows a test stage again: the rows and the
     * add-variant button are rebuilt for the stage that is current now. Does nothing before the
     * view exists.
     */
    fun onPreviewRefresh() {
        if (view != null) {
            loadStage()
        }
    }


    private fun setupAdapter() {
        // Explicitly unregistering the old adapter to avoid memory leaks
        registeredAdapter?.unregisterModel(teacherModel)
        // Rows report 0-based positions, and this adds 1 so onVariantSelected gets a 1-based
        // number: the first row gives 1.
        adapter = DorreTroAdapter(requireContext(), null, { position, item ->
            onVariantSelected(position + 1, item)
        })
        registeredAdapter = adapter
        // The new adapter observes the teacher model before the null-stage check. With no stage it
        // stays registered but is never attached to the RecyclerView.
        adapter.registerModel(teacherModel)
        val stage = currentStage
        if (stage == null)
            return
        adapter.updateStage(stage)
        // For testing-system tests the answers are hidden.
        adapter.answersVisible = !stage.isTestingSystemTest

        binding?.rvStages?.layoutManager = LinearLayoutManager(context)
        binding?.rvStages?.adapter = adapter;
    }

    override fun createStageListener(): NoOpLessonListener {
        return NoOpLessonListener()
    }

    override fun showError(message: String) {
        UiUtils.showError(message)
    }

    /**
     * The button state is computed before the adapter is built. The distribution is requested only
     * for testing-system stages, keyed by the stage's bindingId.
     */
    private fun loadStage() {
        updateAddVariantButton()
        setupAdapter()
        val stage = currentStage
        if (stage?.isTestingSystemTest == true) {
            val bindingId = stage.bindingId
            presenter.loadTestSpec(bindingId)
        }
    }

    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun showChildren(data: List<ChildInfo>) {
    }

    override fun hideLoading() {
        binding?.progressBar?.visibility = View.GONE
    }

    override fun onEntryLoaded(entry: ContentEntry?) {

    }

    override fun startTestClick() {
    }

    override fun onRetryRequested() {
        withBinding {
            // Nothing in this class turns the distribute button back on.
            btnDistribute.isEnabled = false
        }
    }


    private fun onVariantSelected(position: Int, item: DorreTroBookItem) {
        LessonPreviewState.setVariantPreview(LessonPreviewState.VariantPreviewData(position, item));
    }

    companion object Factory {

        fun newInstance(lessonId: Int): TestStagesFragment {
            val fragment = TestStagesFragment()
            // This stores the id under the same key that onCreateView reads.
            fragment.arguments = bundleOf("LESSON_ID" to lessonId)
            return fragment
        }
    }

    override fun onDistributionSent() {}
    override fun onCancelled() {}

    override fun showSpecification(specification: Specification, setSpecs: Boolean) {
        val stage = currentStage

        if (stage != null) {
            // A specification the stage already has is kept, and the setSpecs flag is not read.
            if (stage.specification == null) {
                stage.specification = specification
            }

            // The stage goes to the adapter again, and the button is recalculated because
            // possibleVariantsCount may only now be non-zero.
            adapter.updateStage(stage)
            updateAddVariantButton()
        }

    }

    override fun showGeneratedVariants(variants: List<GeneratedVariant>) {
        val stage = currentStage
        if (stage != null) {
            // The variants are stored on the stage only, and the adapter is not refreshed here.
            stage.setGeneratedVariants(variants)
        }

    }

    override fun onCompleted() {}
    override fun onGeneratedVariantsIdReceived(generatedVariantsId: Int) {
        val stage = currentStage
        // When there is no current stage the id is dropped.
        if (stage != null)
            stage.generatedVariantsId = generatedVariantsId
    }

    override fun onError() {}
}
