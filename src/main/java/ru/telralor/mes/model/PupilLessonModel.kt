/*
 * Holds a pupil's mutable view of one lesson and exposes it as a MelsaNoSource. Stage,
 * end-time, statistics and timer fields are plain properties that callers set. Two accessors do
 * more: respondent statistics keep an aggregated copy in step, and the test state logs its
 * changes.
 */
package ru.telralor.mes.model

import android.util.Log
import app.logging.AppLogger
import melsano.MelsaNoSource
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics

class PupilLessonModel(
        val calendarLessonId: Int,
        val lessonTemplateId: Int
):MelsaNoSource {
    /**
     * Always null for this model.
     */
    override val conduction: GalriVia?
        get() = null

    var stageName : String? = null
    var stageNum = 0
    var stageEndTime: Long = 0L
    var lessonEndTime: Long = 0L
    var testAnswerStatistics: TestAnswerStatistics? = null
    override var testQuestionStatistics: TestQuestionStatistics? = null
        get() {
            // Logs every read with this object's identity hash and a fresh Throwable, so the log
            // shows which instance was read and from where.
            AppLogger.debug("getTestQuestionStatistics ${System.identityHashCode(this)}: $field", Throwable(), "TEST_QUESTION_STATISTICS")
            return field
        }

    var aggregatedRespondentStatistics: AggregatedAnswers? = null
    var testRespondentStatistics: TestRespondentStatistics? = null
        set(value)  {
            field = value
            aggregatedRespondentStatistics = AggregatedAnswers.fromTestRespondentStatistics(value)
        }

    var inTestState: InTestState = InTestState.NOT_IN_TEST
        set(value) {
            // Logs only real transitions; the value is stored either way.
            if (field != value) {
                Log.d("IN_LESSON", "Сетаем InTestState = $value")
            }
            field = value
        }

    var showingLessonTimer: Boolean = true
    var showingStageTimer: Boolean = true

    enum class InTestState {
        NOT_IN_TEST, PREPARING_FOR_TEST, IN_TEST
    }
}
