/*
 * Builds, copies and compares the per-task statistics command that tells how pupils answered one
 * task. It has two modes. A testing-system command holds only positive variant and task ids. A
 * book-item command holds baseId, objectId and a list of answer columns, each with a count, a
 * status, pupil names and a title. The static builders read each allocated pupil's stored answer
 * for the selected stage and question and group names into columns according to the question
 * scenario. differsOnlyByPupilNames lets callers tell whether two commands differ in anything
 * other than the names in those columns.
 */
package ru.telralor.mes.model.muc.commands;

import android.content.res.Resources;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.QuestionInfo;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.MucCommandType;

/**
 * Команда с данными об ответах учеников на задание для отображения
 * статистики по заданию.
 */
public class TestQuestionStatistics extends MucCommand {

    /**
     * One displayed column of results. numberOfRespondents is stored apart from the respondents
     * list, so the count survives clearRespondents.
     */
    public static class QuestionStatisticsAnswer {

        private final int numberOfRespondents;
        private final Status status;
        private final List<String> respondents;
        private final String title;

        @JsonCreator
        public QuestionStatisticsAnswer(@JsonProperty("numberOfRespondents") int numberOfRespondents,
                                        @JsonProperty("status") Status status,
                                        @JsonProperty("respondents") List<String> respondents,
                                        @JsonProperty("title") String title) {
            this.numberOfRespondents = numberOfRespondents;
            this.status = status;
            this.respondents = respondents;
            this.title = title;
        }

        /**
         * Each element is copied through the copy constructor, so every copy gets its own
         * respondents list; the input list and each original's respondents must be non-null.
         */
        public static List<QuestionStatisticsAnswer> deepCopy(List<QuestionStatisticsAnswer> answers) {
            final List<QuestionStatisticsAnswer> res = new ArrayList<QuestionStatisticsAnswer>();
            for (QuestionStatisticsAnswer answer : answers) {
                res.add(new QuestionStatisticsAnswer(answer));
            }
            return res;
        }

        public QuestionStatisticsAnswer(QuestionStatisticsAnswer original) {
            numberOfRespondents = original.numberOfRespondents;
            status = original.status;
            respondents = new ArrayList<String>(original.respondents);
            title = original.title;
        }

        /**
         * Empties the names but leaves numberOfRespondents untouched, so the column still shows
         * its count and still passes differsOnlyByPupilNames against the unchanged answer.
         */
        public void clearRespondents() {
            respondents.clear();
        }

        public int getNumberOfRespondents() {
            return numberOfRespondents;
        }

        /**
         * Returns a fresh list, so callers cannot change the stored names through it.
         */
        public List<String> getRespondents() {
            return new ArrayList<String>(respondents);
        }

        public Status getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "QuestionStatisticsAnswer{" +
                    "numberOfRespondents=" + numberOfRespondents +
                    ", status=" + status +
                    ", respondents=" + respondents +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public enum Status {
        RIGHT,
        WRONG,
        UNKNOWN;

        /**
         * CORRECT maps to RIGHT, INCORRECT to WRONG, and every other value, MISSED included, to
         * UNKNOWN; a null argument throws NullPointerException from the switch.
         */
        public static Status fromQuestionStatus(QuestionStatus status) {
            switch (status) {
                case CORRECT:
                    return RIGHT;
                case INCORRECT:
                    return WRONG;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Taken once when the class loads and used for the right/wrong column titles.
     */
    private static final Resources res = App.getAppResources();

    /**
     * Идентификация объекта типа DorreTroBookItem - по baseId, objectId и pathType.
     */
    private String baseId;
    /**
     * Версия книги, из которой берется объект типа DorreTroBookItem.
     */
    private String version;
    /**
     * Идентификация объекта типа DorreTroBookItem - по baseId, objectId и pathType.
     */
    private String objectId;
    private DorreTroBookItem.PathType pathType;
    /**
     * Final and set by every constructor; the testing-system constructor sets it to 0.
     */
    private final int stageId;
    private String title;
    private boolean showCorrectAnswer;
    private int pupilsCountInVariant;
    private List<QuestionStatisticsAnswer> answers;

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        if (isTestingSystem()) {
            return getTaskId() > 0;
        }
        else {
            return baseId != null && objectId != null;
        }
    }

    /**
     * Boxed so that a missing JSON value stays null; getVariantId and getTaskId turn null into 0.
     */
    @JsonProperty("variant_id")
    private final Integer variantId;

    @JsonProperty("task_id")
    private final Integer taskId;

    /**
     * Testing-system form. Every other field stays null, false or 0, and answers is null.
     */
    public TestQuestionStatistics(int variantId, int taskId) {

        this.variantId = variantId;
        this.taskId = taskId;

        stageId = 0;
    }

    @JsonCreator
    public TestQuestionStatistics(@JsonProperty("baseId") String baseId,
                                  @JsonProperty("version") String version,
                                  @JsonProperty("objectId") String objectId,
                                  @JsonProperty("pathType") DorreTroBookItem.PathType pathType,
                                  @JsonProperty("title") String title,
                                  @JsonProperty("showCorrectAnswer") boolean showCorrectAnswer,
                                  @JsonProperty("pupilsCountInVariant") int pupilsCountInVariant,
                                  @JsonProperty("answers") List<QuestionStatisticsAnswer> answers,
                                  @JsonProperty("stageId") int stageId,
                                  @JsonProperty("variant_id") Integer variantId,
                                  @JsonProperty("task_id") Integer taskId) {
        this.baseId = baseId;
        this.version = version;
        this.objectId = objectId;
        this.pathType = pathType;
        this.title = title;
        this.showCorrectAnswer = showCorrectAnswer;
        this.pupilsCountInVariant = pupilsCountInVariant;
        this.answers = answers;
        this.stageId = stageId;
        this.variantId = variantId;
        this.taskId = taskId;
    }

    /**
     * Answers are deep-copied, so clearing respondents on the copy leaves the original's lists
     * intact; version is copied here though differsOnlyByPupilNames ignores it.
     */
    public TestQuestionStatistics(TestQuestionStatistics original) {
        baseId = original.baseId;
        objectId = original.objectId;
        version = original.version;
        pathType = original.pathType;
        stageId = original.stageId;
        title = original.title;
        showCorrectAnswer = original.showCorrectAnswer;
        pupilsCountInVariant = original.pupilsCountInVariant;
        answers = original.answers == null ? null : QuestionStatisticsAnswer.deepCopy(original.answers);
        variantId = original.variantId;
        taskId = original.taskId;
    }

    /**
     * Makes one column per answer variant, in display order. Only the variant whose index equals
     * getRightAnswerIndex is RIGHT. A pupil is listed under variant i when the "selections" array
     * of the first object in their answer JSON contains i. For example, selections [0,2] puts the
     * pupil under variants 0 and 2.
     */
    private static List<QuestionStatisticsAnswer> createAnswers1ColumnFor1AnswerVariant(
            QuestionInfo questionInfo,
            List<Child> allocation,
            DorreTro dorreTro,
            int selectedQuestionIndex) {

        final List<QuestionStatisticsAnswer> answers = new ArrayList<QuestionStatisticsAnswer>();

        List<String> answerVariantsHtml = questionInfo.getAnswerVariantsHtml();

        for (int visualAnswerIndex = 0; visualAnswerIndex < answerVariantsHtml.size(); ++visualAnswerIndex) {
            // The visual order and the question's answer order are treated as the same, with no
            // reordering.
            int questionAnswerIndex = visualAnswerIndex;

            String answerHtml = answerVariantsHtml.get(questionAnswerIndex);
            Status status = questionAnswerIndex == questionInfo.getRightAnswerIndex() ? Status.RIGHT : Status.WRONG;

            List<String> respondants = new ArrayList<String>();
            for (Child child : allocation) {
                TestAnswer testAnswer = child.getTestAnswer(dorreTro.getSelfIndex(), selectedQuestionIndex);
                JSONArray arr = testAnswer == null ? null : testAnswer.getTestInformationJson();
                // Pupils with no answer JSON are skipped and appear in no column.
                if (arr == null) {
                    continue;
                }
                JSONObject jsonObject = arr.optJSONObject(0);
                if (jsonObject != null && jsonObject.has("selections")) {
                    try {
                        if (jsonArrayContinsInt(jsonObject.getJSONArray("selections"), questionAnswerIndex)) {
                            respondants.add(child.getName());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            answers.add(new QuestionStatisticsAnswer(respondants.size(), status, respondants, answerHtml));
        }

        return answers;
    }

    /**
     * Создает информацию об ответах учеников на выбранное задание
     * в зависимости от сценария задания.
     */
    public static List<QuestionStatisticsAnswer> createAnswersFromRequiredData(
            DorreTro dorreTro, int selectedQuestionVariant, int selectedQuestionIndex) {

        // With no question info for the selected variant and index, an empty list is returned and
        // no column is shown.
        final QuestionInfo questionInfo = dorreTro.getQuestionInfo(selectedQuestionVariant, selectedQuestionIndex);
        if (questionInfo == null) {
            return new ArrayList<QuestionStatisticsAnswer>();
        }

        List<QuestionStatisticsAnswer> answers = new ArrayList<QuestionStatisticsAnswer>();

        // Copies the list of pupils allocated to the selected question variant, so the loops below
        // do not iterate the stage's own collection.
        List<Child> allocation = new ArrayList<Child>(dorreTro.getAllocation().get(selectedQuestionVariant));

        final List<String> answerVariantsHtml = questionInfo.getAnswerVariantsHtml();

        switch (questionInfo.getScenario()) {
            case RADIO:
                // In right-answer mode the statistics collapse into two columns, right and wrong,
                // instead of one column per variant.
                if (dorreTro.isShowingRightAnswer()) {
                    answers.addAll(createAnswersIn2ColumnsRightWrong(dorreTro, selectedQuestionIndex, allocation));
                }
                else {
                    // Replaces the list rather than adding to it, which is equivalent here because
                    // the list is still empty.
                    answers = createAnswers1ColumnFor1AnswerVariant(questionInfo, allocation, dorreTro, selectedQuestionIndex);
                }
                break;

            case DRAG_N_DROP:
                if (dorreTro.isShowingRightAnswer()) {
                    answers.addAll(createAnswersIn2ColumnsRightWrong(dorreTro, selectedQuestionIndex, allocation));
                }
                else {
                    // Without right-answer mode, drag-and-drop makes one UNKNOWN-status column per
                    // answer variant and counts a pupil under each variant that one of their pairs
                    // points to.
                    for (int visualAnswerIndex = 0; visualAnswerIndex < answerVariantsHtml.size(); ++visualAnswerIndex) {
                        int questionAnswerIndex = visualAnswerIndex;

                        String answerHtml = answerVariantsHtml.get(questionAnswerIndex);

                        List<String> respondents = new ArrayList<String>();
                        for (Child child : allocation) {
                            TestAnswer testAnswer = child.getTestAnswer(dorreTro.getSelfIndex(), selectedQuestionIndex);
                            JSONArray arr = testAnswer == null ? null : testAnswer.getTestInformationJson();
                            if (arr == null || arr.length() == 0) {
                                continue;
                            }
                            try {
                                final JSONObject result = arr.getJSONObject(0);
                                final JSONArray pairs = result.getJSONArray("pairs");
                                // если есть пара для текущего варианта ответа, засчитываем
                                // ответ ученика этому варианту ответа
                                for (int pairIndex = 0; pairIndex < pairs.length(); ++pairIndex) {
                                    final JSONObject pair = pairs.getJSONObject(pairIndex);
                                    final String objId = pair.getString("obj_id");
                                    // The digits after the last "sep" in obj_id are a 1-based
                                    // variant number, so "...sep3" gives index 2. When "sep" is
                                    // absent, parsing starts at character 2, and a
                                    // NumberFormatException is caught below.
                                    final int rightAnswerIndex = Integer.parseInt(objId.substring(objId.lastIndexOf("sep") + 3)) - 1;
                                    if (questionAnswerIndex == rightAnswerIndex) {
                                        respondents.add(child.getName());
                                        // Stops at the first matching pair, so a pupil is listed
                                        // at most once per variant.
                                        break;
                                    }
                                }
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        answers.add(new QuestionStatisticsAnswer(respondents.size(), Status.UNKNOWN, respondents, answerHtml));
                    }
                }
                break;

            case AUTOMATED_CHECK:
                // Automated-check tasks always use the right/wrong columns, whether or not the
                // stage shows right answers.
                answers.addAll(createAnswersIn2ColumnsRightWrong(dorreTro, selectedQuestionIndex, allocation));
                break;

            case OTHER:
                // Builds a single column titled with the total-answer-count string, counting every
                // pupil whose answer exists and whose status is neither MISSED nor UNKNOWN.
                final List<String> respondents =
                        new ArrayList<String>();
                for (Child child : allocation) {
                    TestAnswer testAnswer = child.getTestAnswer(dorreTro.getSelfIndex(), selectedQuestionIndex);

                    // Если ответ не дан, не выводим ученика в списке столбика
                    // "Всего ответило".
                    if (testAnswer == null || testAnswer.getStatus() == QuestionStatus.MISSED || testAnswer.getStatus() == QuestionStatus.UNKNOWN) {
                        continue;
                    }

                    respondents.add(child.getName());
                }

                answers.add(new QuestionStatisticsAnswer(
                        respondents.size(),
                        Status.UNKNOWN,
                        respondents,
                        App.getAppResources().getString(R.string.total_answer_count)));
                break;
        }

        return answers;
    }

    /**
     * Always returns exactly two entries, "correctly" first and "incorrectly" second. Pupils whose
     * status maps to UNKNOWN, such as MISSED, appear in neither column.
     */
    private static List<QuestionStatisticsAnswer> createAnswersIn2ColumnsRightWrong(DorreTro dorreTro, int selectedQuestionIndex, List<Child> allocation) {
        final List<QuestionStatisticsAnswer> answers = new ArrayList<QuestionStatisticsAnswer>();
        List<String> rightChildren = new ArrayList<String>();
        List<String> wrongChildren = new ArrayList<String>();

        for (Child child : allocation) {
            TestAnswer testAnswer = child.getTestAnswer(dorreTro.getSelfIndex(), selectedQuestionIndex);
            if (testAnswer == null) {
                continue;
            }
            Status status = Status.fromQuestionStatus(testAnswer.getStatus());
            if (status == Status.RIGHT) {
                rightChildren.add(child.getName());
            } else if (status == Status.WRONG) {
                wrongChildren.add(child.getName());
            }
        }

        final QuestionStatisticsAnswer rightAnswer =
                new QuestionStatisticsAnswer(rightChildren.size(), Status.RIGHT, rightChildren, res.getString(R.string.correctly));
        final QuestionStatisticsAnswer wrongAnswer =
                new QuestionStatisticsAnswer(wrongChildren.size(), Status.WRONG, wrongChildren, res.getString(R.string.incorrectly));
        answers.add(rightAnswer);
        answers.add(wrongAnswer);
        return answers;
    }

    /**
     * Создает статистику для тестирующей системы, содержащую только
     * идентификаторы варианта и задания текущего этапа.
     */
    public static TestQuestionStatistics createStubForTestingSystem(DorreTro dorreTro) {

        // The variant id comes from the QUESTIONS stat type, while the task id is looked up by the
        // stage's selected variant and question index.
        final int variantId = dorreTro.getCurrentVariantId(BroadcastInfo.StatType.QUESTIONS);
        final int taskIndex = dorreTro.getSelectedQuestionIndex();
        final int taskId = dorreTro.getTestingSystemTaskId(dorreTro.getSelectedQuestionVariant(), taskIndex);
        return new TestQuestionStatistics(variantId, taskId);
    }

    /**
     * Linear scan; getInt throws JSONException for an element that is not a number, and the caller
     * catches it.
     */
    private static boolean jsonArrayContinsInt(JSONArray jsonArray, int n) throws JSONException {
        for (int i = 0; i < jsonArray.length(); ++i) {
            if ( jsonArray.getInt( i ) == n) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public boolean differsOnlyByPupilNames(TestQuestionStatistics that) {
        if (that == null) {
            return false;
        }

        if (isTestingSystem() || that.isTestingSystem()) {
            return false;
        }

        if (baseId == null) {
            if (that.baseId != null)
                return false;
        } else if (!baseId.equals(that.baseId))
            return false;
        if (objectId == null) {
            if (that.objectId != null)
                return false;
        } else if (!objectId.equals(that.objectId))
            return false;
        if (pathType != that.pathType)
            return false;
        if (pupilsCountInVariant != that.pupilsCountInVariant)
            return false;
        if (showCorrectAnswer != that.showCorrectAnswer)
            return false;
        if (stageId != that.stageId)
            return false;
        if (title == null) {
            if (that.title != null)
                return false;
        } else if (!title.equals(that.title))
            return false;

        // Both answer lists null counts as a match; only one null fails in the helper below.
        if (answers == null) {
            return that.answers == null;
        }
        return differsOnlyByPupilNames(answers, that.answers);
    }

    @JsonIgnore
    private boolean differsOnlyByPupilNames(List<QuestionStatisticsAnswer> answers1, List<QuestionStatisticsAnswer> answers2) {
        if (answers1 == null || answers2 == null) {
            return false;
        }
        // Order matters: columns are compared position by position, so the same columns in a
        // different order do not match.
        if (answers1.size() != answers2.size()) {
            return false;
        }
        for (int i = 0; i < answers1.size(); ++i) {
            final QuestionStatisticsAnswer a1 = answers1.get(i);
            final QuestionStatisticsAnswer a2 = answers2.get(i);

            // Respondent counts must match even though names are ignored, so one more pupil
            // answering makes the commands differ.
            if (a1.numberOfRespondents != a2.numberOfRespondents) {
                return false;
            }
            if (a1.status != a2.status) {
                return false;
            }
            if (a1.title == null) {
                if (a2.title != null) {
                    return false;
                }
            }
            else if (!a1.title.equals(a2.title)) {
                return false;
            }
        }

        return true;
    }

    public List<QuestionStatisticsAnswer> getAnswers() {
        return answers;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPupilsCountInVariant() {
        return pupilsCountInVariant;
    }

    /**
     * Excluded from getter serialization; the annotated field itself carries the "task_id"
     * property.
     */
    @JsonIgnore
    public int getTaskId() {
        return taskId == null ? 0 : taskId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.SHOW_TEST_QUESTION_STATISTICS;
    }

    @JsonIgnore
    public int getVariantId() {
        return variantId == null ? 0 : variantId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isShowCorrectAnswer() {
        return showCorrectAnswer;
    }

    @JsonIgnore
    public boolean isTestingSystem() {
        // A positive variant id alone selects testing-system mode; null, 0 or a negative value
        // means book-item mode.
        return variantId != null && variantId > 0;
    }

    public void setAnswers(List<QuestionStatisticsAnswer> answers) {
        this.answers = answers;
    }

    public void setShowCorrectAnswer(boolean showCorrectAnswer) {
        this.showCorrectAnswer = showCorrectAnswer;
    }

    @Override
    public String toString() {
        // Leaves out version, variantId and taskId, so two testing-system commands print the same
        // apart from stageId.
        return "TestQuestionStatistics{" +
                "stageId=" + stageId +
                ", baseId='" + baseId + '\'' +
                ", objectId='" + objectId + '\'' +
                ", pathType=" + pathType +
                ", title='" + title + '\'' +
                ", showCorrectAnswer=" + showCorrectAnswer +
                ", pupilsCountInVariant=" + pupilsCountInVariant +
                ", answers=" + answers +
                '}';
    }

    @JsonIgnore
    public int getTotalAnsweredCount() {
        int result = 0;
        if (answers != null) {
            for (QuestionStatisticsAnswer questionStatisticsAnswer : answers) {
                result += questionStatisticsAnswer.numberOfRespondents;
            }
        }
        return result;
    }
}
