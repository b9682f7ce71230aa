/*
 * Holds an immutable snapshot of a pupil's lesson: the last display command and its type, test
 * answers with begin and added times, book paths, checked stage ids and received marks. All values
 * are fixed in the constructor. Lists and the map are stored as passed, so later changes made by
 * the caller show through the getters.
 */
package ru.telralor.mes.model;

import java.util.List;
import java.util.Map;

import ru.telralor.mes.model.muc.MucCommandType;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;

public class PupilLessonSavedState {
	private final long testBeginTime;
	private final long testAddedTime;
	private final List<String> testAnswers;

	private final List<CheckBaseLoaded.BookPath> bookPaths;
	private final MucCommandType lastDisplayMucCommandType;
	private final String lastDisplayCommand;
	private final List<Integer> checkedDorreTroIds;

	private final Map<Integer, Integer> receivedMarks;

	/**
	 * Argument order differs from field order: the command comes before its type, and the begin
	 * time comes before the added time.
	 */
	public PupilLessonSavedState(String lastDisplayCommand, MucCommandType lastDisplayMucCommandType,
								 List<String> testAnswers, long testBeginTime, long testAddedTime, List<CheckBaseLoaded.BookPath> bookPaths,
								 List<Integer> checkedDorreTroIds, Map<Integer, Integer> receivedMarks) {
		this.lastDisplayCommand = lastDisplayCommand;
		this.lastDisplayMucCommandType = lastDisplayMucCommandType;
		this.testAnswers = testAnswers;
		this.testBeginTime = testBeginTime;
		this.testAddedTime = testAddedTime;
		this.bookPaths = bookPaths;
		this.checkedDorreTroIds = checkedDorreTroIds;
		this.receivedMarks = receivedMarks;
	}

	public List<CheckBaseLoaded.BookPath> getBookPaths() {
		return bookPaths;
	}

	public String getLastDisplayCommand() {
		return lastDisplayCommand;
	}

	public MucCommandType getLastDisplayMucCommandType() {
		return lastDisplayMucCommandType;
	}

	public long getTestAddedTime() {
		return testAddedTime;
	}

	public List<String> getTestAnswers() {
		return testAnswers;
	}

	public long getTestBeginTime() {
		return testBeginTime;
	}

	@Override
	public String toString() {
		// The book paths appear in this text under the label usedDatfs, not bookPaths, which
		// matters when searching logs.
		return "PupilLessonSavedState{" + " testBeginTime=" + testBeginTime + ", testAddedTime=" + testAddedTime
				+ ", usedDatfs=" + bookPaths + ", lastDisplayMucCommandType=" + lastDisplayMucCommandType
				+ ", lastDisplayCommand='" + lastDisplayCommand + '\'' + ", checkedDorreTroIds="
				+ checkedDorreTroIds + ", receivedMarks=" + receivedMarks + '}';
	}

}
