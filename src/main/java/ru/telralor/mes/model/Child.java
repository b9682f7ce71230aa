/*
 * Holds one pupil's per-stage test results for a lesson, keyed by the stage's position in the
 * lesson's full stage list. The constructor only reserves empty slots, and onAllocated must fill a
 * slot before its answers, totals or aggregated counts are read, because an unfilled slot holds
 * null references. Answers are edited through updateTestRespondentStatistics, which recounts the
 * per-status tallies after each change. Equality, hashing and ordering all delegate to the
 * contact.
 */
package ru.telralor.mes.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import app.error.report.ErrorReporter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;

public class Child implements Serializable, Comparable<Child> {
    /**
     * Transient, so Java serialization does not carry it, and a deserialized Child has a null
     * contact. equals and hashCode accept null here, but compareTo and getName need it set.
     */
    public transient Contact contact;
    @JsonProperty(value = "pupilId")
    public final int profileId;
    /**
     * Keys are stage indices, not test ordinals: for stages [lesson, test, lesson, test] the keys
     * are 1 and 3. Lookups with any other index find no entry.
     */
    private final Map<Integer, InnerTestStatistics> statistics;

    private static class InnerTestStatistics implements Serializable {
        private AggregatedAnswers aggregatedAnswers;
        private TestRespondentStatistics testRespondentStatistics;

        private InnerTestStatistics() {
        }

        /**
         * Sums the spent time over every answer of the stage, in whatever unit TestAnswer reports.
         */
        private long calculateOverallTime() {
            long t = 0;
            for (TestAnswer testAnswer : this.testRespondentStatistics.getQuestions()) {
                t += testAnswer.getSpentTime();
            }
            return t;
        }

        private void onAllocated(DorreTro stage, Child child, int giveQuestions, int giveOverallTime) {
            this.aggregatedAnswers = AggregatedAnswers.createEmpty(giveOverallTime, true);
            this.testRespondentStatistics = TestRespondentStatistics.createEmpty(stage, child, giveQuestions);
        }
    }

    public Child(List<DorreTro> stages, Contact contact) {
        this.contact = contact;
        this.profileId = contact.getProfileId();
        this.statistics = new HashMap<>();
        // Without a stage list, a single slot at index 0 is reserved.
        if (stages == null) {
            this.statistics.put(Integer.valueOf(0), new InnerTestStatistics());
            return;
        }
        int i = 0;
        for (DorreTro stage : stages) {
            if (stage.isTest()) {
                this.statistics.put(Integer.valueOf(i), new InnerTestStatistics());
            }
            i++;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Child other = (Child) o;
        if (this.contact == null) {
            if (other.contact != null) {
                return false;
            }
        } else if (!this.contact.equals(other.contact)) {
            return false;
        }
        return true;
    }

    public List<TestAnswer> getTestAnswers(int dorreTroIndex) {
        return this.statistics.get(Integer.valueOf(dorreTroIndex)).testRespondentStatistics.getQuestions();
    }

    /**
     * Package-private. It replaces both the aggregated answers and the answer list with fresh
     * empty ones, discarding any earlier results for that stage. A missing slot is reported rather
     * than created.
     */
    void onAllocated(int dorreTroIndex, DorreTro stage, int giveQuestions, int giveOverallTime) {
        InnerTestStatistics cachedTestStat = this.statistics.get(Integer.valueOf(dorreTroIndex));
        if (cachedTestStat != null) {
            cachedTestStat.onAllocated(stage, this, giveQuestions, giveOverallTime);
        } else {
            ErrorReporter.logError("Stat shouldn't be null here. Lesson stage index: " + dorreTroIndex, "LESSON_LIFECYCLE", "LESSON_SAVED_STATE");
        }
    }

    /**
     * Counts answers per status and hands the map to aggregatedAnswers; for statuses [A, A, B] the
     * result is {A=2, B=1}. Statuses that never occur get no key.
     */
    public void recalculateAggregatedAnswers(int dorreTroIndex) {
        InnerTestStatistics calculateFor = this.statistics.get(Integer.valueOf(dorreTroIndex));
        Map<QuestionStatus, Integer> result = new HashMap<>();
        for (TestAnswer testAnswer : calculateFor.testRespondentStatistics.getQuestions()) {
            QuestionStatus status = testAnswer.getStatus();
            Integer statStatusCounter = result.get(status);
            result.put(status, Integer.valueOf(statStatusCounter == null ? 1 : statStatusCounter.intValue() + 1));
        }
        calculateFor.aggregatedAnswers.set(result);
    }

    /**
     * Replaces the answer in place, so index must already exist in the list created at allocation.
     * The tallies are refreshed afterwards so they match the new answer.
     */
    public void updateTestRespondentStatistics(int dorreTroIndex, int index, TestAnswer answer) {
        this.statistics.get(Integer.valueOf(dorreTroIndex)).testRespondentStatistics.getQuestions().set(index, answer);
        recalculateAggregatedAnswers(dorreTroIndex);
    }

    public int compareTo(Child another) {
        return this.contact.compareTo(another.contact);
    }

    public AggregatedAnswers getAggregatedAnswers(int dorreTroIndex) {
        return this.statistics.get(Integer.valueOf(dorreTroIndex)).aggregatedAnswers;
    }

    public String getName() {
        return this.contact.getFormattedName();
    }

    public long getOverallTime(int testStageIndex) {
        return this.statistics.get(Integer.valueOf(testStageIndex)).calculateOverallTime();
    }

    public TestAnswer getTestAnswer(int dorreTroIndex, int questionIndex) {
        return getTestAnswers(dorreTroIndex).get(questionIndex);
    }

    public TestRespondentStatistics getTestRespondentStatistics(int dorreTroIndex) {
        return this.statistics.get(Integer.valueOf(dorreTroIndex)).testRespondentStatistics;
    }

    public int hashCode() {
        // Matches equals, which also looks only at contact. A null contact hashes to 31.
        return 31 + (this.contact == null ? 0 : this.contact.hashCode());
    }
}
