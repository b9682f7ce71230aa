/*
 * Supplies rows from the test answer statistics of one pupil lesson and skips the first entry of
 * its summaries list. The count is one less than the list size and getAnswers reads position + 1,
 * so with four summaries there are three rows and row 0 shows summaries[1]. A null lesson gives no
 * rows and null answers.
 */
package app.lessons.adapter;

import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.PupilLessonModel;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;

/**
 * Адаптер статистики ответов на вопросы теста урока ученика.
 */
public class PupilLessonAnswersAdapter extends AnswerStatsBaseAdapter {

    private final PupilLessonModel pupilLesson;

    public PupilLessonAnswersAdapter(final PupilLessonModel testStatistics) {
        this.pupilLesson = testStatistics;
    }

    @Override
    public int getItemCount() {
        if (pupilLesson == null) {
            return 0;
        }
        final TestAnswerStatistics answerStatistics = pupilLesson.getTestAnswerStatistics();

        return (answerStatistics != null) ? answerStatistics.summaries.size() - 1 : 0;
    }

    @Override
    public AggregatedAnswers getAnswers(int position) {
        if (pupilLesson == null) {
            return null;
        }

        final TestAnswerStatistics testAnswerStatistics = pupilLesson.getTestAnswerStatistics();
        return AggregatedAnswers.from(testAnswerStatistics.summaries.get(position + 1));
    }

    @Override
    public int getItemViewType(int position) {
        if (pupilLesson == null) {
            return 0;
        }
        final TestAnswerStatistics testAnswerStatistics = pupilLesson.getTestAnswerStatistics();
        // Every row gets the same view type, which is detailed when the statistics say so; the
        // base class flag is ignored here and this constructor leaves it false.
        return testAnswerStatistics.isDetailed() ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
