/*
 * Aggregates answer outcomes per QuestionStatus as integer counts and derives percentages and
 * display strings from them. Every constructor fills the map and precomputes oneAnswerPercentage
 * as 100 divided by the total, so each getter just multiplies a count by that factor. When
 * noStudents is set, counts and percentages report zero, except UNKNOWN, which reports 100.
 * Strings then show the no-pupils message instead.
 */
package ru.telralor.mes.model;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;

public final class AggregatedAnswers implements Serializable {

    /**
     * Keyed by status. A missing key reads as 0 through getSafeCount.
     */
    private final Map<QuestionStatus, Integer> aggregated = new HashMap<>();
    private final boolean noStudents;
    protected String title;
    /**
     * Percent contributed by one unit of count. With a zero total it becomes Infinity; the
     * count-based constructors then set noStudents, so the getters return before using it.
     */
    private float oneAnswerPercentage;

    /**
     * Leaves the map empty and the factor at 0, for results that need only a title and the
     * no-students state.
     */
    private AggregatedAnswers(boolean noStudents) {
        this.noStudents = noStudents;
    }

    // Конструктор для случая, когда приходят значения по правильным, неправильным и пр. ответам
    public AggregatedAnswers(String title, int corrected, int incorrected, int notChecked, int missed, int unknown) {
        this.title = title;
        this.aggregated.put(QuestionStatus.CORRECT, corrected);
        this.aggregated.put(QuestionStatus.INCORRECT, incorrected);
        this.aggregated.put(QuestionStatus.NOT_CHECKED, notChecked);
        this.aggregated.put(QuestionStatus.MISSED, missed);
        this.aggregated.put(QuestionStatus.UNKNOWN, unknown);

        // getCount runs while the final noStudents still holds its default false, so it sums every
        // entry. Example: 3,1,0,1,0 gives sum 5, factor 20, and getPercentage(CORRECT) = 60.
        int sum = this.getCount();

        noStudents = sum == 0;
        oneAnswerPercentage = 100 / ((float) sum);
    }

    public AggregatedAnswers(Map<QuestionStatus, Integer> aggregated) {
        this.aggregated.putAll(aggregated);
        final int sum = getCount();
        // As above, the sum is taken before noStudents is assigned, so all entries count.
        oneAnswerPercentage = 100 / ((float) sum);
        noStudents = sum == 0;
    }

    // Конструктор для случая, когда приходят проценты (percentDetailed)
    public AggregatedAnswers(String title, HashMap<QuestionStatus, Float> percentDetailed) {
        this.title = title;
        // для начала запишем вероятности
        for (Map.Entry<QuestionStatus, Float> questionStatusFloatEntry : percentDetailed.entrySet()) {
            final Float firstFloat = questionStatusFloatEntry.getValue();
            // Храним целые значения: проценты умножаются на 10 000
            this.aggregated.put(questionStatusFloatEntry.getKey(), (int) (10000 * firstFloat));
        }
        int sum = this.getCount();

        oneAnswerPercentage = 100 / ((float) sum);
        // У каждого есть хоть один ученик или нет?
        noStudents = sum == 0;
    }

    static AggregatedAnswers createEmpty(int unknownAnswers, boolean isStudents) {
        // noStudents is the inverse of isStudents. Every status gets 0 except UNKNOWN, which gets
        // unknownAnswers, so with students the whole total counts as unknown.
        AggregatedAnswers result = new AggregatedAnswers(!isStudents);
        result.title = null;
        for (QuestionStatus questionStatus : QuestionStatus.values()) {
            if (questionStatus != QuestionStatus.UNKNOWN) {
                result.aggregated.put(questionStatus, 0);
            } else {
                result.aggregated.put(QuestionStatus.UNKNOWN, unknownAnswers);
            }
        }
        result.oneAnswerPercentage = 100 / ((float) result.getCount());
        return result;
    }

    public static AggregatedAnswers from(TestAnswerStatistics.VariantSummary summary) {
        if (summary.hasStudents) {
            // With only an overall percent, it is split into correct (percent) and unknown (100 −
            // percent), both scaled by 10 000. For example, 70 gives 700000 and 300000, and
            // getPercentage then returns 70 and 30.
            if(summary.percentDetailed == null) {  // Детальных процентов нет, есть только общий процент
                try {
                    return new AggregatedAnswers(summary.title,
                            (int) (10000 * summary.percent), 0, // корректные, некорректные
                            0, 0, // неотмеченные, пропущенные
                            (int)(10000 * (100 - summary.percent)));
                } catch (NumberFormatException e) {
                    Log.d("MY_TEXTBOOKS", "В статистике по варианту пришло " + summary.percent);
                    final AggregatedAnswers aggregatedAnswers = new AggregatedAnswers(true);
                    aggregatedAnswers.setTitle(summary.title);
                    return aggregatedAnswers;
                }
            }
            return new AggregatedAnswers(summary.title, summary.percentDetailed);
        } else {
            // No students: the result keeps an empty map and only the title.
            final AggregatedAnswers aggregatedAnswers = new AggregatedAnswers(true);
            aggregatedAnswers.setTitle(summary.title);
            return aggregatedAnswers;
        }
    }

    static AggregatedAnswers fromTestRespondentStatistics(TestRespondentStatistics statistics) {
        Map<QuestionStatus, Integer> aggregated = new HashMap<>();
        // Every status starts at 0 so statuses with no answers still appear; each question then
        // adds one to its own status.
        for (QuestionStatus questionStatus : QuestionStatus.values()) {
            aggregated.put(questionStatus, 0);
        }
        for (TestAnswer answer : statistics.getQuestions()) {
            final QuestionStatus status = answer.getStatus();
            Integer count = aggregated.get(status);
            if (count == null)
                count = 0;
            count++;
            aggregated.put(status, count);
        }
        return new AggregatedAnswers(aggregated);
    }

    private int getSafeCount(QuestionStatus questionStatus) {
        final Integer count = aggregated.get(questionStatus);
        return count != null ? count : 0;
    }

    private int getCount(QuestionStatus... questions) {
        int result = 0;
        for (QuestionStatus status : questions) {
            result += getSafeCount(status);
        }
        return result;
    }

    /**
     * Known counts everything except UNKNOWN. Answered (CORRECT, INCORRECT, NOT_CHECKED) and
     * unanswered (MISSED, UNKNOWN) together cover these five statuses.
     */
    private int getKnownCount() {
        if (noStudents)
            return 0;
        else
            return getCount(QuestionStatus.CORRECT, QuestionStatus.INCORRECT, QuestionStatus.NOT_CHECKED, QuestionStatus.MISSED);
    }

    private int getUnknownCount() {
        if (noStudents)
            return 0;
        else
            return getCount(QuestionStatus.UNKNOWN);
    }

    public int getAnsweredCount() {
        if (noStudents)
            return 0;
        else
            return getCount(QuestionStatus.CORRECT, QuestionStatus.INCORRECT, QuestionStatus.NOT_CHECKED);
    }

    private String getStringNoPercent(int count) {
        // The plural form is chosen by count, and count is also substituted into the text.
        return App.getAppResources().getQuantityString(R.plurals.answers, count, count);
    }

    public float getPercentage(QuestionStatus questionStatus) {
        if (noStudents) {
            // With no students the whole share is shown as unknown: 100 for UNKNOWN and 0 for
            // every other status.
            return questionStatus == QuestionStatus.UNKNOWN ? 100 : 0;
        }
        Integer percentage = aggregated.get(questionStatus);
        if (percentage == null)
            percentage = 0;
        return oneAnswerPercentage * percentage;
    }

    public float getKnownPercentage() {
        return noStudents ? 0 : oneAnswerPercentage * getKnownCount();
    }

    public float getUnknownPercentage() {
        return noStudents ? 0 : oneAnswerPercentage * getUnknownCount();
    }

    /**
     * Every status is refilled, with 0 where mapCounts has none. oneAnswerPercentage and
     * noStudents are not recomputed, so percentages keep the factor from construction.
     */
    public void set(Map<QuestionStatus, Integer> mapCounts) {
        aggregated.clear();
        for (QuestionStatus status : QuestionStatus.values()) {
            Integer count = mapCounts.get(status);
            aggregated.put(status, (count == null) ? 0 : count);
        }
    }

    public int getCount() {
        if (noStudents)
            return 0;
        else {
            int result = 0;
            for (Integer count : aggregated.values()) {
                result += count;
            }
            return result;
        }
    }

    public int getCount(QuestionStatus questionStatus) {
        return noStudents ? 0 : getSafeCount(questionStatus);
    }

    @SuppressLint("DefaultLocale")
    private String getString(float value) {
        // Formats with one decimal in the default locale, then a space and a percent sign; for
        // example 66.666f gives "66.7 %".
        return String.format("%.1f", value) + " %";
    }

    public String getString(QuestionStatus questionStatus) {
        if (noStudents)
            return (questionStatus == QuestionStatus.UNKNOWN) ?
                    App.getAppResources().getString(R.string.no_pupils_in_variant): "";
        else
            return getString(getPercentage(questionStatus));
    }

    public String getNotAnswerString() {
        if (noStudents)
            return App.getAppResources().getString(R.string.no_pupils_in_variant);
        else
            return getString(getNotAnswerPercentage());
    }

    private float getAllAnswerPercentage() {
        return noStudents ? 0 : oneAnswerPercentage * getAnsweredCount();
    }

    private float getNotAnswerPercentage() {
        return noStudents ? 0 : oneAnswerPercentage * getUnansweredCount();
    }

    private int getUnansweredCount() {
        return !noStudents ? getCount(QuestionStatus.MISSED, QuestionStatus.UNKNOWN) : 0;
    }

    public String getStringNoPercent(QuestionStatus questionStatus) {
        // Unlike the other getters, this reads the raw count even when noStudents is set.
        return getStringNoPercent(getSafeCount(questionStatus));
    }

    /**
     * @return долю ответивших в процентах в виде строки
     */
    public String getAllAnswerString() {
        if (noStudents)
            return "";
        else
            return getString(getAllAnswerPercentage());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean noStudents() {
        return noStudents;
    }
}
