/*
 * Carries one test-control command (start, add time, stop or prepare to start) together with the
 * parameters that action needs, and is serialized by Jackson. Most fields are plain bean
 * properties, and the spec, variant and question-count fields use snake_case JSON names. Each
 * constructor fills only the fields its action uses, and the rest keep their defaults. Equality
 * and hashing look at just the user, the action and the content path. Deferral depends on the
 * action: when bases are not loaded, only addTime refuses to wait.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;

public class TestControl extends MucCommand {
    public enum Action {
        start, addTime, stop, prepareToStart
    }
    /**
     * Used by equals, hashCode, toString and canBeDeferredBy, so a null action is compared and
     * hashed like any other value.
     */
    private Action action;

    private long time;

    private boolean showTimer;

    private String testName;

    private Object[] allocation;

    private long testBeginTime;

    private Map<String, Integer> bookItemsMap;

    private @JsonIgnore boolean isWrittenToDB;

    private String contentPath, instructions;

    private int userId;

    private int variantId;
    /**
     * The spec fields start at 0 and "" rather than null, so their JSON properties carry a value
     * even when no setter has run.
     */
    private long specId = 0L;
    private String specName = "";
    private long specUserId = 0L;
    private long specProfileId = 0L;

    private int questionCount;

    public TestControl() {
    }

    @Override
    public boolean canBeDeferredBy(MucCommandExtended.DeferringReason reason) {
        if (reason == MucCommandExtended.DeferringReason.BASES_NOT_LOADED) {
            return action != Action.addTime;
        }
        else {
            return super.canBeDeferredBy(reason);
        }
    }

    /**
     * Two commands are equal when userId, action and contentPath match; time, testName, allocation
     * and the spec fields are ignored, so two start commands with different durations compare
     * equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!( o instanceof TestControl )) return false;

        TestControl tc = (TestControl) o;

        if (userId != tc.userId) return false;
        if( action != tc.action ) return false;
        // Null-safe comparison: two null paths are equal, and a null path never equals a non-null
        // one.
        if( contentPath != null ? !contentPath.equals( tc.contentPath ) : tc.contentPath != null ) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Built from the same three fields as equals, with the usual multiply-by-31 chaining, so
        // equal commands always hash alike.
        int result = ( action != null ? action.hashCode() : 0 );
        result = 31 * result + ( contentPath != null ? contentPath.hashCode() : 0 );
        result = 31 * result + userId;

        return result;
    }

    @Override
    public String toString() {
        // Only a start command prints its time and begin time, because the other actions carry no
        // timing.
        if( action == Action.start ) {
            return "TestControl [action=" + action + ", time=" + time + ", testBeginTime = "+testBeginTime+"]";
        }
        else {
            return "TestControl [action=" + action + "]";
        }
    }

    public TestControl(Action action) {
        super();
        this.action = action;
    }

    /**
     * The duration goes into the time field, which getTime and toString expose.
     */
    public TestControl(Action action, long duration) {
        super();
        this.action = action;
        this.time = duration;
        }

        /**
         * Fills in both the timer flag and the test name, which the shorter constructors leave
         * false and null.
         */
        public TestControl(Action action, long duration, boolean showTimer, String testName) {
        super();
        this.action = action;
        this.time = duration;
        this.showTimer = showTimer;
        this.testName = testName;
	}

        /**
         * Sets only the allocation; the content path stays null, so this command is equal to
         * others with the same action and userId.
         */
        public TestControl(Action action, Object[] allocation) {
        super();
        this.action = action;
        this.allocation = allocation;
	}

        /**
         * Leaves time at 0 and showTimer false.
         */
        public TestControl(Action action, String contentPath, String testName, String instructions) {
        super();
        this.action = action;
        this.contentPath = contentPath;
        this.testName = testName;
        this.instructions = instructions;
	}

	public Action getAction() {
		return action;
	}


	public Object[] getAllocation() {
		return allocation;
	}

    public Map<String, Integer> getBookItemsMap() {
        return bookItemsMap;
    }

    public String getContentPath() {
		return contentPath;
	}

	public String getInstructions() {
		return instructions;
	}

	/**
	 * The question-count getter and setter share the "question_count" name so that reading and
	 * writing use one JSON key.
	 */
	@JsonProperty("question_count")
	public int getQuestionCount() {
	    return questionCount;
	}

    @JsonProperty("spec_id")
	public long getSpecId() {
        return specId;
    }

    @JsonProperty("spec_name")
	public String getSpecName() {
        return specName;
    }

    @JsonProperty("spec_profile_id")
	public long getSpecProfileId() {
        return specProfileId;
    }

    @JsonProperty("spec_user_id")
	public long getSpecUserId() {
        return specUserId;
    }

	public long getTestBeginTime() {
	    return testBeginTime;
	}

	public String getTestName() {
		return testName;
	}

	public long getTime() {
		return time;
	}

	@Override
	public MucCommandType getType() {
		return MucCommandType.TEST_CONTROL_COMMAND;
	}

	public int getUserId() {
	    return userId;
	}

    @JsonProperty("variant_id")
	public int getVariantId() {
        return variantId;
    }

    public boolean isShowTimer() {
		return showTimer;
	}

    @JsonIgnore
    public boolean isWrittenToDB() {
        return isWrittenToDB;
    }

    public void setAction(Action action) {
		this.action = action;
	}

	public void setBookItemsMap(Map<String, Integer> bookItemsMap) {
        this.bookItemsMap = bookItemsMap;
    }

    public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

    @JsonProperty("question_count")
	public void setQuestionCount(int questionCount) {
	    this.questionCount = questionCount;
	}

	public void setShowTimer(boolean showTimer) {
		this.showTimer = showTimer;
	}

    @JsonProperty("spec_id")
	public void setSpecId(long specId) {
        this.specId = specId;
    }

    @JsonProperty("spec_name")
	public void setSpecName(String specName) {
        this.specName = specName;
    }

	@JsonProperty("spec_profile_id")
    public void setSpecProfileId(long specProfileId) {
        this.specProfileId = specProfileId;
    }

	@JsonProperty("spec_user_id")
    public void setSpecUserId(long specUserId) {
        this.specUserId = specUserId;
    }

	public void setTestBeginTime(long testBeginTime) {
	    this.testBeginTime = testBeginTime;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUserId(int userId) {
	    this.userId = userId;
	}

    @JsonProperty("variant_id")
	public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public void setWrittenToDB(boolean isWrittenToDB) {
        this.isWrittenToDB = isWrittenToDB;
    }
}
