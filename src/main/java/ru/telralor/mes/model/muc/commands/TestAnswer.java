/*
 * ANSWER command saying where the answer belongs (baseId, objectId, pathType), which user sent it,
 * the time spent, a QuestionStatus and a testInformation text. testInformation changes form in
 * place: encodeTestInformation turns it into Base64 and decodeTestInformation turns it back.
 * getTestInformationJson parses whatever text is there on its first call and caches the array, so
 * decoding must come before that call. variant_id and question_index are optional; when both are
 * present, isTestingSystem reports true.
 */
package ru.telralor.mes.model.muc.commands;

import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.logging.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.MucCommandType;

public class TestAnswer extends MucCommand {
    private final String baseId;
    private final String objectId;
    private final DorreTroBookItem.PathType pathType;
    private final long spentTime;
    private final int userId;

    @JsonProperty("variant_id")
    private final Integer variantId;
    @JsonProperty("question_index")
    private final Integer questionIndex;
    private String testInformation;
    /**
     * Not final: status changes through setStatus, and testInformation through encode and decode.
     */
    private QuestionStatus status;

    /**
     * Lazy cache filled by getTestInformationJson and never cleared, so a later encode or decode
     * leaves it unchanged.
     */
    @JsonIgnore
    private JSONArray testInformationJson;

    @JsonCreator
    public TestAnswer(@JsonProperty("baseId") String baseId,
                      @JsonProperty("objectId") String objectId,
                      @JsonProperty("pathType") DorreTroBookItem.PathType pathType,
                      @JsonProperty("testInformation") String testInformation,
                      @JsonProperty("status") QuestionStatus status,
                      @JsonProperty("userId") int userId,
                      @JsonProperty("spentTime") long spentTime,
                      @JsonProperty("variant_id") Integer variantId,
                      @JsonProperty("question_index") Integer questionIndex) {
        this.baseId = baseId;
        this.objectId = objectId;
        this.pathType = pathType;
        this.testInformation = testInformation;
        this.status = status;
        this.userId = userId;
        this.spentTime = spentTime;
        this.variantId = variantId;
        this.questionIndex = questionIndex;
    }

    /**
     * Decoding twice corrupts the text, so callers must track which form the field holds.
     * android.util.Base64.decode throws IllegalArgumentException on bad Base64. The bytes are
     * turned into text with the platform default charset.
     */
    public void decodeTestInformation() {
        if (testInformation != null) {
            testInformation = new String(Base64.decode(testInformation, Base64.DEFAULT));
        }
    }

    public void encodeTestInformation() {
        if (testInformation != null) {
            // NO_WRAP keeps the Base64 output on one line, without the line breaks that DEFAULT
            // would add.
            testInformation = Base64.encodeToString(testInformation.getBytes(), Base64.NO_WRAP);
        }
    }

    @JsonIgnore
    public JSONArray getTestInformationJson() {
        // Parses only once, on the first call with non-null text. A null testInformation returns
        // null. Empty or unparsable text is logged and cached as an empty array, so callers get no
        // exception.
        if (testInformationJson == null && testInformation != null) {
            if (TextUtils.isEmpty(testInformation)) {
                AppLogger.debug("Empty testInformation in testAnswer", "IN_LESSON");
                testInformationJson = new JSONArray();
            } else {
                try {
                    testInformationJson = new JSONArray(testInformation);
                } catch (JSONException e) {
                    AppLogger.warn("TestInformation wasn't parsed: " + testInformation, e, "IN_LESSON");
                    testInformationJson = new JSONArray();
                }
            }
        }
        return testInformationJson;
    }

    /**
     * Shallow copy that shares field references and takes testInformation in its current form. The
     * JSON cache is not carried over, so the copy parses again on demand.
     */
    public TestAnswer(TestAnswer testAnswer) {
        this(testAnswer.baseId, testAnswer.objectId, testAnswer.pathType, testAnswer.testInformation, testAnswer.status, testAnswer.userId, testAnswer.spentTime, testAnswer.variantId, testAnswer.questionIndex);
    }

    /**
     * Both boxed ids are set, so isTestingSystem is true. baseId, objectId, testInformation and
     * status stay null, and spentTime is 0.
     */
    public TestAnswer(int variantId, int questionIndex, DorreTroBookItem.PathType pathType, int userId) {
        this(null, null, pathType, null, null, userId, 0, variantId, questionIndex);
    }

    public String getBaseId() {
        return baseId;
    }

    public String getObjectId() {
        return objectId;
    }

    @JsonIgnore
    public String getPath() {
        // With null ids this yields "null.null", as for answers built by the four-argument
        // constructor.
        return getBaseId() + "." + getObjectId();
    }

    public DorreTroBookItem.PathType getPathType() {
        return pathType;
    }

    @JsonIgnore
    public int getQuestionIndex() {
        // A missing index reads as 0, which can't be told apart from a real index 0;
        // isTestingSystem tells whether it was given.
        if (questionIndex == null) {
            return 0;
        } else {
            return questionIndex;
        }
    }

    public long getSpentTime() {
        return spentTime;
    }

    public QuestionStatus getStatus() {
        return status;
    }

    public String getTestInformation() {
        return testInformation;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.ANSWER;
    }

    public int getUserId() {
        return userId;
    }

    @JsonIgnore
    public int getVariantId() {
        if (variantId == null) {
            return 0;
        } else {
            return variantId;
        }
    }

    @JsonIgnore
    public boolean isTestingSystem() {
        // True only when both optional ids came in, either from the JSON properties or from the
        // four-argument constructor.
        return variantId != null && questionIndex != null;
    }

    public void setStatus(QuestionStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TestAnswer{" +
                "baseId='" + baseId + '\'' +
                ", objectId='" + objectId + '\'' +
                ", status=" + status +
                '}';
    }
}
