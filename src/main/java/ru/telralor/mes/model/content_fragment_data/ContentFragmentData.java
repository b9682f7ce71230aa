/*
 * Base class for serializable content fragment data: subclasses supply createEntry,
 * contentIsQuestion and getSpentTime, and the entry is built lazily and cached.
 */
package ru.telralor.mes.model.content_fragment_data;

import java.io.Serializable;

import ru.telralor.mes.book_content.model.ContentEntry;

public abstract class ContentFragmentData implements Serializable {

	private ContentEntry entry;

	private boolean disableInput;

	public ContentFragmentData() {
		super();
	}
	
	public ContentEntry getContentEntry(){
		// createEntry runs once per instance; getBaseId and toString also trigger it through this
		// getter.
		if (entry == null) {
			entry = createEntry();
		}
		return entry;
	}

	protected abstract ContentEntry createEntry();

	public abstract boolean contentIsQuestion();

	public abstract long getSpentTime();

	public final String getBaseId() {
		return this.getContentEntry().getBaseIdHexStr();
	}

	public boolean isDisableInput() {
		return disableInput;
	}

	public void setDisableInput(final boolean disableInput) {
		this.disableInput = disableInput;
	}

	@Override
	public String toString() {
		// Calling toString builds the entry if it hasn't been created yet.
		return "DisplayContentFragmentDelegate [path=" + this.getContentEntry().getFullPathString() + ", contentIsQuestion()=" + this.contentIsQuestion() + ", getSpentTime()=" + getSpentTime() + "]";
	}

}
