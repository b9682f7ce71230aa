/*
 * What a lesson model exposes to the statistics screens: the conduction it belongs to, if any, and
 * the question statistics of the current test, which the model keeps and callers may replace.
 * PupilLessonModel and TeacherLessonModel implement it.
 */
package melsano

import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics

interface MelsaNoSource {

    val conduction: GalriVia?

    var testQuestionStatistics: TestQuestionStatistics?
}
