/*
 * Pairs a test's content entry with the answer's status and extra test information text. A result
 * is either created blank with UNKNOWN status from an entry, or built from a received TestAnswer
 * whose entry is looked up in the book content cache.
 */
package ru.telralor.mes.model;

import app.book.content.BookContentCache;

import java.io.Serializable;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.muc.commands.TestAnswer;

public class TestAnswerResult implements Serializable {
	public final ContentEntry testEntry;
	private String testInformation;
	private QuestionStatus mResultType;

	public TestAnswerResult(ContentEntry testEntry, int testPosition) {
		// Keeps a new ContentEntry built from the argument rather than the argument itself.
		this.testEntry = new ContentEntry(testEntry);
		mResultType = QuestionStatus.UNKNOWN;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		TestAnswerResult other = (TestAnswerResult) o;
		if (testEntry == null) {
			return other.testEntry == null;
		} else {
			return testEntry.equals(other.testEntry);
		}
	}

	public TestAnswerResult(final TestAnswer testAnswer, int testPosition) throws NumberFormatException {
		// Parses the base id as hexadecimal to pick the provider, then joins it with the object id
		// to form the entry key. For example, base id "1a" and object id "7" use provider 26 and
		// key "1a.7". A base id that is not hex throws NumberFormatException.
		testEntry = BookContentCache.getProvider(App.getInstance(), Long.valueOf(testAnswer.getBaseId(), 16))
				.findEntry(testAnswer.getBaseId() + "." + testAnswer.getObjectId());

		mResultType = testAnswer.getStatus();

		testInformation = testAnswer.getTestInformation();
	}

	public QuestionStatus getResultType() {
		return mResultType;
	}

	public int getStatus() {
		// Returns the enum ordinal, so the numbers follow declaration order (CORRECT 0 through
		// UNKNOWN 4) and shift if the constants are reordered.
		return mResultType.ordinal();
	}

	public String getTestInformation() {
		return testInformation;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((testEntry == null) ? 0 : testEntry.hashCode());
		return result;
	}

	public boolean isAnswered() {
		return mResultType != QuestionStatus.UNKNOWN;
	}

	public void setResultType(QuestionStatus resultType) {
		mResultType = resultType;
	}

	public void setTestInformation(String testInformation) {
		this.testInformation = testInformation;
	}

	@Override
	public String toString() {
		return "TestAnswerResult{" + "testEntry=" + testEntry + ", testInformation='" + testInformation + '\'' + '}';
	}
}
