/*
 * Describes a testing-system specification: its description, how many variants are possible, how
 * many questions each variant has, and the owning user and profile ids. Values come from JSON
 * through the annotated constructor, and getters read them back.
 */
package ru.telralor.mes.model.testing_system;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.telralor.mes.model.EntityIdName;

public class Specification extends EntityIdName {

    @Expose
    @SerializedName("description")
    private final String description;

    @Expose
    @SerializedName("possible_variants_count")
    private final long possibleVariantsCount;

    /**
     * Not final and typed long. A missing or null profile_id is stored as 0.
     */
    @Expose
    @SerializedName("profile_id")
    private long profileId;

    @Expose
    @SerializedName("questions_per_variant_count")
    private final int questionsPerVariantCount;

    /**
     * The creator has no parameter for this value, so the constructor leaves it at 0.
     */
    @Expose
    @SerializedName("test_duration")
    private int testDuration;

    @Expose
    @SerializedName("user_id")
    private long userId;

    @JsonCreator
    public Specification(
            // super
            @JsonProperty("id") final int _id,
            @JsonProperty("name") final String _name,
            // current
            @JsonProperty("description") final String _description,
            @JsonProperty("possible_variants_count") final long _possibleVariantsCount,
            @JsonProperty("questions_per_variant_count") final int _questionsPerVariantCount,
            @JsonProperty("user_id") final Long _userId,
            @JsonProperty("profile_id") final Long _profileId) {
        super(_id, _name);
        description = _description;
        possibleVariantsCount = _possibleVariantsCount;
        questionsPerVariantCount = _questionsPerVariantCount;
        userId = _userId != null ? _userId : 0;
        profileId = _profileId != null ? _profileId : 0;
    }

    public String getDescription() {
        return description;
    }

    public long getPossibleVariantsCount() {
        return possibleVariantsCount;
    }

    public long getProfileId() {
        return profileId;
    }

    public int getQuestionsPerVariantCount() {
        return questionsPerVariantCount;
    }

    public int getTestDuration() {
        return testDuration;
    }

    public long getUserId() {
        return userId;
    }
}
