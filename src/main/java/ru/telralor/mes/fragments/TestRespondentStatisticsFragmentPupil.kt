/*
 * Shows a pupil their own test results, reading everything from the shared
 * pupilLessonModel.testRespondentStatistics and, for the bar chart,
 * aggregatedRespondentStatistics. A testing-system test opens the pupil's saved answers for its
 * variant by URL; any other test is opened as a book test entry whose id comes from the first
 * question. onViewCreated runs the base setup, then reloadAnswers, then bindStatisticsView, which
 * hides the statistics block for testing-system tests and otherwise sizes one bar per
 * QuestionStatus. The pupils list is then disabled. When the model or its statistics are null, the
 * methods do nothing or return an empty result.
 */
package ru.telralor.mes.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.MessageDialogFragment
import app.lesson.listener.DorreTroListener
import app.logging.AppLogger
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.model.AggregatedAnswers
import ru.telralor.mes.model.QuestionStatus
import ru.telralor.mes.model.muc.commands.TestAnswer
import ru.telralor.mes.utils.VariantUrls
import app.view.ViewUtils

/**
 * Показ статистики ученику
 */

class TestRespondentStatisticsFragmentPupil: RespondentStatisticsFragment2() {

    /**
     * Holds the bar, label and empty-placeholder views for each status; fillAnswerBars reads it
     * from the container's tag and changes nothing when the tag holds another type.
     */
    private class ViewHolderDetail {
        lateinit var barLayouts: Map<QuestionStatus, FrameLayout>
        lateinit var barLabels: Map<QuestionStatus, TextView>
        lateinit var emptyView: TextView
    }

    private fun fillAnswerBars(container: View?, storedAnswerStatistics: AggregatedAnswers?) {
        if (storedAnswerStatistics != null && container != null) {
            // Nothing is filled if the container's tag is not a ViewHolderDetail.
            val detailHolder = container.getTag() as? ViewHolderDetail ?: return
            for (status in QuestionStatus.values()) {
                // Every status must have a bar view, because the cast on the next line fails on
                // null; the weight is the percentage divided by 100, so 25 percent gives 0.25 and
                // the bars share the row in proportion.
                val barView = detailHolder.barLayouts[status]
                (barView?.layoutParams as LinearLayout.LayoutParams).weight = storedAnswerStatistics.getPercentage(status) / 100f
                val label = detailHolder.barLabels[status]
                label?.setText(storedAnswerStatistics.getStringNoPercent(status))
            }
            // The empty placeholder is hidden only after the bars are filled; if either argument
            // is null, no view changes.
            detailHolder.emptyView.visibility = View.GONE
        }
    }

    override fun loadAnswers() {
        // Does nothing when the model or its statistics are null.
        pupilLessonModel?.testRespondentStatistics?.let {
            if (it.isTestingSystemTest) {
                openTestingSystemTest()
            } else {
                // Для какого теста? Прочитаем ссылку из первого вопроса.
                val questions = it.questions
                // With no questions there is no id to read, so this logs a warning with a fresh
                // Throwable for the stack, shows a dialog naming the test and stops.
                if (questions.isEmpty()) {
                    AppLogger.warn("Массив ответов на вопросы пустой", Throwable(), "IN_LESSON")
                    val message = App.getAppResources().getString(R.string.wrong_test_question_statistics_format, it.name)
                    MessageDialogFragment.ofMessage(message, R.string.clearly, false, true, true)
                        .show(childFragmentManager, "TQSWrongFormat")
                    return
                }
                val firstQuestion = questions[0]
                // Joining with a dot and cutting at the first dot leaves baseId, for example "123"
                // and "7" give "123.7" and then "123"; if baseId contains a dot, only the part
                // before it is kept.
                val contentId: String = firstQuestion.baseId + "." + firstQuestion.objectId
                val testContentId = contentId.substring(0, contentId.indexOf("."))
                val contentEntry = ContentEntry("", testContentId, null, ContentType.test)
                // Any exception from showEntry is printed and swallowed, so a bad entry does not
                // end loading.
                try {
                    showEntry(contentEntry)
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
        }
    }

    /**
     * Keeps each question's original index i and skips questions whose testInformation is empty,
     * so questions 0 and 2 alone yield indices 0 and 2 with a gap; returns an empty list when
     * there are no statistics.
     */
    override fun getAnswers(): List<AnswerInfo> {
        val answerInfoList = mutableListOf<AnswerInfo>()
        val testRespondentStatistics = pupilLessonModel?.testRespondentStatistics
        if (testRespondentStatistics == null) return answerInfoList
        val questions = testRespondentStatistics.questions
        for (i in questions.indices) {
            val question: TestAnswer = questions[i]
            val testInformation = question.testInformation
            if (testInformation.isNotEmpty()) {
                answerInfoList.add(AnswerInfo(i, question.testInformation, question.spentTime))
            }
        }
        return answerInfoList
    }

    // Открывает ответы ученика на вариант теста из системы тестирования
    protected fun openTestingSystemTest()
    {
        pupilLessonModel?.testRespondentStatistics?.let {
            val questions = it.questions
            // Takes the user id from the first question and falls back to pupilUserId when there
            // are no questions.
            val userId = if (questions.isEmpty()) {
                it.pupilUserId
            } else {
                val firstQuestion = questions[0]
                firstQuestion.userId
            }
            val filePath = VariantUrls.getUserAnswersUrl(it.variantId, userId)
            val contentEntry =  ContentEntry.createUrlContentEntryForTest(filePath)
            // Shown through contentFragment, while loadAnswers calls showEntry on this fragment.
            contentFragment.openContentOptional(contentEntry, true)
        }
    }

    /**
     * This fragment attaches no stage listener.
     */
    override fun createStageListener(): DorreTroListener? {
        return null
    }

    /**
     * Pupil info is always shown here.
     */
    override fun shouldShowPupilInfo(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Answers are reloaded before the statistics view is bound, and both run after the base
        // class has set up the view.
        reloadAnswers()

        bindStatisticsView()

        // The pupils list stays on screen but is disabled through ViewUtils.
        binding?.pupilsList?.let { ViewUtils.setViewEnabled(it, false) }
    }

    /**
     * For a testing-system test the statistics block is hidden; otherwise the bars are filled only
     * when aggregated statistics exist.
     */
    private fun bindStatisticsView() = withBinding {
        val testRespondentStatistics = pupilLessonModel?.testRespondentStatistics
        if (testRespondentStatistics != null && testRespondentStatistics.isTestingSystemTest) {
            val statisticView = statisticView.root
            statisticView.visibility = View.GONE
        } else {
            pupilLessonModel?.aggregatedRespondentStatistics?.let {
                fillAnswerBars(statisticView.root, it)
            }
        }
    }
}
