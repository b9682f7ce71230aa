/*
 * Shows one test stage of a lesson to a teacher: a list of test items, student-to-variant
 * assignment and the start of the test. Presenter results arrive through the view callbacks, which
 * write them into the current stage and call startOrContinueStageProcess again, so stage
 * preparation moves forward one server round-trip at a time. The children list is shared state:
 * showChildren fills it, and it drives the start button, the per-variant counts and the
 * distribution payload. showStage must run after the view exists, because it builds the adapter
 * that the callbacks and onDestroy use.
 */
package lesson.teststages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ViewClickListener
import app.dialogbuilder.AlertDialogBuilder
import app.lesson.listener.NoOpLessonListener
import toggle.Toggleable
import app.preview.LessonPreviewState
import app.ui.binding.FragmentBrateRoBinding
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
import ru.telralor.mes.model.content_fragment_data.BookItemContentFragmentData
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification
import app.migration.mos.mes.mvp.models.DistributionDTO
import ru.telralor.mes.ui.lesson.TeacherLessonPhoneActivity
import ru.telralor.mes.ui.lessons.teststages.TestStagesFragmentPresenter
import ru.telralor.mes.utils.UiUtils
import ui.variants.VariantDistributionFragment

class TestStagesFragment3 : BaseLessonFragment<FragmentBrateRoBinding>(), TestStagesView, Toggleable, ContentEventListener {

    /**
     * Moxy keeps the presenter under the presenter class name plus ".presenter", and
     * PresenterProvider creates it only when no presenter is already stored under that key.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        TestStagesFragmentPresenter::class.java.name + ".presenter",
        PresenterProvider
    )

    private val presenter: TestStagesFragmentPresenter by presenterDelegate

    private lateinit var adapter: DorreTroAdapter
    /**
     * Holds the previous adapter so that setupAdapter can detach it from the lesson model before a
     * replacement is registered.
     */
    private var lastAdapter: DorreTroAdapter? = null

    private var distributor: TestStartHandler? = null

    private val children = mutableListOf<ChildInfo>()

    private val disposables = CompositeDisposable()

    private fun childrenAssigned(): Boolean {
        // A variant of 0 means the child is unassigned, so the test can start only when every
        // child has a variant; an empty list also counts as not ready.
        return children.isNotEmpty() && children.all { it.variant != 0 }
    }

    /**
     * Variants are numbered from 1, so variant 2 goes in list index 1; children whose variant is 0
     * or above variantsCount are left out. With variantsCount 3, the result always has three
     * lists, including empty ones.
     */
    private fun groupContactsByVariant(): List<List<Contact>> {
        val result = ArrayList<ArrayList<Contact>>()
        val stage = currentStage ?: return result
        repeat(stage.variantsCount) { result.add(ArrayList()) }
        children.forEach { info ->
            val slot = info.variant - 1
            if (slot in result.indices) {
                result[info.variant - 1].add(info.child.contact)
            }
        }
        return result
    }

    /**
     * Requires stage.generatedVariants to be loaded, since variant number i+1 is paired with
     * generatedVariants[i].id. Example: variantsCount 2 with all children on variant 2 gives one
     * VariantDTO holding generatedVariants[1].id; variants with no students are omitted.
     */
    private fun buildDistribution(): DistributionDTO {
        val variantList = ArrayList<DistributionDTO.VariantDTO>()
        val stage = currentStage ?: return DistributionDTO(variantList)
        val variants: List<GeneratedVariant> = stage.generatedVariants
        val buckets = HashMap<Int, MutableList<Int>>()
        children.forEach { info ->
            val list = buckets[info.variant] ?: mutableListOf()
            list.add(info.child.contact.userId)
            buckets[info.variant] = list
        }
        repeat(stage.variantsCount) { i ->
            val variantNumber = i + 1
            val studentIds = buckets[variantNumber]
            if (!studentIds.isNullOrEmpty()) {
                variantList.add(
                    DistributionDTO.VariantDTO(variants[i].id, studentIds)
                )
            }
        }
        return DistributionDTO(variantList)
    }

    private fun setupAdapter() {
        // Detaching the old adapter first means only the current adapter gets lesson model events
        // after showStage runs again.
        lastAdapter?.unregisterModel(teacherModel)
        adapter = DorreTroAdapter(
            requireContext(),
            if (presenter.isConductionActive()) { pos: Int, _: Any -> openVariant(pos) } else null,
            { pos, item -> openTest(pos + 1, item) }
        )
        lastAdapter = adapter
        adapter.registerModel(teacherModel)
        val stage = currentStage ?: return
        adapter.updateStage(stage)
        // Answers stay hidden for testing-system tests.
        adapter.answersVisible = !stage.isTestingSystemTest
        binding?.rvStages?.layoutManager = LinearLayoutManager(context)
        binding?.rvStages?.adapter = adapter
    }

    private fun openVariant(pos: Int) {
        val stage = currentStage ?: return
        // Stores the tapped position globally before the child screen opens; the distribute button
        // passes -1.
        LessonPreviewState.setStageIndex(pos)
        // The host activity must be a TeacherLessonPhoneActivity, or this cast throws.
        val lessonId = (activity as TeacherLessonPhoneActivity<*>).lessonId
        val fragment = VariantDistributionFragment.create(lessonId, stage, children)
        childFragmentManager.beginTransaction()
            .replace(R.id.flChildContent, fragment)
            .commit()
        binding?.flChildContent?.visibility = View.VISIBLE
    }

    private fun openTest(pos: Int, item: DorreTroBookItem) {
        val entry = BookItemContentFragmentData(item).contentEntry
        val isPreview = teacherModel?.isPreview ?: false

        val fragment = TestPreviewFragment.newInstance(pos, entry, isPreview)
        childFragmentManager.beginTransaction()
            .replace(R.id.flChildContent, fragment)
            .commit()
        binding?.flChildContent?.visibility = View.VISIBLE
    }

    private fun refreshAddButton() {
        withBinding {
            val stage = currentStage ?: return@withBinding
            btnAddVariant.visibility =
                if (stage.isTestingSystemTest && stage.variantsCount < (stage.specification?.possibleVariantsCount
                        ?: 0L) && stage.isTestingSystemTest
                ) View.VISIBLE else View.GONE
        }
    }

    /**
     * Closes any child screen shown over the stage list and returns true only if one was open.
     */
    override fun isActive(): Boolean {
        val existing = childFragmentManager.findFragmentById(R.id.flChildContent)
        if (existing != null) {
            childFragmentManager.beginTransaction().remove(existing).commit()
            binding?.flChildContent?.visibility = View.GONE
        }
        return existing != null
    }

    private fun triggerDistribution() {
        val stage = currentStage ?: return
        // Clearing the generated variants makes the preparation chain generate, load and send a
        // new set before allocation.
        if (stage.isTestingSystemTest) {
            stage.generatedVariants = null
            stage.generatedVariantsId = 0
            stage.isDistributionSent = false
            startOrContinueStageProcess()
        } else {
            distributor?.startTest(true, groupContactsByVariant(), activity)
        }
    }

    fun showStage() {
        val stage = currentStage ?: return
        binding?.tvStageNumber?.text = getString(R.string.stage_num, currentStageIndex + 1)

        // Assignments from an earlier stage are dropped, so the start button stays hidden until
        // showChildren reports that every child has a variant.
        children.clear()
        refreshAddButton()
        setupAdapter()

        binding?.fabStartTest?.hide()

        distributor = createTestStarter()

        if (stage.isTestingSystemTest) {
            presenter.loadTestSpec(stage.bindingId)
        }
    }

    // Performs the next missing step of preparing the stage: specification, variants, distribution, allocation.
    private fun startOrContinueStageProcess() {
        val stage = teacherModel?.currentStage ?: return

        val specification = stage.specification
        // Each branch starts one presenter request and returns; the matching callback stores the
        // result and calls this method again. Only one step runs per call.
        if (specification == null) {
            presenter.loadTestSpec(stage.bindingId, true)
            return
        }
        if (stage.generatedVariantsId == 0) {
            presenter.generateVariants(specification.id, stage.variantsCount)
            return
        }
        if (stage.generatedVariants == null) {
            presenter.loadGeneratedVariants(stage.generatedVariantsId)
            return
        }
        // By this point specification, variants id and variants are all present, so
        // buildDistribution can index generatedVariants.
        if (!stage.isDistributionSent) {
            presenter.saveDistribution(stage.generatedVariantsId, buildDistribution())
            return
        }
        // Students are allocated only once the distribution has been sent and the stage is still
        // allocating.
        if (stage.state == DorreTro.State.ALLOCATING_STUDENTS) {
            distributor?.onAllocation(groupContactsByVariant())
        }
    }

    override fun onDistributionSent() {
        currentStage?.let {
            it.isDistributionSent = true
            startOrContinueStageProcess()
        }
    }

    override fun onGeneratedVariantsIdReceived(variantsId: Int) {
        currentStage?.let {
            it.generatedVariantsId = variantsId
            startOrContinueStageProcess()
        }
    }

    override fun showGeneratedVariants(variants: List<GeneratedVariant>) {
        currentStage?.let {
            it.generatedVariants = variants
            startOrContinueStageProcess()
        }
    }

    override fun showSpecification(spec: Specification, isPartOfProcess: Boolean) {
        currentStage?.let {
            // A specification already on the stage is kept, so only the first one loaded is
            // stored.
            if (it.specification == null) {
                it.specification = spec
            }
            adapter.updateStage(it)
            binding?.tvTime?.text = UiUtils.formatTime(spec.testDuration, 0)
            refreshAddButton()
            if (isPartOfProcess) {
                startOrContinueStageProcess()
            }
        }
    }

    override fun showChildren(children: List<ChildInfo>) {
        this.children.clear()
        this.children.addAll(children)
        // The start button shows only when the new list is non-empty and fully assigned.
        binding?.fabStartTest?.visibility =
            if (childrenAssigned()) View.VISIBLE else View.GONE

        adapter.updateQuantities(groupContactsByVariant())
    }

    override fun startTestClick() {
        // Closes any open child screen before the start button's click handler runs.
        isActive()
        binding?.fabStartTest?.callOnClick()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBrateRoBinding =
        FragmentBrateRoBinding.inflate(inflater, container, false)

    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressBar?.visibility = View.GONE
    }

    override fun showError(message: String) = UiUtils.showError(message)

    override fun createStageListener(): StageListener = StageListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The id comes from the arguments set by create; if the argument is missing, getInt gives
        // 0 and that is passed on.
        presenter.loadLesson(arguments?.getInt("LESSON_ID"))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBindings()
        showStage()
    }

    private fun setupBindings() {
        withBinding {
            tvStageNumber.text = getString(R.string.stage_num, currentStageIndex + 1)

            btnDistribute.setOnClickListener {
                openVariant(-1)
            }

            fabStartTest.hide()
            fabStartTest.setOnClickListener(StartTestClickListener())

            btnAddVariant.setOnClickListener {
                val stage = currentStage
                val specification = stage?.specification ?: return@setOnClickListener
                // Adds a variant only while the specification allows more variants than the
                // adapter has rows; addVariant may return null, and then nothing changes.
                if (stage != null && specification.possibleVariantsCount > adapter.itemCount) {
                    val variant = stage.addVariant()
                    if (variant != null) {
                        adapter.addItem(variant)
                        refreshAddButton()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Pairs with registerModel in setupAdapter, so the model stops notifying this adapter.
        lastAdapter?.unregisterModel(teacherModel)
        disposables.dispose()
        super.onDestroy()
    }

    override fun onCancelled() {}
    override fun onEntryLoaded(entry: ContentEntry?) {}
    override fun onCompleted() {}
    override fun onError() {}

    override fun onRetryRequested() {
        // A retry turns off the distribute button, and nothing here turns it back on.
        binding?.btnDistribute?.isEnabled = false
    }

    inner class StartTestClickListener : ViewClickListener() {
        override fun onViewClick(v: View) {
            // Clicks do nothing unless the current stage is allocating students; otherwise
            // unassigned children get a message in place of a start.
            if (teacherModel?.currentStage?.state != DorreTro.State.ALLOCATING_STUDENTS) return
            if (childrenAssigned()) {
                triggerDistribution()
            } else {
                AlertDialogBuilder.showResourceMessage(
                    context,
                    R.string.dialog_start_test_message
                )
            }
        }
    }

    inner class StageListener : NoOpLessonListener() {
        override fun onStageChanged(
            stage: DorreTro,
            oldState: DorreTro.State,
            newState: DorreTro.State,
            notifyRemote: Boolean
        ) {
            super.onStageChanged(stage, oldState, newState, notifyRemote)
            // Once a testing-system stage moves from allocation to doing the test, the adapter is
            // refreshed with that stage's current data.
            if (oldState == DorreTro.State.ALLOCATING_STUDENTS && newState == DorreTro.State.DOING_TEST && stage.isTestingSystemTest) {
                adapter.updateStage(stage)
            }
        }

        override fun onStageReplaced(
            index: Int,
            oldStage: DorreTro,
            newStage: DorreTro,
            notifyRemote: Boolean
        ) {
            // A replaced stage is shown at once, whatever its index.
            adapter.updateStage(newStage)
        }
    }

    companion object {
        fun create(lessonId: Int): TestStagesFragment3 {
            val f = TestStagesFragment3()
            // The presenter reads the id back under the same "LESSON_ID" key in onCreateView.
            f.arguments = bundleOf("LESSON_ID" to lessonId)
            return f
        }

        fun newInstance(lessonId: Int): TestStagesFragment3 = create(lessonId)
    }

    private object PresenterProvider : () -> TestStagesFragmentPresenter {
        override fun invoke(): TestStagesFragmentPresenter {
            // Each new presenter comes from the app's session component.
            return App.getSessionComponent().testStagesPresenter
        }
    }
}
