/*
 * A serializable snapshot of a test: two long timestamps and the answer strings, all fixed at
 * construction.
 */
package ru.telralor.mes.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestSavedState implements Serializable {
	

	private final long testAddedTime;
	private final long testBeginTime;
	private final ArrayList<String> testAnswers;
	
	public TestSavedState(final List<String> testAnswers, long testAddedTime, long testBeginTime) {
		this.testAddedTime = testAddedTime;
		this.testBeginTime = testBeginTime;
		// A null or ArrayList argument is kept by reference, so later changes to it show here; any
		// other list is copied into a new ArrayList.
		this.testAnswers = (testAnswers == null || testAnswers instanceof ArrayList) ? (ArrayList<String>)testAnswers : new ArrayList<String>(testAnswers);
	}

	public long getTestAddedTime() {
		return testAddedTime;
	}

	public ArrayList<String> getTestAnswers() {
		return testAnswers;
	}
	
	public long getTestBeginTime() {
		return testBeginTime;
	}

}
