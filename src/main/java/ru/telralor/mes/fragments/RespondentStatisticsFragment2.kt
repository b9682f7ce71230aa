/*
 * Displays test answers of respondents inside a child TeacherRespondentStatisticsContentFragment.
 * onViewCreated binds that child and either adds a pupil info fragment or hides the info
 * container. When the content entry loads and no system test runs, it sends a fixed script string
 * and then one script per answer to the content fragment through scrollToAnchor. Subclasses supply
 * the answers, how they load, and whether pupil info shows. contentFragment exists only after
 * onViewCreated, so onEntryLoaded and showEntry rely on that order.
 */
package ru.telralor.mes.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.lesson.listener.DorreTroListener
import app.ui.binding.TestRespondentStatisticsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.telralor.mes.R
import ru.telralor.mes.book_content.fragments.ContentEventListener
import ru.telralor.mes.book_content.fragments.lesson.TeacherRespondentStatisticsContentFragment
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics
import app.view.ViewUtils

public abstract class RespondentStatisticsFragment2 :
    BaseLessonFragment<TestRespondentStatisticsBinding>(), ContentEventListener {
    /**
     * Accessing this before onViewCreated throws UninitializedPropertyAccessException.
     */
    protected lateinit var contentFragment: TeacherRespondentStatisticsContentFragment

    public fun reloadAnswers() {
        this.loadAnswers()
    }

    protected abstract fun getAnswers(): List<AnswerInfo>

    abstract fun loadAnswers()

    /**
     * Teacher mode checks the current stage; pupil mode checks the pupil model's statistics. A
     * missing stage, model or statistics counts as false.
     */
    protected fun isSystemTestRunning(): Boolean {
        if (this.isTeacherMode) {
            val currentStage = this.getCurrentStage()
            return if (currentStage == null) false else currentStage.isTestingSystemTest()
        } else {
            val pupilModel = this.pupilLessonModel
            return if (pupilModel == null) {
                false
            } else {
                val statistics: TestRespondentStatistics? = pupilModel.testRespondentStatistics
                if (statistics == null) false else statistics.isTestingSystemTest()
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val findFragmentById: Fragment? =
            this.getChildFragmentManager().findFragmentById(R.id.statisticsContentFragment)
        // The cast throws if the layout lacks this child or holds another type.
        this.contentFragment = findFragmentById as TeacherRespondentStatisticsContentFragment
        val respondentStatisticsFragment: RespondentStatisticsFragment =
            RespondentStatisticsFragment()
        if (this.shouldShowPupilInfo()) {
            // Adds only when the container is empty, so a restored child manager does not get a
            // second copy.
            if (this.getChildFragmentManager().findFragmentById(R.id.pupilInfoContainer) == null) {
                this.getChildFragmentManager().beginTransaction().add(R.id.pupilInfoContainer, respondentStatisticsFragment)
                    .commit()
            }
        } else {
            // Without pupil info the whole info container is hidden; a null binding or container
            // skips this.
            val binding = this.getBinding()
            if (binding != null) {
                val infoContainer = binding.infoContainer
                if (infoContainer != null) {
                    ViewUtils.setVisible(infoContainer, false)
                }
            }
        }
    }

    protected abstract fun shouldShowPupilInfo(): Boolean

    public override fun onEntryLoaded(contentEntry: ContentEntry) {
        if (!this.isSystemTestRunning()) {
            // The fixed script goes first, before any answer scripts.
            this.contentFragment.scrollToAnchor("DisableUserInput();")
            this.sendAnswers()
        }
    }

    private fun sendAnswers() {
        for (answerInfo in this.getAnswers()) {
            // Answers with empty testInformation are skipped.
            if (!answerInfo.testInformation.isEmpty()) {
                this.contentFragment
                    .scrollToAnchor(this.formatAnswerScript(answerInfo))
            }
        }
    }

    /**
     * Example: number 3, spentTime 125000 gives 125 seconds and "02:05". The result is
     * ShowPupilAnswerInTest(3, <info>); then a newline and SetSpentTime(3, '02:05');. spentTime 0
     * gives empty quotes. 3700000 gives 61:40, since minutes are not capped. Under 1000 ms but
     * nonzero gives 00:00. testInformation is inserted as is.
     */
    private fun formatAnswerScript(answer: AnswerInfo): String {
        val seconds: Long = answer.spentTime / 1000
        val number: Int = answer.number
        return "ShowPupilAnswerInTest(" + number + ", " + answer.testInformation + ");\nSetSpentTime(" + number + ", '" +
            (if (answer.spentTime == 0L) "" else String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)) + "');"
    }

    public override fun onCompleted() {
    }

    public override fun onCancelled() {
    }

    public override fun onError() {
    }

    /**
     * Returning null means BaseLessonFragment never registers a stage subscription for this
     * screen.
     */
    override fun createStageListener(): DorreTroListener? {
        return null
    }

    protected fun showEntry(entry: ContentEntry) {
        this.contentFragment.openContentOptional(entry, true)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TestRespondentStatisticsBinding {
        // attachToRoot is ignored; the binding is never attached here.
        return TestRespondentStatisticsBinding.inflate(inflater, container, false)
    }

    /**
     * Value holder whose equals and hashCode both use all three fields, so equal instances share a
     * hash.
     */
    public class AnswerInfo(
        val number: Int,
        val testInformation: String,
        val spentTime: Long
    ) {
        override fun toString(): String {
            return ("AnswerInfo(number=" + this.number + ", testInformation=" + this.testInformation + ", spentTime=" + this.spentTime + ")")
        }

        override fun hashCode(): Int {
            return (number * 31 + testInformation.hashCode()) * 31 + spentTime.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AnswerInfo) {
                return false
            }
            if (this.number != other.number) {
                return false
            }
            if (this.testInformation != other.testInformation) {
                return false
            }
            return this.spentTime == other.spentTime
        }
    }
}
