/*
 * Teacher-side lesson screen that switches between a content pane showing a book item and a
 * statistics pane with summary, pupils and questions tabs. The child fragments declared in the
 * layout are looked up once the view exists, and then the tab host is built. The listener returned
 * by createStageListener reacts to stage events by choosing which pane and which tab to show. View
 * work goes through a MainQueueHandler, whose pending actions are removed in onDestroyView. The
 * current stage's stat type links stages to tabs: tab tags are StatType names, so showTestResults
 * can select a tab straight from it.
 */
package ru.telralor.mes.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.TeacherContentBinding
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import ru.telralor.mes.R
import ru.telralor.mes.api2.jabber.MainQueueHandler
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.book_content.fragments.ContentEventListener
import ru.telralor.mes.book_content.fragments.lesson.TeacherLessonContentFragment
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.content_fragment_data.BookItemContentFragmentData
import ru.telralor.mes.model.content_fragment_data.ContentFragmentData
import ru.telralor.mes.ui.lesson.IGalriVia
import ru.telralor.mes.ui.lessons.fragments.TeacherQuestionStatisticsContentMobileFragment
import ru.telralor.mes.ui.lessons.fragments.TestRespondentStatisticsTeacherFragment
import ru.telralor.mes.ui.lessons.fragments.ToolbarTestStatisticDisplayFragment
import ru.telralor.mes.utils.VariantUrls
import app.view.ViewUtils.setVisible

class TeacherGalriViaFragment : BaseLessonFragment<TeacherContentBinding>(), ContentEventListener {

    /**
     * The four child fragments are assigned in onViewCreated, and because they are lateinit, any
     * use before that throws.
     */
    private lateinit var statTabsFragment: ToolbarTestStatisticDisplayFragment
    private lateinit var contentFragment: TeacherLessonContentFragment
    private lateinit var pupilTestFragment: TestRespondentStatisticsTeacherFragment
    private lateinit var testQuestionFragment: TeacherQuestionStatisticsContentMobileFragment
    private val queueHandler = MainQueueHandler()

    override fun onEntryLoaded(contentEntry: ContentEntry) {
        // Do nothing
    }

    override fun onCompleted() {
        // Do nothing
    }

    /**
     * Cancelling content is treated as finishing the lesson. The cast throws if the fragment is
     * detached or if the host activity does not implement IGalriVia.
     */
    override fun onCancelled() {
        (activity as IGalriVia).onActionSelected(R.id.finish_lesson_id)
    }

    override fun onError() {
        // Do nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()

        queueHandler.removeAllActions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentManager = childFragmentManager
        // Each cast assumes the layout declares a fragment with that id, so a missing one yields
        // null and the cast throws.
        statTabsFragment = fragmentManager.findFragmentById(R.id.statTabsFragment) as ToolbarTestStatisticDisplayFragment
        contentFragment = fragmentManager.findFragmentById(R.id.contentFragment) as TeacherLessonContentFragment
        pupilTestFragment = fragmentManager.findFragmentById(R.id.fragment_for_pupil_test_result) as TestRespondentStatisticsTeacherFragment
        testQuestionFragment = fragmentManager.findFragmentById(R.id.fragment_for_question_result) as TeacherQuestionStatisticsContentMobileFragment

        // Tabs are built only after the fields are assigned, because setupStatTabs may select a
        // tab, and the tab-change handler reads testQuestionFragment.
        setupStatTabs()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TeacherContentBinding {
        // attachToRoot is ignored and false is always passed, leaving attachment of the view to
        // the fragment framework.
        return TeacherContentBinding.inflate(inflater, container, false)
    }

    override fun createStageListener(): DorreTroListener {
        // Extends NoOpLessonListener, so only the events overridden below are handled, and
        // onRefresh deliberately does nothing.
        return object : NoOpLessonListener() {
            override fun onRefresh() {}

            /**
             * Any stat type change shows the statistics pane and selects the tab for the current
             * stage's stat type, not necessarily the one passed in.
             */
            override fun onStatTypeChanged(statType: BroadcastInfo.StatType) {
                showTestResults()
            }

            /**
             * The results pane is shown only for statistics stages. The pupil results fragment is
             * always given the fragment's current stage, not the stage passed in.
             */
            private fun updatePupilStatistics(stage: DorreTro, fragment : TeacherGalriViaFragment) {
                if (stage.isStatistics) {
                    fragment.showTestResults()
                }
                fragment.currentStage?.let {
                    fragment.pupilTestFragment.showStatistics(it)
                }
            }

            /**
             * Only test stages that are being taken or are finished refresh pupil statistics, and
             * that refresh is posted to the queue instead of running inline.
             */
            override fun onStageAvailable(stage: DorreTro) {
                if (stage.isTest && stage.isDoingTestOrFinished) {
                    queueHandler.post {
                        updatePupilStatistics(stage, this@TeacherGalriViaFragment)
                    }
                }
            }

            /**
             * Leaving a test closes the question view, and entering a test shows the results.
             * Every change then resets the current stage to SUMMARY, but after showTestResults, so
             * the tab picked there follows the stat type the stage held before the reset.
             */
            override fun onStageChanged(indexShift: Int, oldStage: DorreTro, newStage: DorreTro, last: Boolean) {
                if (oldStage.isTest) {
                    testQuestionFragment.close()
                }

                if (newStage.isTest) {

                    showTestResults()
                }

                currentStage?.setStatType(BroadcastInfo.StatType.SUMMARY)
            }
        }
    }

    private fun setupStatTabs() = withBinding {

        statisticPanels.setup()

        // Each tab's tag and indicator are the StatType name, which lets setCurrentTabByTag pick a
        // tab from a stage's statType.
        val summaryKey = BroadcastInfo.StatType.SUMMARY
        statisticPanels.newTabSpec(summaryKey.toString()).apply {
            setContent(R.id.tab_for_summary)
            setIndicator(summaryKey.toString())
            statisticPanels.addTab(this)
        }

        val pupilKey = BroadcastInfo.StatType.PUPILS
        statisticPanels.newTabSpec(pupilKey.toString()).apply {
            setContent(R.id.tab_for_pupil)
            setIndicator(pupilKey.toString())
            statisticPanels.addTab(this)
        }

        val questionKey = BroadcastInfo.StatType.QUESTIONS
        statisticPanels.newTabSpec(questionKey.toString()).apply {
            setContent(R.id.tab_for_question)
            setIndicator(questionKey.toString())
            statisticPanels.addTab(this)
        }

        // Tab changes are routed to onTabChanged, with this fragment and the current binding
        // passed explicitly.
        statisticPanels.setOnTabChangedListener { this@TeacherGalriViaFragment.onTabChanged(this@TeacherGalriViaFragment, this@withBinding, it) }

        // The stored tab is restored only when conduction is known not to be a preview; with a
        // null model or conduction the host keeps its default tab.
        currentStage?.let {
            if (teacherModel?.conduction?.isPreview == false) {
                statisticPanels.setCurrentTabByTag(it.statType.toString())
            }
        }
    }

    private fun onTabChanged(fragment : TeacherGalriViaFragment, binding: TeacherContentBinding, tabId: String?) {

        // Only the questions tab loads content; any other tab id does nothing here.
        if (tabId == BroadcastInfo.StatType.QUESTIONS.toString()) {

            val stage = fragment.currentStage ?: return

            // Testing-system tests load answers for the selected task from a URL built from the
            // variant id and the task id. Other tests open the question by its path as a question
            // entry.
            if (stage.isTestingSystemTest) {
                val contentEntry : ContentEntry?

                if (!stage.isGeneratedVariantsLoaded) {
                    // Until generated variants are loaded there is nothing to show, so the tab
                    // snaps back to SUMMARY. This calls onTabChanged again with a non-question id,
                    // which does nothing.
                    binding.statisticPanels.setCurrentTabByTag(
                        BroadcastInfo.StatType.SUMMARY.toString()
                    )
                    return
                }

                contentEntry = ContentEntry.createUrlContentEntryForTest(
                    VariantUrls.getVariantTaskAnswersUrl(
                        stage.getCurrentVariantId(BroadcastInfo.StatType.QUESTIONS),
                        stage.getTestingSystemTaskId(stage.selectedQuestionVariant, stage.selectedQuestionIndex)
                    )
                )

                fragment.testQuestionFragment.openContent(contentEntry)


            } else {
                val selectedQuestionPath = stage.getQuestionPath(
                    stage.selectedQuestionVariant,
                    stage.selectedQuestionIndex
                )
                // Only the question path and the question content type are supplied; the other two
                // arguments are left empty and null.
                val contentEntry = ContentEntry(
                    "",
                    selectedQuestionPath,
                    null,
                    ContentType.question,
                )

                fragment.testQuestionFragment.openContent(contentEntry)
            }


        }
    }

    fun showBookItem(bookItem: DorreTroBookItem?) {
        // A null item is ignored without touching any view.
        bookItem ?: return

        queueHandler.runOnUi {
            contentFragment.view?.visibility = View.VISIBLE

            val data : ContentFragmentData = BookItemContentFragmentData(bookItem)
            currentStage?.let {
                // The disable-input flag is set before contentEntry is read and opened.
                if (it.isTest) {
                    data.setDisableInput(true)
                }
            }

            contentFragment.openContent(data.contentEntry)
            // Shows the content frame and hides the stub and results, the reverse of what
            // showTestResults leaves visible.
            withBinding {
                setVisible(contentFrame, true)
                setVisible(contentStub, false)
                setVisible(frameForTestResults, false)
            }
        }
    }

    /**
     * Unlike showBookItem, this runs directly on the caller's thread and changes the tab only for
     * test stages.
     */
    fun showTestResults() = withBinding {
        setVisible(contentFrame, false)
        setVisible(frameForTestResults, true)

        currentStage?.let {
            if (it.isTest) {
                statisticPanels.setCurrentTabByTag(it.statType.toString())
            }
        }
    }

    /**
     * Returns whatever runOnUi returns. Each view is skipped when the content fragment's view or
     * the binding is null.
     */
    fun hideContentOnUi(): Boolean {
        return queueHandler.runOnUi {
            contentFragment.view?.let { setVisible(it, false) }
            binding?.frameForTestResults?.let { setVisible(it, false) }
        }
    }

    /**
     * Delegates to the content fragment's back handling and reports its result as whether the
     * content is finished.
     */
    fun isContentFinished(): Boolean {
        return contentFragment.onBackPressed()
    }

    fun attachExtraView(extraView : FrameLayout) {
        contentFragment.setContentLayout(extraView)
    }

    fun setStatTabsVisible(visible: Boolean) {
        statTabsFragment.view?.let { setVisible(it, visible) }
    }

    /**
     * Makes the content fragment visible but shows the stub in place of the content frame, with
     * results hidden.
     */
    fun showContentOnUi(): Boolean = queueHandler.runOnUi {
        contentFragment.view?.visibility = View.VISIBLE
        withBinding {
            setVisible(contentStub, true)
            setVisible(contentFrame, false)
            setVisible(frameForTestResults, false)
        }
    }
}
