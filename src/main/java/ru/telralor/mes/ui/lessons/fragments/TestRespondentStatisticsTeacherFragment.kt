/*
 * Teacher screen with per-pupil test statistics: a pupil list, a pie chart for the selected
 * pupil's aggregated answers, and an embedded content fragment that shows the test with that
 * pupil's answers. The listener from createStageListener reacts to lesson stage events and either
 * builds the statistics through showStatistics right away or defers them with a pending flag until
 * the stat type becomes PUPILS. A click in the pupil list is published to LessonPreviewState. The
 * subscription that lives between onStart and onStop stores that choice on the stage and switches
 * to the content view. Ordinary tests load a test entry, and onEntryLoaded replays the answers
 * into it as script calls; testing-system tests open a URL with the pupil's answers instead.
 */
package ru.telralor.mes.ui.lessons.fragments

import app.lessons.adapter.PupilAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chart.PieChartPresenter
import app.notification.NotificationEvent
import app.ui.binding.TestRespondentStatisticsBinding2 as TestRespondentStatisticsBinding
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import app.logging.AppLogger
import ui.folders.StepsCallbacks
import app.preview.LessonPreviewState
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.fragments.ContentAppearance
import ru.telralor.mes.book_content.fragments.ContentEventListener
import ru.telralor.mes.book_content.fragments.lesson.TeacherRespondentStatisticsContentFragment
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.model.AggregatedAnswers
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.Child
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.ui.lessons.views.PieChart
import ru.telralor.mes.utils.CollectionUtils
import ru.telralor.mes.utils.VariantUrls

class TestRespondentStatisticsTeacherFragment :
    BaseLessonFragment<TestRespondentStatisticsBinding>(),
    ContentEventListener {

    /**
     * Looked up from the child fragment manager in onViewCreated; until then it is null and every
     * call made through it does nothing.
     */
    private var contentFragment: TeacherRespondentStatisticsContentFragment? = null
    /**
     * Stays null until showStatistics runs; onChildStatChanged uses that null to ignore recounts
     * that arrive before the list exists.
     */
    private var adapter: PupilAdapter? = null
    private var pieChartPresenter: PieChartPresenter? = null
    /**
     * Set true by openContent and cleared by onEntryLoaded, so it is true only while a test entry
     * is loading.
     */
    private var contentShown = false
    /**
     * Set only by markStatisticsReady and never cleared here; onStatTypeChanged checks it so it
     * does not rebuild a list that already exists.
     */
    private var statisticsReady = false
    private val disposables = CompositeDisposable()
    private val rightAnswerColor = App.getAppResources().getColor(R.color.lesson_right_answer_color)
    private val notSeenAnswerColor = App.getAppResources().getColor(R.color.lesson_not_seen_answer_color)
    /**
     * One shared instance, so subscribeBackArrow and unsubscribeBackArrow add and remove the same
     * object.
     */
    private val backArrowListener = StepsCallbacks.BackArrowListener { onBackArrowPressed() }

    /**
     * Null when the fragment is detached or its activity does not implement StepsCallbacks.
     */
    private val lessonHost: StepsCallbacks?
        get() = activity as? StepsCallbacks

    /**
     * Runs once the content fragment has loaded an entry. It clears contentShown so later stat
     * changes may resend answers. For ordinary tests it first disables user input through a script
     * call and then replays the selected pupil's answers.
     */
    override fun onEntryLoaded(contentEntry: ContentEntry) {
        contentShown = false
        if (!isTestingSystemTest()) {
            contentFragment?.scrollToAnchor("DisableUserInput();")
            sendPupilAnswers()
        }
    }

    override fun onCompleted() {}

    override fun onError() {}

    override fun onCancelled() {}

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TestRespondentStatisticsBinding {
        return TestRespondentStatisticsBinding.inflate(inflater, container, false)
    }

    /**
     * The pendingStatistics flag belongs to this listener instance and marks statistics that
     * arrived before the stage was in a suitable statistics mode.
     */
    override fun createStageListener(): DorreTroListener {
        return object : NoOpLessonListener() {
            private var pendingStatistics = false

            override fun onStageChanged(
                prevStageNumber: Int,
                oldStage: DorreTro,
                newStage: DorreTro,
                initial: Boolean
            ) {
                // A stage counts as analysed when it has finished or is analysing a blitz.
                val analysed = newStage.state == DorreTro.State.FINISHED || newStage.isAnalysingBlitz
                if (newStage.isTest && analysed) {
                    val statType = newStage.statType
                    // Shows the statistics at once only in statistics mode with the PUPILS or
                    // SUMMARY type; otherwise it defers them, and onStatChanged or
                    // onStatTypeChanged shows them later.
                    if (newStage.isStatistics &&
                        CollectionUtils.containsEnum(statType, BroadcastInfo.StatType.PUPILS, BroadcastInfo.StatType.SUMMARY)
                    ) {
                        showStatistics(newStage)
                    } else {
                        pendingStatistics = true
                    }
                }
            }

            override fun onChildStatChanged(
                stage: DorreTro,
                child: Child,
                variant: Int,
                childIndex: Int,
                questionIndex: Int
            ) {
                // Only events for the current stage are handled, compared with equals.
                val currentStage = getCurrentStage()
                if (currentStage?.equals(stage) == true) {
                    if (adapter == null) {
                        AppLogger.debug(
                            "Не обрабатываем событие пересчета статистики во фрагменте статистики по вопросам, т.к. фрагмент еще не заполнен данными.",
                            "IN_LESSON"
                        )
                        return
                    }

                    adapter?.notifyDataSetChanged()
                    // Redraws the pie chart only when the recount concerns the pupil who is
                    // currently selected.
                    if (currentStage.isPupilSelected(variant, childIndex)) {
                        selectPupil(variant, childIndex)
                    }

                    // While contentShown is true a load is still in progress, and onEntryLoaded
                    // will send the answers anyway, so they are resent only once the content is
                    // idle.
                    if (!currentStage.isTestingSystemTest && currentStage.isPupilSelected(variant, childIndex) && !contentShown) {
                        sendPupilAnswers()
                    }
                }
            }

            override fun onStatChanged(bcType: Int) {
                super.onStatChanged(bcType)
                val currentStage = getCurrentStage() ?: return
                // Unlike onStageChanged, this path needs exactly PUPILS; SUMMARY is not enough
                // here.
                if (currentStage.isStatistics && currentStage.statType == BroadcastInfo.StatType.PUPILS) {
                    if (pendingStatistics) {
                        pendingStatistics = false
                        showStatistics(currentStage)
                    } else if (currentStage.isTestingSystemTest) {
                        markStatisticsReady()
                    }
                }
            }

            /**
             * Updates the chart before loading content, so the chart already matches the pupil
             * whose test is opened.
             */
            override fun onPupilSelected(variant: Int, childIndex: Int) {
                selectPupil(variant, childIndex)
                openTestContent()
            }

            /**
             * markStatisticsReady also opens the test content; the pending flag then makes the
             * next switch to PUPILS rebuild the list.
             */
            override fun onStatisticsReset() {
                markStatisticsReady()
                pendingStatistics = true
            }

            /**
             * On PUPILS it rebuilds the list if statistics are pending, only opens content for
             * testing-system tests, builds the list if it was never ready, and otherwise does
             * nothing; any other type hides the content.
             */
            override fun onStatTypeChanged(statType: BroadcastInfo.StatType) {
                val currentStage = getCurrentStage() ?: return
                if (statType == BroadcastInfo.StatType.PUPILS) {
                    if (pendingStatistics) {
                        pendingStatistics = false
                        showStatistics(currentStage)
                    } else if (currentStage.isTestingSystemTest) {
                        markStatisticsReady()
                    } else if (!statisticsReady) {
                        showStatistics(currentStage)
                    }
                } else {
                    updateContentVisibility(false)
                }
            }
        }
    }

    /**
     * Restores the statistics when the fragment is created while a test stage with an allocation
     * is already current.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val currentStage = getCurrentStage()
        if (currentStage != null && (currentStage.isTest || currentStage.isTestingSystemTest) && currentStage.allocation != null) {
            showStatistics(currentStage)
        }
    }

    override fun onStart() {
        super.onStart()
        subscribeEvents()
    }

    override fun onStop() {
        super.onStop()
        unsubscribeEvents()
    }

    /**
     * Adds the pupil-answer event to the parent's set, or to a new HashSet when the parent returns
     * null.
     */
    override val subscribedEvents: MutableSet<NotificationEvent>?
        get() {
            val events = super.subscribedEvents ?: HashSet()
            events.addAll(CollectionUtils.toSet(NotificationEvent.TESTING_SYSTEM_ANSWER_RECEIVED_FROM_PUPIL))
            return events
        }

    override fun onEvent(event: NotificationEvent, extra: Array<out Any?>) {
        super.onEvent(event, extra)
        when (event) {
            NotificationEvent.TESTING_SYSTEM_ANSWER_RECEIVED_FROM_PUPIL -> {
                // The first extra is read as the pupil's user id; anything that is not an Int
                // becomes null.
                val pupilUserId = extra.firstOrNull() as? Int
                val currentStage = getCurrentStage() ?: return
                val selectedPupilVariant = currentStage.selectedPupilVariant
                val selectedPupilIndex = currentStage.selectedPupilIndex
                val variant = currentStage.allocation?.get(selectedPupilVariant)
                val child = variant?.getOrNull(selectedPupilIndex)
                val selectedUserId = child?.contact?.userId
                // Reloads the browser view only when the answer came from the pupil who is
                // currently selected.
                if (selectedUserId == pupilUserId) {
                    openTestInBrowser()
                }
            }
            else -> {}
        }
    }

    /**
     * Turns each answer into two script calls. Example: number 3 with 125000 ms gives 125 s, shown
     * as "02:05", so the script is ShowPupilAnswerInTest(3,<info>); followed by
     * SetSpentTime(3,'02:05'). A time of zero passes an empty string. testInformation is inserted
     * without quotes, so it must already be a valid script argument.
     */
    protected fun sendPupilAnswers() {
        val answers = collectPupilAnswers()
        for (answer in answers) {
            if (TextUtils.isEmpty(answer.testInformation)) {
                continue
            }

            val showAnswerScript = "ShowPupilAnswerInTest(" + answer.number + "," + answer.testInformation + ");\n"
            val seconds: Long = answer.spentTime / 1000
            val spentTime = if (answer.spentTime == 0L) "" else String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
            val script = showAnswerScript + "SetSpentTime(" + answer.number + ",'" + spentTime + "')"
            contentFragment?.scrollToAnchor(script)
        }
    }

    /**
     * Reads the selected child's statistics for this stage's selfIndex and walks the question
     * numbers from the variant's question paths; answers without test information are dropped. It
     * returns an empty list when there is no stage or no allocation.
     */
    private fun collectPupilAnswers(): List<AnswerInfo> {
        val stage = getCurrentStage() ?: return emptyList()
        val pupilVariant = stage.selectedPupilVariant
        val pupilIndex = stage.selectedPupilIndex
        val allocation = stage.allocation ?: return ArrayList()
        val stat = allocation.getChild(pupilVariant, pupilIndex)
            .getTestRespondentStatistics(stage.selfIndex)
        val answers = stat.questions
        val questionPaths = stage.getQuestionPaths(pupilVariant)

        val list = ArrayList<AnswerInfo>()
        for (questionNumber in questionPaths.keys) {
            val questionAnswer = answers.get(questionNumber)
            if (!TextUtils.isEmpty(questionAnswer.testInformation)) {
                val number = questionNumber
                val testInformation = questionAnswer.testInformation
                val spentTime = questionAnswer.spentTime
                list.add(AnswerInfo(number, testInformation, spentTime))
            }
        }

        return list
    }

    /**
     * The list is refreshed even when there is no stage or allocation to chart.
     */
    private fun selectPupil(variant: Int, childIndex: Int) {
        val stage = getCurrentStage()
        if (stage != null && stage.allocation != null) {
            val aggregated = stage.allocation.getChild(variant, childIndex)
                .getAggregatedAnswers(stage.selfIndex)
            showPieChart(aggregated)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Teacher mode asks the current stage; pupil mode asks the pupil lesson model, and without a
     * model the test is not a testing-system one.
     */
    private fun isTestingSystemTest(): Boolean {
        if (isTeacherMode) {
            val stage = getCurrentStage()
            return stage != null && stage.isTestingSystemTest
        }

        val model = pupilLessonModel ?: return false
        val stat = model.testRespondentStatistics
        return stat != null && stat.isTestingSystemTest
    }

    /**
     * Every path that marks the statistics ready also loads the test content.
     */
    private fun markStatisticsReady() {
        statisticsReady = true
        openTestContent()
    }

    /**
     * Draws a single sector for the known percentage in the right-answer colour; the rest of the
     * chart shows the not-seen background colour set in initPieChart.
     */
    private fun showPieChart(answers: AggregatedAnswers) {
        val knownAnswer = PieChart.Sector(answers.knownPercentage, rightAnswerColor)
        val sectors = ArrayList<PieChart.Sector>()
        sectors.add(knownAnswer)
        pieChartPresenter?.setSectors(sectors)
    }

    private fun openTestContent() {
        val stage = getCurrentStage() ?: return
        if (stage.isTestingSystemTest) {
            openTestInBrowser()
        } else {
            // Uses the path of the first question of the selected pupil's variant; the base id is
            // everything before the last dot, so "lesson.test.q1" gives "lesson.test".
            val questionPath = stage.getQuestionPath(stage.selectedPupilVariant, 0) ?: return
            val questionBaseId = questionPath.substring(0, questionPath.lastIndexOf("."))
            val content = ContentEntry("", questionBaseId, null, ContentType.test)
            // A failure in openContent is logged and not rethrown.
            try {
                openContent(content)
            } catch (e: Exception) {
                AppLogger.error("Ошибка при установке контента " + content.baseId, e, "CONTENT")
            }
        }
    }

    private fun openContent(entry: ContentEntry) {
        // Set before the load starts, so onChildStatChanged does not resend answers until
        // onEntryLoaded has run.
        contentShown = true
        contentFragment?.openContentOptional(entry, true)
    }

    /**
     * Each call builds a new adapter that replaces the previous one; it returns without effect
     * while the fragment has no context. A row click does not switch the view directly: it
     * publishes preview data, and the subscription in subscribeEvents handles it.
     */
    fun showStatistics(stage: DorreTro) {
        val context = context ?: return
        val adapter = PupilAdapter(context, this)

        adapter.setOnItemClickListener { name: String, variant: Int, childPosition: Int ->
            LessonPreviewState.setPupilStatPreview(
                LessonPreviewState.PupilStatPreviewData(name, variant, childPosition)
            )
        }

        this.adapter = adapter
        binding?.rvChildList?.adapter = adapter

        selectPupil(stage.selectedPupilVariant, stage.selectedPupilIndex)
        markStatisticsReady()
    }

    /**
     * Returns true so the host treats the back press as handled after the content is hidden.
     */
    private fun onBackArrowPressed(): Boolean {
        updateContentVisibility(false)
        return true
    }

    private fun unsubscribeBackArrow() {
        val activity = lessonHost ?: run {
            AppLogger.debug("removeBackArrowListener не может быть установлен в активити null", "IN_LESSON")
            return
        }

        activity.removeBackArrowListener(backArrowListener)
    }

    private fun subscribeBackArrow() {
        val activity = lessonHost ?: run {
            AppLogger.debug("BackArrowListener не может быть установлен в активити null", "IN_LESSON")
            return
        }

        activity.addBackArrowListener(backArrowListener)
    }

    /**
     * The content fragment is resolved before initPieChart, and both depend on the view hierarchy
     * having been inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentFragment =
            childFragmentManager.findFragmentById(R.id.statisticsContentFragment) as TeacherRespondentStatisticsContentFragment?
        initPieChart()
    }

    /**
     * Runs once per created view, so a recreated view gets a new presenter bound to the new
     * container.
     */
    private fun initPieChart() {
        withBinding {
            rvChildList.layoutManager = LinearLayoutManager(requireContext())
            val presenter = PieChartPresenter(testPupilStatItem.flPieChartContainer)
            presenter.setAnimated(false)
            presenter.setBackgroundColor(notSeenAnswerColor)
            pieChartPresenter = presenter
        }
    }

    /**
     * When there is no selected child or contact, the user id falls back to -1. The URL from
     * VariantUrls opens with the BACK appearance.
     */
    private fun openTestInBrowser() {
        val stage = getCurrentStage() ?: return
        val pupilVariant = stage.selectedPupilVariant
        val pupilIndex = stage.selectedPupilIndex
        val child = stage.allocation
            ?.get(pupilVariant)
            ?.getOrNull(pupilIndex)

        val selectedUserId = child?.contact?.userId
        val variantId = stage.getVariantId(pupilVariant)
        val url = VariantUrls.getUserAnswersUrl(variantId, selectedUserId ?: -1)
        contentFragment?.openContentInAppearance(ContentEntry.createUrlContentEntryForTest(url), ContentAppearance.BACK, true)
    }

    /**
     * Showing the content hides the list, makes a tap on the container act like the back arrow,
     * and registers the back arrow. Hiding it clears the preview state, shows the list again,
     * makes the container INVISIBLE so it keeps its layout space, and unregisters the back arrow.
     */
    private fun updateContentVisibility(showContent: Boolean) {
        withBinding {
            if (showContent) {
                rvChildList.visibility = View.GONE
                llStatisticsContentFragmentContainer.visibility = View.VISIBLE
                llStatisticsContentFragmentContainer.setOnClickListener {
                    backArrowListener.onBackArrowClick()
                }
                subscribeBackArrow()
            } else {
                LessonPreviewState.clearPupilStatPreview()
                rvChildList.visibility = View.VISIBLE
                llStatisticsContentFragmentContainer.visibility = View.INVISIBLE
                unsubscribeBackArrow()
            }
        }
    }

    /**
     * Each preview event stores the selected pupil on the stage, fills the name and the one-based
     * variant number (variant 0 is shown as 1), and then shows the content.
     */
    private fun subscribeEvents() {
        disposables.addAll(
            LessonPreviewState.observePupilStatPreview().subscribe { data ->
                val name = data.name
                val variant = data.variant
                val childIndex = data.childPosition
                val stage = getCurrentStage()
                if (stage != null) {
                    stage.setSelectedPupil(variant, childIndex)
                }

                binding?.testPupilStatItem?.tvName?.text = name
                binding?.testPupilStatItem?.tvVariant?.text =
                    String.format(Locale.getDefault(), "Вариант %d", variant + 1)
                updateContentVisibility(true)
            }
        )
    }

    /**
     * clear disposes the subscriptions but leaves the composite usable, so the next onStart can
     * subscribe again.
     */
    private fun unsubscribeEvents() {
        disposables.clear()
    }

    /**
     * spentTime is in milliseconds; sendPupilAnswers divides it by 1000 before formatting.
     */
    private data class AnswerInfo(
        val number: Int,
        val testInformation: String,
        val spentTime: Long
    )
}
