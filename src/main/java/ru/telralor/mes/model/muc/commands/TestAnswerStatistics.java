/*
 * SHOW_TEST_ANSWER_STATISTICS command holding one VariantSummary per variant in a public list, and
 * iterable over it. Its JSON goes through the annotated serializer and deserializer. Each summary
 * has a title, one percent, a hasStudents flag and optionally a map of percentages per status. The
 * object counts as detailed when the first summary has that map. It can be built empty, as a deep
 * copy, or as null slots sized to a variant count that are then filled by index.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.telralor.mes.api2.jabber.muc.jackson.TestAnswerStatisticsDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.TestAnswerStatisticsSerializer;
import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = TestAnswerStatisticsDeserializer.class)
@JsonSerialize(using = TestAnswerStatisticsSerializer.class)
public class TestAnswerStatistics extends MucCommand implements Iterable<TestAnswerStatistics.VariantSummary> {
    /**
     * Final only as a reference: the list itself is mutable and may hold null entries from the
     * count constructor.
     */
    public final List<VariantSummary> summaries;

    public TestAnswerStatistics() {
        this.summaries = new ArrayList<>();
    }

    @JsonIgnore
    public boolean isDetailed() {
        // Looks only at slot 0, which has to be filled when the list is non-empty; a null there
        // throws NullPointerException.
        if (summaries.size() == 0) {
            return false;
        }
        return summaries.get(0).percentDetailed != null;
    }

    public static class VariantSummary {
        public final String title;
        public float percent;
        @JsonProperty("percent_detailed")
        public HashMap<QuestionStatus, Float> percentDetailed;
        public final boolean hasStudents;

        @JsonCreator
        public VariantSummary(@JsonProperty("title") String title,
                              @JsonProperty("percent") float percent,
                              @JsonProperty("percent_detailed") HashMap<QuestionStatus, Float> percentDetailed,
                              @JsonProperty("hasStudents") boolean hasStudents) {
            this.title = title;
            this.percent = percent;
            // Copies the map so later changes to the caller's map don't reach this summary; null
            // stays null, meaning no detail.
            this.percentDetailed = percentDetailed == null ? null : new HashMap<>(percentDetailed);
            this.hasStudents = hasStudents;
        }

        public VariantSummary(VariantSummary other) {
            this.title = other.title;
            this.percent = other.percent;
            this.percentDetailed = other.percentDetailed == null ? null : new HashMap<>(other.percentDetailed);
            this.hasStudents = other.hasStudents;
        }

        public static VariantSummary from(AggregatedAnswers answers) {
            HashMap<QuestionStatus, Float> details = new HashMap<>();
            for (QuestionStatus status : QuestionStatus.values()) {
                // One entry per QuestionStatus from getPercentage. percent stays 0, and
                // hasStudents is true only when getCount is above zero.
                details.put(status, answers.getPercentage(status));
            }
            return new VariantSummary(answers.getTitle(), 0, details, answers.getCount() > 0);
        }

        public static VariantSummary createEmptyForTeacher(String title, boolean hasStudents) {
            HashMap<QuestionStatus, Float> details = new HashMap<>();
            for (QuestionStatus status : QuestionStatus.values()) {
                // Example: UNKNOWN maps to 100 and every other status to 0, so the detail map
                // reads as entirely UNKNOWN.
                details.put(status, status == QuestionStatus.UNKNOWN ? 100f : 0);
            }
            return new VariantSummary(title, 0, details, hasStudents);
        }
    }


    /**
     * Deep copy: a new list with each summary copied along with its own map. The source must have
     * no null slots, since copying a null summary throws NullPointerException.
     */
    public TestAnswerStatistics(TestAnswerStatistics other) {
        this.summaries = new ArrayList<>(other.summaries.size());
        for (VariantSummary summary : other.summaries) {
            summaries.add(new VariantSummary(summary));
        }
    }

    public TestAnswerStatistics(int variantCount) {
        this.summaries = new ArrayList<>(variantCount);
        // Fills with nulls so the size equals variantCount from the start and set(i, ...) works
        // for every index below it.
        for (int i = 0 ; i < variantCount ; i++) {
            summaries.add(null);
        }
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.SHOW_TEST_ANSWER_STATISTICS;
    }

    @Override
    public Iterator<VariantSummary> iterator() {
        return summaries.iterator();
    }
}
