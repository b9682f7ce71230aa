/*
 * Builds and carries one pupil's test results as a chat command of type
 * SHOW_TEST_RESPONDENT_STATISTICS. Jackson reads and writes it through fields rather than
 * accessors, and uses the annotated constructor when reading. createEmpty gives the starting state
 * for a stage: one placeholder answer per question, every one UNKNOWN, shaped differently for
 * TestingSystem and Contentika stages. Afterwards a non-null variantId is what marks a
 * TestingSystem test, and calculateOverallTime adds up the time spent over all the answers.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.api2.jabber.muc.jackson.GenderDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.GenderSerializer;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.MucCommandType;

/**
 * Getter and setter detection is off, so a new accessor adds no JSON property unless it is
 * annotated, as getQuestions is.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class TestRespondentStatistics
        extends MucCommand {

    private final int pupilProfileId;
    private final String name;
    @JsonSerialize(using = GenderSerializer.class)
    @JsonDeserialize(using = GenderDeserializer.class)
    private final Profiles.Gender gender;
    /**
     * The only non-final field, so it can be switched after construction through
     * setShowCorrectAnswer; it is marked ignored for JSON.
     */
    @JsonIgnore
    private boolean showCorrectAnswer;
    private final List<TestAnswer> questions;
    /**
     * Public and without a getter, unlike the other fields.
     */
    public final int stageId;
    private final int pupilUserId;
    /**
     * Null for Contentika stages and set for TestingSystem ones; isTestingSystemTest and
     * getVariantId both depend on that null.
     */
    @JsonProperty("variant_id")
    private final Integer variantId;

    @JsonCreator
    public TestRespondentStatistics(@JsonProperty("pupilProfileId") final int pupilProfileId,
                                    @JsonProperty("name") final String name,
                                    @JsonProperty("showCorrectAnswer") final boolean showCorrectAnswer,
                                    @JsonProperty("questions") final List<TestAnswer> questions,
                                    @JsonProperty("stageId") final int stageId,
                                    @JsonProperty("gender") final Profiles.Gender gender,
                                    @JsonProperty("variant_id") final Integer variantId,
                                    @JsonProperty("pupilUserId") final int pupilUserId) {
        this.pupilProfileId = pupilProfileId;
        this.name = name;
        this.gender = gender;
        this.showCorrectAnswer = showCorrectAnswer;
        this.questions = questions;
        this.stageId = stageId;
        this.variantId = variantId;
        this.pupilUserId = pupilUserId;
    }

    /**
     * _variationIndex picks which book item and question set of the stage to use. _child.contact
     * must be non-null. For a TestingSystem stage, the actual book item at that index must be a
     * DorreTroBookItem, or reading it from the list throws.
     */
    public static TestRespondentStatistics createEmpty(final DorreTro _stage,
                                                       final Child _child,
                                                       final int _variationIndex) {
        final Contact contact = _child.contact;
        final int userId = contact.getUserId();
        final List<TestAnswer> emptyAnswers = new ArrayList<>();
        final Integer variantId;
        // TestingSystem
        if (_stage.isTestingSystemTest()) {
            final int questionsPerVariantCount = _stage.getSpecification().getQuestionsPerVariantCount();
            final int tsBookVariantId = _stage.getActualBookItems()
                                              .get(_variationIndex).testingSystemVariant.getId();
            // Adds one slot per question, numbered by taskIndex and sharing one variant id. A
            // count of 3 gives task indices 0, 1 and 2; a count of 0 leaves the list empty.
            for (int taskIndex = 0; taskIndex < questionsPerVariantCount; taskIndex++) {
                emptyAnswers.add(new TestAnswer(
                        null,
                        null,
                        DorreTroBookItem.PathType.URL,
                        null,
                        QuestionStatus.UNKNOWN,
                        userId,
                        0,
                        tsBookVariantId,
                        taskIndex
                ));
            }
            // Contentika
        } else {
            // Adds one answer per map entry, in the map's iteration order. Only each key is used,
            // to look up the question object id; the path strings themselves are not read.
            final Map<Integer, String> questionPaths = _stage.getQuestionPaths(_variationIndex);
            // Converted once and shared by every answer of this variation.
            final String paragraphBaseId = ContentEntry.convertLongToStringBaseId(_stage.getQuestionBaseId(_variationIndex));
            for (final Map.Entry<Integer, String> questionPath : questionPaths.entrySet()) {
                final String questionId = _stage.getObjectId(_variationIndex, questionPath.getKey());
                emptyAnswers.add(new TestAnswer(
                        paragraphBaseId,
                        questionId,
                        DorreTroBookItem.PathType.PARAGRAPH,
                        "",
                        QuestionStatus.UNKNOWN,
                        userId,
                        0,
                        null,
                        null
                ));
            }
        }
        // Для себя - варинант тестирования
        if (_stage.isTestingSystemTest()) {
            // Taken from the stage's getVariantId, a separate call from the book item's
            // testingSystemVariant id that the answers carry.
            variantId = _stage.getVariantId(_variationIndex);
        } else {
            variantId = null;
        }
        // The arguments follow the constructor's order, so gender comes sixth and the user id
        // comes last as pupilUserId.
        return new TestRespondentStatistics(
                contact.getProfileId(),
                _child.getName(),
                _stage.isShowingRightAnswer(),
                emptyAnswers,
                _stage.getId(),
                contact.getGender(),
                variantId,
                contact.getUserId()
        );
    }

    @JsonIgnore
    public int calculateOverallTime() {
        int totalTime = 0;
        for (TestAnswer question : questions) {
            totalTime += question.getSpentTime();
        }
        return totalTime;
    }

    public Profiles.Gender getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public int getPupilProfileId() {
        return pupilProfileId;
    }

    public int getPupilUserId() {
        return pupilUserId;
    }

    @JsonProperty("questions")
    public List<TestAnswer> getQuestions() {
        return questions;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.SHOW_TEST_RESPONDENT_STATISTICS;
    }

    @JsonIgnore
    public int getVariantId() {
        // A null variant comes back as 0; call isTestingSystemTest to tell "no variant" apart from
        // a real id.
        return variantId == null ? 0 : variantId;
    }

    @JsonIgnore
    public boolean isShowCorrectAnswer() {
        return showCorrectAnswer;
    }

    public void setShowCorrectAnswer(boolean showCorrectAnswer) {
        this.showCorrectAnswer = showCorrectAnswer;
    }

    @JsonIgnore
    public boolean isTestingSystemTest() {
        // Agrees with createEmpty, which sets variantId only for TestingSystem stages.
        return variantId != null;
    }
}
