/*
 * Shows answer statistics for a test stage as a list of answer rows and a pie chart, and switches
 * between a detailed view with right answers and a summary view. onViewCreated sets up the list
 * layout and the chart presenter, and onActivityCreated then picks an adapter by mode (teacher,
 * pupil in the host activity, or plain pupil) and draws the first state. The stage listener keeps
 * its own detailed flag and redraws on stage, statistics, result and answer events. In teacher
 * mode the toggle flips the stage's right-answer flag and sends statistics to everyone except the
 * teacher.
 */
package ru.telralor.mes.ui.lessons.fragments

import app.tip.LessonHostActivity
import app.lessons.adapter.AnswerStatsBaseAdapter
import app.lessons.adapter.PupilLessonAnswersAdapter
import app.lessons.adapter.StageAnswersAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chart.PieChartPresenter
import app.ui.binding.TestAnswerStatisticsBinding
import app.error.report.ErrorReporter
import extensions.getColorCompat
import app.ui.setVisible
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import app.logging.AppLogger
import ru.telralor.mes.R
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.app.App
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.model.AggregatedAnswers
import ru.telralor.mes.model.Child
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.QuestionStatus
import ru.telralor.mes.ui.lessons.views.PieChart
import toggle.Toggleable

class TestAnswerStatisticsFragment : BaseLessonFragment<TestAnswerStatisticsBinding>(), Toggleable {

    /**
     * Resolved lazily from the session component on first use, which happens only in
     * sendStatistics.
     */
    private val commandHandler: MUCCommandHandler by lazy { App.getSessionComponent().mucCommandHandler }

    /**
     * Stays null when no branch in onActivityCreated builds one, for example a pupil without test
     * statistics, so every use goes through a safe call.
     */
    private var adapter: AnswerStatsBaseAdapter? = null
    /**
     * Set in onViewCreated, so refreshViews must not run before it or updatePieChart throws on the
     * uninitialised property.
     */
    private lateinit var pieChartController: PieChartPresenter

    override fun isActive(): Boolean {
        return true
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts false and stays false in the host-activity pupil branch and for pupils whose
        // model or statistics are missing.
        var isDetailed = false
        // The teacher's detail level comes from the stage flag, and only the teacher gets the
        // bottom container that holds the toggle.
        if (isTeacherMode) {
            isDetailed = currentStage?.isShowingRightAnswer ?: false
            adapter = StageAnswersAdapter(this, isDetailed)
            binding?.flBottomContainer?.visibility = View.VISIBLE
        } else if (activity is LessonHostActivity) {
            val conduction = teacherModel?.conduction
            if (conduction?.isPreview == false) {
                ErrorReporter.logError("Ученику находиться в TeacherLessonActivity можно только в Preview mode")
            }
            adapter = PupilLessonAnswersAdapter(null)
        } else {
            // Copied to a local so the null check can smart-cast it.
            val pupilLessonModel = pupilLessonModel
            if (pupilLessonModel != null) {
                val testAnswerStatistics = pupilLessonModel.testAnswerStatistics
                if (testAnswerStatistics != null) {
                    isDetailed = testAnswerStatistics.isDetailed
                    adapter = PupilLessonAnswersAdapter(pupilLessonModel)
                }
            }
            binding?.flBottomContainer?.visibility = View.GONE
        }
        val finalAdapter = adapter
        if (finalAdapter != null) {
            binding?.rvList?.adapter = finalAdapter
        } else {
            AppLogger.error("testAnswerStatisticsAdapter is null", "IN_LESSON")
        }
        // Attached in every mode, but the container holding it is visible only in teacher mode.
        binding?.tvToggleShowRightAnswer?.setOnClickListener(::onShowAnswersClick)

        refreshViews(isDetailed)
    }

    private fun onShowAnswersClick(view: View) {
        toggleRightAnswer()
    }

    override fun createStageListener(): DorreTroListener {
        return object : NoOpLessonListener() {
            /**
             * The listener's own flag is separate from the local one in onActivityCreated; until a
             * stage or statistics event sets it, result, update and answer events redraw the
             * summary view.
             */
            private var isDetailed: Boolean = false

            override fun onShowingRightAnswerChanged(isDetailed: Boolean, toTestMode: Boolean) {
                // Only this handler and onStageChanged push the flag into the adapter, while
                // onStatisticsChanged only redraws.
                adapter?.setDetailed(isDetailed)
                this.isDetailed = isDetailed
                refreshViews(isDetailed)
            }

            override fun onStatisticsChanged(stage: DorreTro) {
                // All three conditions must hold, so a statistics change on a non-test stage or
                // one not yet in testing is ignored.
                if (stage.isTest && stage.isDoingTestOrFinished && stage.isStatistics) {
                    isDetailed = stage.isShowingRightAnswer
                    refreshViews(isDetailed)
                }
            }

            override fun onStageChanged(childIndex: Int, oldStage: DorreTro, newStage: DorreTro, viaSwipe: Boolean) {
                if (newStage.isTest) {
                    isDetailed = newStage.isShowingRightAnswer
                    adapter?.setDetailed(isDetailed)
                    refreshViews(isDetailed)
                }
            }

            override fun onTestResultsUpdated() {
                super.onTestResultsUpdated()
                // Throws if there is no current stage when results arrive.
                if (currentStage!!.isTestingSystemTest) {
                    if (adapter != null) {
                        refreshViews(isDetailed)
                    }
                }
            }

            override fun onStageUpdated(stage: DorreTro) {
                super.onStageUpdated(stage)
                // Compares by identity, whereas onChildAnswered below uses equality.
                if (currentStage === stage) {
                    refreshViews(isDetailed)
                }
            }

            override fun onChildAnswered(stage: DorreTro, child: Child, testIndex: Int, answerIndex: Int, answerId: Int) {
                if (currentStage == stage) {
                    refreshViews(isDetailed)
                }
            }
        }
    }

    private fun sendStatistics() {
        val currentStage = currentStage
        // Passes the current stage, which may be null, as it stands.
        commandHandler.sendStatisticsCommandToAllExceptTeacher(currentStage)
    }

    private fun toggleRightAnswer() {
        val currentStage = currentStage ?: return
        val isShowingRightAnswerBefore = currentStage.isShowingRightAnswer
        val isShowingRightAnswerNew = !isShowingRightAnswerBefore
        AppLogger.debug("onClick, " + (if (isShowingRightAnswerNew) "показываем" else "скрываем") + " правильный ответ", "IN_LESSON")
        // Called with false as the second argument; this method does not call refreshViews itself,
        // so the screen changes only when a stage listener event arrives.
        currentStage.setShowingRightAnswer(isShowingRightAnswerNew, false)
        sendStatistics()
    }

    private fun refreshViews(isDetailed: Boolean) {
        // Rows are rebound first, then the labels and legends, then the chart, all from the same
        // flag.
        adapter?.notifyDataSetChanged()
        updateInfoBlocks(isDetailed)
        updatePieChart(isDetailed)
    }

    private fun updateInfoBlocks(isDetailed: Boolean) {
        withBinding {
            // When detailed, the button offers to hide answers and the right-answer legend and
            // headers show; when not detailed, the opposite set shows and the bottom legend hides.
            tvToggleShowRightAnswer.setText(if (isDetailed) R.string.lesson_show_without_answers else R.string.lesson_show_with_answers)
            llColorsInfoBlockWithRightAnswers.setVisible(isDetailed)
            llColorsInfoBlockWithoutRightAnswers.setVisible(!isDetailed)
            llColorsInfoBottomBlock.setVisible(isDetailed)

            llChartWithRightAnswersHeader.setVisible(isDetailed)
            llRvWithRightAnswersHeader.setVisible(isDetailed)
            llChartWithoutRightAnswersHeader.setVisible(!isDetailed)
            llRvWithoutRightAnswersHeader.setVisible(!isDetailed)
        }
    }

    private fun updatePieChart(isDetailed: Boolean) {
        val answers = currentAnswers
        // With no answers the chart is emptied instead of keeping old sectors.
        if (answers == null) {
            pieChartController.clear()
            return
        }
        pieChartController.setDetailed(isDetailed)
        val sectors = ArrayList<PieChart.Sector>()
        if (isDetailed) {
            // Adds one sector per status except UNKNOWN, in enum order, each with its status
            // colour, so four known statuses give four sectors.
            for (status in QuestionStatus.values()) {
                if (status !== QuestionStatus.UNKNOWN) {
                    val percent = answers.getPercentage(status)
                    val correspondingColor = status.getCorrespondingColor()
                    sectors.add(PieChart.Sector(percent, correspondingColor))
                }
            }
        } else {
            // The summary view has a single sector; a known percentage of 60 gives one 60 sector
            // in the answered colour.
            val percent = answers.getKnownPercentage()
            val color = getColorCompat(R.color.lesson_answered_answer_color)
            sectors.add(PieChart.Sector(percent, color))
        }
        pieChartController.setSectors(sectors)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        withBinding {
            rvList.run {
                setHasFixedSize(false)
                // Nested scrolling is turned off so the list does not scroll on its own inside its
                // parent.
                setNestedScrollingEnabled(false)
                setLayoutManager(layoutManager)
            }
            // The receiver is named explicitly because the binding is the implicit receiver inside
            // this block.
            pieChartController = PieChartPresenter(flPieChartContainer)
                .setBackgroundColor(this@TestAnswerStatisticsFragment.getColorCompat(R.color.lesson_not_seen_answer_color))
        }
    }

    // Teacher sees the aggregated summary of the current stage, pupil the first variant summary.
    private val currentAnswers: AggregatedAnswers?
        private get() {
            if (isTeacherMode) {
                // A null summary list passes this check because isEmpty() yields null, and get
                // then returns null; an empty list fails the check and also gives null.
                return if (currentStage != null && currentStage?.aggregatedSummary?.isEmpty() != true) {
                    currentStage?.aggregatedSummary?.get(0)
                } else null
            }
            val testAnswerStatistics = pupilLessonModel?.testAnswerStatistics
            if (testAnswerStatistics != null) {
                val summariesPerTest = testAnswerStatistics.summaries
                // Only the first test's summary is converted, and later tests are ignored.
                if (!summariesPerTest.isNullOrEmpty()) {
                    val first = summariesPerTest.firstOrNull() ?: return null
                    return AggregatedAnswers.from(first)
                }
            }
            return null
        }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TestAnswerStatisticsBinding {
        // Always inflates detached, whatever attachToParent says.
        return TestAnswerStatisticsBinding.inflate(inflater, parent, false)
    }
}
