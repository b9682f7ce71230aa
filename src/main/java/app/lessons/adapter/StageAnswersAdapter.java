/*
 * Supplies rows from the aggregated summary map of whichever stage stageSource reports as current,
 * and asks for that stage again on every call. The map is read by Integer key, not by index: the
 * count is size - 1 and row p reads key p + 1, so row 0 shows key 1. With no current stage there
 * are no rows.
 */
package app.lessons.adapter;

import java.util.Map;

import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.DorreTro;

/**
 * Адаптер статистики ответов на вопросы текущего этапа урока.
 */
public class StageAnswersAdapter extends AnswerStatsBaseAdapter {

    private final DorreTro.CurrentStageAware stageSource;

    public StageAnswersAdapter(final DorreTro.CurrentStageAware stageSource, boolean detailed) {
        super(detailed);
        this.stageSource = stageSource;
    }

    @Override
    public int getItemCount() {
        int result = 0;
        final DorreTro currentStage = stageSource.getCurrentStage();
        if (currentStage != null) {
            final Map<Integer, AggregatedAnswers> summary = currentStage.getAggregatedSummary();
            result = (summary != null && summary.size() != 0) ? summary.size() - 1 : 0;
        }
        return result;
    }

    @Override
    public AggregatedAnswers getAnswers(int position) {
        final int offset = 1;
        final DorreTro currentStage = stageSource.getCurrentStage();
        return currentStage != null ? currentStage.getAggregatedSummary().get(position + offset) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes only from the flag passed to the constructor or to setDetailed.
        return isDetailed() ? 1 : 0;
    }
}
