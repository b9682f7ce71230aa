/*
 * Feeds a list of per-answer statistics for one test question, drawn either as vertical bars or as
 * horizontal progress lines. setStatistics stores the statistics, works out the scale maximum for
 * the row style and notifies. getView then reads the shared maxRespondents and the stored
 * statistics for every row. The row style comes from the question's cached QuestionInfo, looked up
 * by base id and object id joined with a dot, so the cache is consulted on each call. Every
 * refresh also reaches the optional StatisticsListener.
 */
package app.lessons.adapter;

import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.content3.QuestionInfoCache;

import app.error.report.ErrorReporter;

import app.logging.AppLogger;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.book_content.model.TestStatisticsColors;
import ru.telralor.mes.common_ui.TextProgressBar;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.utils.UiUtils;

public class QuestionStatisticsAdapter extends BaseAdapter {
    /**
     * May be null; notifyDataSetChanged checks it before calling back.
     */
    private final StatisticsListener listener;
    /**
     * Scale maximum shared by all rows: the weight sum of each bar column or the max of each
     * progress line. It is rewritten on every setStatistics call.
     */
    private int maxRespondents;
    /**
     * Null until setStatistics is called; getCount returns 0 then, while getItem and
     * getItemViewType need it set.
     */
    private TestQuestionStatistics statistics;

    public QuestionStatisticsAdapter(StatisticsListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must not be null, because its pupil count and ids are read right away.
     */
    public void setStatistics(TestQuestionStatistics testQuestionStatistics) {
        AppLogger.debug("Setting testQuestionStatistics: " + this.statistics + " -> " + testQuestionStatistics,
                new Throwable(), "TEST_QUESTION_STATISTICS");
        this.statistics = testQuestionStatistics;

        // The field must be assigned first, because getItemViewType reads statistics rather than
        // the argument; the position is ignored, so 0 stands for every row.
        boolean showListStyleStatistics = getItemViewType(0) == 1;
        if (showListStyleStatistics) {
            // в списке к каждой строчке приписываем количество ответивших,
            // максимум шкалы - число учеников в варианте
            maxRespondents = testQuestionStatistics.getPupilsCountInVariant();
        } else {
            // Reset before the bar cases below, which either leave it at 0 or accumulate into it.
            maxRespondents = 0;

            int remains = testQuestionStatistics.getPupilsCountInVariant();

            QuestionInfo questionInfo = QuestionInfoCache.getQuestionInfo(testQuestionStatistics.getBaseId() + "." + testQuestionStatistics.getObjectId());
            // With no cached info the maximum stays 0, and every row then takes view type 2 and is
            // not filled.
            if (questionInfo == null) {
                notifyDataSetChanged();
                return;
            }

            // Radio answers without correct marks are scaled against the whole variant, since 0
            // plus the pupil count is stored.
            if (questionInfo.getScenario() == QuestionInfo.Scenario.RADIO && !testQuestionStatistics.isShowCorrectAnswer()) {
                maxRespondents += testQuestionStatistics.getPupilsCountInVariant();
                notifyDataSetChanged();
                return;
            }

            // максимум - наибольшее число ответивших на один вариант плюс остаток учеников, не учтённых в ответах
            for (TestQuestionStatistics.QuestionStatisticsAnswer answer : testQuestionStatistics.getAnswers()) {
                maxRespondents = Math.max(answer.getNumberOfRespondents(), maxRespondents);
                // If the answer counts sum past the pupil count, remains goes negative and lowers
                // the total.
                remains = remains - answer.getNumberOfRespondents();
            }
            // Example: 30 pupils and answers with 12, 8 and 5 respondents give a largest count of
            // 12 and a remainder of 30 - 25 = 5, so the maximum is 17.
            maxRespondents = maxRespondents + remains;
        }


        // Refreshes the list and, through the override below, the listener.
        notifyDataSetChanged();
    }

    /**
     * Every row gets the same type, decided by the cached scenario and whether correct answers are
     * shown. 2 means no cached info, 1 means a drag-and-drop question without correct answers
     * (progress lines), and 0 means everything else (bars).
     */
    @Override
    public int getItemViewType(int position) {
        QuestionInfo questionInfo = QuestionInfoCache
                .getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());
        if (questionInfo == null) {
            return 2;
        } else if (questionInfo.getScenario() == QuestionInfo.Scenario.DRAG_N_DROP
                && !statistics.isShowCorrectAnswer()) {// строки со шкалой вместо столбиков
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View result = view;
        switch (getItemViewType(position)) {
            case 0:
                if (result == null) {
                    result = UiUtils.getInflater().inflate(R.layout.item_question_statistic_common_mobile, parent, false);
                    // The holder kept in the tag saves repeated findViewById lookups when the row
                    // is recycled.
                    result.setTag(new CommonHolder(result));
                }
                CommonHolder commonHolder = (CommonHolder) result.getTag();
                // Bar length is the weight of the filled part against this sum, so a count of 12
                // with a maximum of 17 fills 12/17 of the column.
                commonHolder.column.setWeightSum(maxRespondents);
                TestQuestionStatistics.QuestionStatisticsAnswer mobileEntry = getItem(position);
                int count = mobileEntry.getNumberOfRespondents();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commonHolder.filledColumn.getLayoutParams();
                params.weight = count;
                // A zero count still gets a sliver of maxRespondents / 20, which is 5% of the
                // column; with maximum 17 the weight is 0.85. When the maximum is 0 the weight
                // stays 0.
                if (count < 1 && maxRespondents > 0) {
                    params.weight = maxRespondents / 20.0f;//в любом случае столбик непустой - 5%
                }
                commonHolder.filledColumn.setLayoutParams(params);
                commonHolder.countView.setText(App.getAppResources().getString(R.string.number_answered_mobile, count));
                // Titles arrive as HTML and are rendered as spans.
                Spanned spanned2 = Html.fromHtml(mobileEntry.getTitle());
                commonHolder.titleView.setText(spanned2, TextView.BufferType.SPANNABLE);

                // Same cache lookup as getItemViewType; view type 0 already implies the info
                // exists, so this branch only logs and returns the row without setting its colour.
                QuestionInfo questionInfo = QuestionInfoCache.getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());
                if (questionInfo == null) {
                    ErrorReporter.logError("Мы не должны приходить сюда.", "IN_LESSON");
                    return result;
                }

                int color;
                // Drag-and-drop and automated-check rows are coloured by whether the answer status
                // is RIGHT. Radio rows are coloured the same way when correct answers are shown,
                // else by position cycling through COLORS_NUMBER colours. OTHER rows use the
                // not-checked colour, and any other scenario uses the correct colour.
                switch (questionInfo.getScenario()) {
                    case DRAG_N_DROP:
                    case AUTOMATED_CHECK:
                        QuestionStatus status = mobileEntry.getStatus() == TestQuestionStatistics.Status.RIGHT ? QuestionStatus.CORRECT : QuestionStatus.INCORRECT;
                        color = status.getCorrespondingColor();
                        break;
                    case RADIO:
                        if (statistics.isShowCorrectAnswer()) {
                            status = mobileEntry.getStatus() == TestQuestionStatistics.Status.RIGHT ? QuestionStatus.CORRECT : QuestionStatus.INCORRECT;
                            color = status.getCorrespondingColor();
                        } else {
                            color = TestStatisticsColors.getColorForPosition(position % TestStatisticsColors.COLORS_NUMBER, true);
                        }
                        break;
                    case OTHER:
                        status = QuestionStatus.NOT_CHECKED;
                        color = status.getCorrespondingColor();
                        break;
                    default:
                        status = QuestionStatus.CORRECT;
                        color = status.getCorrespondingColor();
                }
                commonHolder.filledColumn.setBackgroundColor(color);
                break;
            case 1:
                if (result == null) {
                    result = UiUtils.getInflater().inflate(R.layout.item_question_statistic_line, parent, false);
                    result.setTag(new LineHolder(result));
                }
                LineHolder lineHolder = (LineHolder) result.getTag();
                TestQuestionStatistics.QuestionStatisticsAnswer entry = getItem(position);
                CharSequence spanned = Html.fromHtml(entry.getTitle());
                // An empty rendered title falls back to the 1-based row number, so position 0
                // shows "1.".
                if (spanned.length() == 0) {
                    spanned = (position + 1) + ".";
                }
                lineHolder.title.setText(spanned, TextView.BufferType.SPANNABLE);
                int progress = entry.getNumberOfRespondents();
                // Each line builds its own progress drawable coloured by its position.
                LayerDrawable progressDrawable = TestStatisticsColors.createProgressDrawableWith(TestStatisticsColors.getColorForPosition(position, true));
                lineHolder.numberOfRespondents.setProgressDrawable(progressDrawable);
                // Here maxRespondents is the full pupil count of the variant, so a line is full
                // only when every pupil chose that answer.
                lineHolder.numberOfRespondents.setMax(maxRespondents);
                lineHolder.numberOfRespondents.setProgress(progress);
                lineHolder.numberOfRespondents.setText(App.getAppResources().getString(R.string.number_answered, entry.getNumberOfRespondents()));
                break;
            case 2:
                // The view is returned unfilled; a fresh row gets an empty placeholder view.
                ErrorReporter.logError("We are not supposed to get there.", "IN_LESSON");
                if (result == null) {
                    result = new View(parent.getContext());
                }
                break;
            default:
                ErrorReporter.logError("Unsupported view type: " + getItemViewType(position), "IN_LESSON");
        }
        return result;
    }

    /**
     * Together with isEnabled, makes every row non-clickable and non-selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return statistics == null ? 0 : statistics.getAnswers().size();
    }

    @Override
    public TestQuestionStatistics.QuestionStatisticsAnswer getItem(int position) {
        return statistics.getAnswers().get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Every refresh, including the early returns in setStatistics, reaches the adapter's observers
     * first and then the listener.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public interface StatisticsListener {
        void onDataChanged();
    }

    /**
     * Holds the views of a progress-line row; black text and a 20 sp size, converted to pixels,
     * are applied once when the row is first inflated.
     */
    private static class LineHolder {
        private final TextView title;
        private final TextProgressBar numberOfRespondents;

        LineHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            numberOfRespondents = (TextProgressBar) view.findViewById(R.id.number_of_respondents);
            numberOfRespondents.setTextColor(Color.BLACK);
            numberOfRespondents.setTextSize(UiUtils.spToPx(20));
        }
    }

    // выводим столбики
    private static class CommonHolder {
        private final LinearLayout column;
        private final FrameLayout filledColumn;
        private final TextView titleView;
        private final TextView countView;

        /**
         * Looks up the four child views once per inflated row; the layout must contain these ids
         * with these view classes or the casts fail.
         */
        CommonHolder(View view) {
            column = (LinearLayout) view.findViewById(R.id.whole_column);
            filledColumn = (FrameLayout) view.findViewById(R.id.filled_column);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            countView = (TextView) view.findViewById(R.id.answers_count);
        }
    }
}
