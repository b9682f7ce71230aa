/*
 * Shows a lesson's test stage and assigns students to test variants before a test starts.
 * onCreateView asks the presenter to load the lesson, and initView then builds the adapter and the
 * test starter and requests the specification. The presenter answers through the TestStagesView
 * callbacks, which write their results onto the current stage. For testing-system tests, a start
 * click runs syncStageState step by step, and each callback re-enters it until the distribution is
 * saved and the allocation is handed to the distributor. Other tests go straight to the
 * distributor with the contacts grouped by variant.
 */
package lesson.teststages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogbuilder.AlertDialogBuilder
import app.lesson.listener.NoOpLessonListener
import app.preview.LessonPreviewState
import app.logging.AppLogger
import app.ui.binding.FragmentLessonDistributionStagesTabletBinding
import app.click.ViewClickListener
import lesson.launch.TestStartHandler
import moxy.ktx.MoxyKtxDelegate
import io.reactivex.disposables.CompositeDisposable
import ru.telralor.mes.R
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.fragments.ContentEventListener
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.DorreTro.State.ALLOCATING_STUDENTS
import ru.telralor.mes.model.DorreTro.State.DOING_TEST
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification
import app.migration.mos.mes.mvp.models.DistributionDTO
import ru.telralor.mes.ui.lessons.teststages.TestStagesFragmentPresenter
import ru.telralor.mes.utils.UiUtils

class TestStagesFragment2 : BaseLessonFragment<FragmentLessonDistributionStagesTabletBinding>(),
    TestStagesView, ContentEventListener {

    /**
     * Remembers the adapter registered last, so setupAdapter can unregister it from teacherModel
     * before it creates a replacement; the lateinit adapter below exists only after setupAdapter
     * has run.
     */
    private var lastAdapter: VariantsAdapter? = null
    private lateinit var adapter: VariantsAdapter

    /**
     * Replaced as a whole by showChildren; it drives both the start button's enabled state and the
     * per-variant contact grouping.
     */
    private val children = ArrayList<ChildInfo>()

    /**
     * Assigned in initView; until then every distributor?. call is skipped.
     */
    private var distributor: TestStartHandler? = null

    /**
     * The tag string identifies this presenter within mvpDelegate; the session component supplies
     * the instance.
     */
    private val presenterDelegate =
        MoxyKtxDelegate(
            mvpDelegate,
            TestStagesFragmentPresenter::class.java.name + ".presenter"
        )
        { App.getSessionComponent().testStagesPresenter }
    private val presenter by presenterDelegate

    private val disposables = CompositeDisposable()

    /**
     * When currentStage is null, the new adapter is registered but never attached to stagesList,
     * and no layout manager is set. Student rows are hidden for testing-system tests.
     */
    private fun setupAdapter() {
        lastAdapter?.unregisterModel(teacherModel)
        adapter = VariantsAdapter(requireContext())
        lastAdapter = adapter
        adapter.registerModel(teacherModel)
        currentStage?.let { stage ->
            adapter.setStage(stage)
            adapter.setStudentsVisible(!stage.isTestingSystemTest)
            binding?.stagesList?.layoutManager = LinearLayoutManager(context)
            binding?.stagesList?.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is null when the fragment has no arguments, and it is passed on unchanged.
        val lessonId = arguments?.get(LESSON_ID) as? Int
        presenter.loadLesson(lessonId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        lastAdapter?.unregisterModel(teacherModel)
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBindingListeners()
        initView()
    }

    private fun loadSpecification() {
        val stage = currentStage
        if (stage == null) {
            AppLogger.error("Can not load spec: stage is null")
            return
        }
        // Only testing-system tests have a specification to load; other stages are left as they
        // are.
        if (stage.isTestingSystemTest) {
            presenter.loadTestSpec(stage.bindingId)
        }
    }

    private fun startAllocation() {
        val stage = currentStage ?: return
        // Clearing the variants and their id makes syncStageState generate a fresh set rather than
        // reuse an earlier one, provided a specification is already present.
        if (stage.isTestingSystemTest) {
            stage.generatedVariants = null
            stage.generatedVariantsId = 0
            stage.isDistributionSent = false
            syncStageState()
        } else {
            distributor?.startTest(
                true,
                buildVariantContacts(),
                this.activity
            )
        }
    }

    private fun setupBindingListeners() {
        withBinding {
            startTestButton.isEnabled = false
            startTestButton.setOnClickListener(StartTestClickListener())

            selfDistributionButton.setOnClickListener {
                LessonPreviewState.click()
            }
        }
    }

    /**
     * A variant of 0 marks an unassigned child. For example, variants [1, 2, 0] give false, and an
     * empty list also gives false.
     */
    private fun hasAllVariantsSet(): Boolean = children.isNotEmpty() && children.none { it.variant == 0 }

    // Groups the children's contacts by their 1-based variant number
    private fun buildVariantContacts(): List<List<Contact>> {
        val result = arrayListOf<MutableList<Contact>>()
        // Creates one empty list per variant; with no current stage the result stays empty and
        // every child is dropped.
        currentStage?.let { stage -> repeat(stage.variantsCount) { result.add(arrayListOf()) } }
        children.forEach { childInfo ->
            val index = childInfo.variant - 1
            // Variants outside 1..variantsCount, including 0, are skipped. With variantsCount 2
            // and children on variants 1, 2, 1, 3, the result is [[a, c], [b]].
            if (index in result.indices) result[childInfo.variant - 1]
                .add(childInfo.child.contact)
        }
        return result
    }

    /**
     * Pairs the generated variant at index i with the user ids grouped for variant i + 1, which
     * relies on generatedVariants holding at least variantsCount entries; syncStageState calls
     * this only once they are loaded.
     */
    private fun buildDistributionDto(): DistributionDTO {
        val variantList = ArrayList<DistributionDTO.VariantDTO>()
        currentStage?.let { stage ->
            val variants = stage.generatedVariants
            val contacts = buildVariantContacts()
            repeat(stage.variantsCount) { index ->
                val variant =
                    DistributionDTO.VariantDTO(
                        variants[index].id,
                        contacts[index].map { it.userId }
                    )
                variantList.add(variant)
            }
        }
        return DistributionDTO(variantList)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = FragmentLessonDistributionStagesTabletBinding.inflate(inflater, container, false)

    override fun createStageListener() = StageChangeListener()

    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun showError(message: String) {
        UiUtils.showMessage(message)
    }

    override fun hideLoading() {
        binding?.progressBar?.visibility = View.GONE
    }

    override fun onRetryRequested() {
    }

    /**
     * Goes through the same click listener, so the same state and variant checks apply.
     */
    override fun startTestClick() {
        binding?.startTestButton?.callOnClick()
    }

    /**
     * Stores the new id and resumes the sync chain, which then loads the variants for that id.
     */
    override fun onGeneratedVariantsIdReceived(id: Int) {
        currentStage?.let {
            it.generatedVariantsId = id
            syncStageState()
        }
    }

    override fun showGeneratedVariants(variants: List<GeneratedVariant>) {
        currentStage?.let {
            it.generatedVariants = variants
            syncStageState()
        }
    }

    /**
     * Re-evaluates the start button and pushes the regrouped contacts to the adapter, which must
     * already exist.
     */
    override fun showChildren(newChildren: List<ChildInfo>) {
        children.clear()
        children.addAll(newChildren)
        binding?.startTestButton?.isEnabled = hasAllVariantsSet()
        adapter.setStudents(buildVariantContacts())
    }

    /**
     * The adapter is built first so that later presenter callbacks can find it; the button stays
     * disabled until showChildren confirms that every child has a variant.
     */
    fun initView() {
        setupAdapter()
        binding?.startTestButton?.isEnabled = false

        distributor = createTestStarter()
        loadSpecification()
    }

    /**
     * Called by the tablet lesson screen when it shows a test stage again: the adapter, the test
     * starter and the specification request are set up anew for the stage that is current now.
     * Does nothing before the view exists.
     */
    fun onDistributionRefresh() {
        if (view != null) {
            initView()
        }
    }

    override fun onDistributionSent() {
        currentStage?.let {
            it.isDistributionSent = true
            syncStageState()
        }
    }

    // Performs the next missing step: specification, variants id, variants, distribution, allocation
    private fun syncStageState() {
        // Each branch issues one request and returns, and the matching callback re-enters this
        // method. From a stage with a specification and id 0, the order is: generateVariants, then
        // onGeneratedVariantsIdReceived, then loadGeneratedVariants, then showGeneratedVariants,
        // then saveDistribution, then onDistributionSent, then onAllocation.
        teacherModel?.currentStage?.let { stage ->
            if (stage.specification == null) {
                presenter.loadTestSpec(
                    stage.bindingId,
                    true
                )
            } else {
                val variantsId = stage.generatedVariantsId
                if (variantsId == 0) {
                    presenter.generateVariants(
                        stage.specification.id,
                        stage.variantsCount
                    )
                } else {
                    val variants = stage.generatedVariants
                    if (variants == null) {
                        presenter.loadGeneratedVariants(stage.generatedVariantsId)
                    } else {
                        if (!stage.isDistributionSent) {
                            presenter.saveDistribution(
                                stage.generatedVariantsId,
                                buildDistributionDto()
                            )
                        } else if (stage.state == ALLOCATING_STUDENTS) {
                            // Allocation is handed over only while the stage is still allocating
                            // students; in any other state the chain ends silently.
                            distributor?.onAllocation(buildVariantContacts())
                        }
                    }
                }
            }
        }
    }

    override fun showSpecification(specification: Specification, syncState: Boolean) {
        currentStage?.let { stage ->
            if (stage.specification == null) stage.specification = specification
            adapter.setStage(stage)
            // The flag lets a specification request either just refresh the display or also
            // advance the sync chain.
            if (syncState) {
                syncStageState()
            }
        }
    }

    /**
     * The content event callbacks are deliberately left empty.
     */
    override fun onEntryLoaded(entry: ContentEntry?){}

    override fun onCancelled() {
    }

    override fun onError() {
    }

    override fun onCompleted() {
    }

    inner class StartTestClickListener : ViewClickListener() {

        override fun onViewClick(v: View) {
            // Clicks are ignored unless the stage is allocating students; when any child lacks a
            // variant, a dialog is shown instead of starting.
            if (teacherModel?.currentStage?.state != ALLOCATING_STUDENTS) return
            if (hasAllVariantsSet()) {
                startAllocation()
            } else {
                AlertDialogBuilder.showResourceMessage(context, R.string.dialog_start_test_message)
            }
        }
    }

    /**
     * Refreshes the adapter when a testing-system stage moves from allocating students to doing
     * the test, whenever the stage itself changes, and appends each new book item.
     */
    inner class StageChangeListener : NoOpLessonListener() {
        override fun onStageStateChanged(
            stage: DorreTro,
            oldState: DorreTro.State,
            newState: DorreTro.State,
            initial: Boolean
        ) {
            super.onStageStateChanged(stage, oldState, newState, initial)
            if (oldState == ALLOCATING_STUDENTS && newState == DOING_TEST) {
                if (stage.isTestingSystemTest) {
                    adapter.setStage(stage)
                }
            }
        }

        override fun onStageChanged(
            coordinates: Int,
            oldStage: DorreTro,
            newStage: DorreTro,
            initial: Boolean
        ) {
            adapter.setStage(newStage)
        }

        override fun onBookItemChanged(coordinate: Int, currentItem: DorreTroBookItem) {
            adapter.addItem(currentItem)
        }
    }

    companion object {
        private const val LESSON_ID = "LESSON_ID"

        /**
         * The lesson id, which may be null, is stored in arguments and read back in onCreateView.
         */
        fun newInstance(lessonId: Int?) =
            TestStagesFragment2().apply {
                arguments =
                    bundleOf(
                        Pair(LESSON_ID, lessonId)
                    )
            }
    }
}
