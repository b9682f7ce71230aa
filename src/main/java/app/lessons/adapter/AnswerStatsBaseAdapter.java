/*
 * Draws one row per question result: a horizontal bar split by LinearLayout weights, a title and a
 * rounded percentage. onCreateViewHolder inflates a compact or a detailed row layout for view type
 * 0 or 1. onBindViewHolder switches on the holder's type to pick the matching bind method.
 * Subclasses supply the data through getAnswers and override getItemCount and getItemViewType for
 * the item count and view type. Compact rows show answered against not answered in a color picked
 * by position, and detailed rows show one segment per QuestionStatus.
 */
package app.lessons.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import percent.PercentUtils;
import ru.telralor.mes.R;
import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.utils.UiUtils;

/**
 * Базовый адаптер статистики ответов на вопросы.
 */
public abstract class AnswerStatsBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Five bar colors reused in turn by position; the second and fourth entries are the same
     * value.
     */
    private int[] chartColors = {
            Color.parseColor("#00AABB"),
            Color.parseColor("#26C6DA"),
            Color.parseColor("#82E9F6"),
            Color.parseColor("#26C6DA"),
            Color.parseColor("#4DD8D3")};

    /**
     * Subclasses read this through isDetailed to choose the view type, and setDetailed only stores
     * a new value.
     */
    private boolean detailed = false;

    AnswerStatsBaseAdapter() {
        this(false);
    }

    AnswerStatsBaseAdapter(boolean detailed) {
        this.detailed = detailed;
    }

    private int colorAt(int position) {
        // Wraps the position onto the palette, so position 7 gives 7 % 5 = 2, the third color.
        return chartColors[position % chartColors.length];
    }

    public abstract AggregatedAnswers getAnswers(final int position);

    boolean isDetailed() {
        return detailed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 maps to the compact layout and 1 to the detailed one, and any other value
        // throws, so subclass view types must stay within these two.
        switch (viewType) {
            case 0: {
                final View view = UiUtils.getInflater()
                        .inflate(R.layout.item_list_answer_result_no_detail_mobile, parent, false);
                return new CompactViewHolder(view);
            }
            case 1: {
                final View view = UiUtils.getInflater()
                        .inflate(R.layout.item_list_answer_result_detail_mobile, parent, false);
                return new DetailedViewHolder(view);
            }
            default: {
                throw new UnsupportedOperationException("Неподдерживаемый viewType = " + viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on holder.getItemViewType(), which must carry the same 0 or 1 chosen when onCreateViewHolder created the
        // holder; only compact rows receive a color.
        switch (holder.getItemViewType()) {
            case 0:
                bindCompactRow(CompactViewHolder.class.cast(holder),
                        getAnswers(position),
                        colorAt(position));
                break;
            case 1:
                bindDetailedRow(DetailedViewHolder.class.cast(holder),
                        getAnswers(position));
                break;
            default:
                throw new UnsupportedOperationException("Неподдерживаемый viewType = " + holder.getItemViewType());
        }
    }

    private void bindDetailedRow(final DetailedViewHolder holder, final AggregatedAnswers answers) {
        // A null result returns early and leaves the row's views untouched.
        if (answers == null) {
            return;
        }
        float aggregated = 0f;
        for (QuestionStatus status : QuestionStatus.values()) {
            final float percentage = answers.getPercentage(status);
            final LinearLayout.LayoutParams frameParams =
                    (LinearLayout.LayoutParams) holder.frameByStatus.get(status).getLayoutParams();
            // A weight of percentage / 100 makes the segments share the row in proportion, so 25%
            // becomes 0.25. Every QuestionStatus needs a frame and a text in the layout, because
            // the maps are read without a null check.
            frameParams.weight = percentage / 100;

            holder.textByStatus.get(status).setText(answers.getString(status));

            //Статус "не известно" не учитываем в сумме
            if (status != QuestionStatus.UNKNOWN) {
                // Known statuses of 30 and 45.2, for example, add up to 75.2, which is shown as
                // 76%.
                aggregated += percentage;
            }
        }
        holder.titleText.setText(answers.getTitle());
        holder.percentText.setText(PercentUtils.clampToPercent(aggregated) + "%");
    }

    private void bindCompactRow(final CompactViewHolder holder,
                                final AggregatedAnswers answers,
                                final int color) {
        if (answers == null) {
            return;
        }
        final float answeredPercents = answers.getKnownPercentage();
        final float notAnsweredPercents = answers.getUnknownPercentage();

        final LinearLayout.LayoutParams answeredFrameParams =
                (LinearLayout.LayoutParams) holder.answeredFrame.getLayoutParams();
        final LinearLayout.LayoutParams notAnsweredFrameParams =
                (LinearLayout.LayoutParams) holder.notAnsweredFrame.getLayoutParams();
        // With no students the whole bar goes to the not-answered frame, with weights 0 and 1,
        // whatever the stored percentages are.
        answeredFrameParams.weight = answers.noStudents() ? 0 : answeredPercents / 100;
        notAnsweredFrameParams.weight = answers.noStudents() ? 1 : notAnsweredPercents / 100;

        holder.answeredFrame.setBackgroundColor(color);
        holder.answeredText.setText(answers.getAllAnswerString());
        holder.notAnsweredText.setText(answers.getNotAnswerString());

        holder.titleText.setText(answers.getTitle());
        // The text comes from the final weight rather than from answeredPercents, so it reads 0%
        // when there are no students; 62.5% gives a weight of 0.625 and the text 63%.
        holder.percentText.setText(PercentUtils.clampToPercent(answeredFrameParams.weight * 100) + "%");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDetailed(final boolean detailed) {
        this.detailed = detailed;
    }

    private static class CompactViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout answeredFrame;
        final FrameLayout notAnsweredFrame;
        final TextView answeredText;
        final TextView notAnsweredText;
        final TextView titleText;
        final TextView percentText;

        CompactViewHolder(View view) {
            super(view);
            answeredFrame = view.findViewById(R.id.item_list_answer_result_frameLayout_answered);
            notAnsweredFrame = view.findViewById(R.id.item_list_answer_result_frameLayout_not_answered);
            answeredText = view.findViewById(R.id.item_list_answer_result_textView_answered);
            notAnsweredText = view.findViewById(R.id.item_list_answer_result_textView_not_answered);
            titleText = view.findViewById(R.id.item_list_answer_result_textView_title);
            percentText = view.findViewById(R.id.tvLineChartPercent);
        }
    }

    private static final class DetailedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once in the constructor from each status's own frame and text view ids, so
         * binding can look up views by status.
         */
        final Map<QuestionStatus, FrameLayout> frameByStatus = new HashMap<>();
        final Map<QuestionStatus, TextView> textByStatus = new HashMap<>();
        final TextView titleText;
        final TextView percentText;

        DetailedViewHolder(View view) {
            super(view);
            for (QuestionStatus status : QuestionStatus.values()) {
                frameByStatus.put(status, view.findViewById(status.getFrameLayoutId()));
                textByStatus.put(status, view.findViewById(status.getTextViewId()));
            }
            titleText = view.findViewById(R.id.item_list_answer_result_textView_title);
            percentText = view.findViewById(R.id.tvLineChartPercent);
        }
    }
}
