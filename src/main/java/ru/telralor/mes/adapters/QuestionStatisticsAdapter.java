/*
 * Renders answer statistics for one test question as either weighted column charts or horizontal
 * progress bars. One layout is chosen for the whole list from the cached question scenario and
 * from whether correct answers are shown. setStatistics stores the statistics, computes the shared
 * maxCount scale that every row uses, and refreshes the list. getView then reads those same
 * statistics and maxCount for each row, and every refresh also notifies the optional listener.
 * Tapping a row opens a respondents dialog in a fragment found through the host activity, picked
 * by the current profile's role.
 */
package ru.telralor.mes.adapters;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.book_content.model.TestStatisticsColors;
import ru.telralor.mes.common_ui.TextProgressBar;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.utils.UiUtils;

import app.content3.ProfileManager;
import app.content3.QuestionInfoCache;
import dialogs.RespondentsDialog;
import app.error.report.ErrorReporter;
import app.logging.AppLogger;

public class QuestionStatisticsAdapter extends BaseAdapter {
    /**
     * Callback fired after every notifyDataSetChanged, including the one that ends each
     * setStatistics call.
     */
    public interface OnStatisticsChangedListener {
        void onStatisticsChanged();
    }

    private final OnStatisticsChangedListener listener;
    private TestQuestionStatistics statistics;
    private final FragmentActivity host;
    /**
     * Scale shared by all rows: the weight sum of each column, or the maximum of each bar. It is
     * computed only in setStatistics, before the list is refreshed.
     */
    private int maxCount;

    public QuestionStatisticsAdapter(OnStatisticsChangedListener listener, FragmentActivity host) {
        this.listener = listener;
        this.host = host;
    }

    /**
     * Holder for the progress-bar row (view type 1). Text color and size are set once here,
     * because the holder is reused across bindings.
     */
    private static class BarViewHolder {
        private final TextView titleView;
        private final TextProgressBar progressBar;

        BarViewHolder(View convertView) {
            this.titleView = (TextView) convertView.findViewById(R.id.title);
            this.progressBar = (TextProgressBar) convertView.findViewById(R.id.number_of_respondents);
            progressBar.setTextColor(Color.BLACK);
            progressBar.setTextSize(UiUtils.spToPx(20));
        }
    }

    /**
     * Holder for the column row (view type 0): column is the whole track, and filledColumn is the
     * part sized by the answer's respondent count.
     */
    private static class ColumnViewHolder {
        private final LinearLayout column;
        private final FrameLayout filledColumn;
        private final TextView titleView;
        private final TextView countView;

        ColumnViewHolder(View convertView) {
            this.column = (LinearLayout) convertView.findViewById(R.id.whole_column);
            this.filledColumn = (FrameLayout) convertView.findViewById(R.id.filled_column);
            this.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            this.countView = (TextView) convertView.findViewById(R.id.answers_count);
        }
    }

    /**
     * Opens RespondentsDialog for this answer and does nothing when the answer has no respondents.
     */
    private void showRespondents(final TestQuestionStatistics.QuestionStatisticsAnswer item) {
        if (item.getRespondents().isEmpty()) {
            return;
        }

        // Teacher and content-developer profiles host the dialog in fragment_for_question_result,
        // nested inside the teacher main fragment (TeacherGalriViaFragment, which
        // BaseTeacherLessonActivity puts in content_frame). Every other profile uses the fragment in
        // pupilLessonFrame.
        Fragment parentFragment = ProfileManager.getCurrentProfile().isTeacherOrContentDev()? host.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.fragment_for_question_result):host.getSupportFragmentManager().findFragmentById(R.id.pupilLessonFrame);

        RespondentsDialog.newInstance(item.getRespondents()).show(parentFragment.getChildFragmentManager(), RespondentsDialog.TAG);
    }

    // 0 - columns, 1 - progress bars for drag-and-drop without correct answers, 2 - question info is missing
    @Override
    public int getItemViewType(int position) {
        // Only question-level data is read, so every position gets the same type. The cache key
        // joins baseId and objectId with a dot; for example, base 12 and object 3 give "12.3".
        QuestionInfo questionInfo = QuestionInfoCache.getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());
        if (questionInfo == null) {
            return 2;
        } else {
            if (questionInfo.getScenario() == QuestionInfo.Scenario.DRAG_N_DROP
                    && !statistics.isShowCorrectAnswer()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if (convertView == null || !(convertView.getTag() instanceof ColumnViewHolder)) {
                    convertView = UiUtils.getInflater().inflate(R.layout.item_question_statistic_column, parent, false);
                    convertView.setTag(new ColumnViewHolder(convertView));
                }
                ColumnViewHolder h = (ColumnViewHolder) convertView.getTag();
                // With the weight sum set to maxCount and the fill weighted by its count, the fill
                // covers value/maxCount of the column. For example, maxCount 30 and value 12 fill
                // 40%.
                h.column.setWeightSum(maxCount);
                final TestQuestionStatistics.QuestionStatisticsAnswer item = getItem(position);
                final int value = item.getNumberOfRespondents();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.filledColumn.getLayoutParams();
                layoutParams.weight = value;
                h.filledColumn.setLayoutParams(layoutParams);
                h.countView.setText(App.getAppResources().getString(R.string.number_answered, value));
                // The click listener is set on every bind because the holder is recycled, so a
                // click always reaches the item shown now.
                h.column.setOnClickListener(view -> onColumnClick(item, view));
                final Spanned spanned = Html.fromHtml(item.getTitle());
                h.titleView.setText(spanned, TextView.BufferType.SPANNABLE);

                final QuestionInfo questionInfo = QuestionInfoCache.getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());
                // Type 0 is only chosen when the info exists, so reaching this line means the
                // cache changed between the two lookups. The error is logged and no colors are set
                // for this row.
                if (questionInfo == null) {
                    ErrorReporter.logError("Мы не должны приходить сюда.", "IN_LESSON");
                    break;
                }
                int color;
                // RADIO with correct answers shown uses the right/wrong status colors. RADIO
                // without them cycles a palette by position modulo COLORS_NUMBER. DRAG_N_DROP and
                // AUTOMATED_CHECK always use right/wrong, OTHER uses the not-checked color, and
                // anything else uses the correct color.
                switch (questionInfo.getScenario()) {
                    case RADIO:
                        if (statistics.isShowCorrectAnswer()) {
                            color = (item.getStatus() == TestQuestionStatistics.Status.RIGHT ? QuestionStatus.CORRECT : QuestionStatus.INCORRECT).getCorrespondingColor();
                        } else {
                            color = TestStatisticsColors.getColorForPosition(position % TestStatisticsColors.COLORS_NUMBER, true);
                        }
                        break;
                    case DRAG_N_DROP:
                    case AUTOMATED_CHECK:
                        color = (item.getStatus() == TestQuestionStatistics.Status.RIGHT ? QuestionStatus.CORRECT : QuestionStatus.INCORRECT).getCorrespondingColor();
                        break;
                    case OTHER:
                        color = QuestionStatus.NOT_CHECKED.getCorrespondingColor();
                        break;
                    default:
                        color = QuestionStatus.CORRECT.getCorrespondingColor();
                        break;
                }
                h.filledColumn.setBackgroundColor(color);
                // The track behind the fill gets a color derived from the fill color by
                // TestStatisticsColors.calculateHalfAlphaFor.
                h.column.setBackgroundColor(TestStatisticsColors.calculateHalfAlphaFor(color));
                break;
            case 1:
                if (convertView == null || !(convertView.getTag() instanceof BarViewHolder)) {
                    convertView = UiUtils.getInflater().inflate(R.layout.item_question_statistic_line, parent, false);
                    convertView.setTag(new BarViewHolder(convertView));
                }
                BarViewHolder barViewHolder = (BarViewHolder) convertView.getTag();
                final TestQuestionStatistics.QuestionStatisticsAnswer answer = getItem(position);
                CharSequence title = Html.fromHtml(answer.getTitle());
                // An answer with an empty HTML title is labelled by its 1-based position; position
                // 0 becomes "1.".
                if (title.length() == 0) {
                    title = (position + 1) + ".";
                }
                barViewHolder.titleView.setText(title, TextView.BufferType.SPANNABLE);

                // A new progress drawable is built on each bind, colored by the row's position.
                final LayerDrawable drawable = TestStatisticsColors.createProgressDrawableWith(TestStatisticsColors.getColorForPosition(position, true));
                final TextProgressBar bar = barViewHolder.progressBar;
                bar.setProgressDrawable(drawable);
                // maxCount holds the pupils count in this mode, so each bar shows the answer's
                // share of all pupils in the variant.
                bar.setMax(maxCount);
                bar.setProgress(answer.getNumberOfRespondents());
                bar.setText(App.getAppResources().getString(R.string.number_answered, answer.getNumberOfRespondents()));
                bar.setOnClickListener(view -> onBarClick(answer, view));
                break;
            case 2:
                // Rows without question info are logged and nothing is inflated or bound for them.
                ErrorReporter.logError("We are not supposed to get there.", "IN_LESSON");
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                break;
            default:
                ErrorReporter.logError("Unsupported view type: " + viewType, "IN_LESSON");
                break;
        }
        return convertView;
    }

    /**
     * Must run before the list shows rows, since getView and getCount depend on the statistics and
     * maxCount set here. Bar mode scales to the pupils count. Without question info, maxCount
     * stays 0. RADIO without correct answers scales to the pupils count. Otherwise the scale is
     * the largest answer count plus the pupils who gave no answer. For example, 25 pupils with
     * answers 10, 6 and 4 leave 5 unanswered, so maxCount = 10 + 5 = 15.
     */
    public void setStatistics(TestQuestionStatistics statistics) {
        // The new Throwable records the call stack of whoever replaced the statistics.
        AppLogger.debug("Setting testQuestionStatistics: " + this.statistics + " -> " + statistics, new Throwable(), "TEST_QUESTION_STATISTICS");
        this.statistics = statistics;
        // The field is assigned first because getItemViewType reads this.statistics.
        if (getItemViewType(0) == 1) {
            maxCount = statistics.getPupilsCountInVariant();
        } else {
            maxCount = 0;
            int noAnswers = statistics.getPupilsCountInVariant();
            QuestionInfo questionInfo = QuestionInfoCache.getQuestionInfo(statistics.getBaseId() + "." + statistics.getObjectId());

            if (questionInfo == null) {
                notifyDataSetChanged();
                return;
            }

            if (questionInfo.getScenario() == QuestionInfo.Scenario.RADIO && !statistics.isShowCorrectAnswer()) {
                maxCount += statistics.getPupilsCountInVariant();
                notifyDataSetChanged();
                return;
            }

            for (TestQuestionStatistics.QuestionStatisticsAnswer answer : statistics.getAnswers()) {
                maxCount = Math.max(answer.getNumberOfRespondents(), maxCount);
                noAnswers -= answer.getNumberOfRespondents();
            }
            maxCount += noAnswers;
        }
        notifyDataSetChanged();
    }

    @Override
    public TestQuestionStatistics.QuestionStatisticsAnswer getItem(int position) {
        // Indexes the answers list directly, so statistics must be set and position must lie
        // within getCount.
        return statistics.getAnswers().get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 until setStatistics is called, so the list requests no rows before then.
        return statistics == null ? 0 : statistics.getAnswers().size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are never selectable as list items; taps come only through the click listeners on the
     * column or the bar.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onStatisticsChanged();
        }
    }

    private void onColumnClick(TestQuestionStatistics.QuestionStatisticsAnswer item, View view) {
        showRespondents(item);
    }

    private void onBarClick(TestQuestionStatistics.QuestionStatisticsAnswer answer, View view) {
        showRespondents(answer);
    }
}
