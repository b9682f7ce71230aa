/*
 * Records a visited piece of content for the history list. It extends ContentEntry with the same
 * base data as the wrapped entry, and it also keeps that entry itself. On top of this it adds the
 * appearance the content was shown in, a scroll point, a last-viewed label, sentence context
 * strings and a saved Bundle. Instances come from the public constructor or are rebuilt from a
 * Parcel by CREATOR. The read order in the Parcel constructor must mirror writeToParcel field for
 * field.
 */
package ru.telralor.mes.model;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.content.SentenceContext;

import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.model.ContentEntry;

public class HistoryEntry extends ContentEntry implements SentenceContext {
	private final ContentEntry contentEntry;
	private final Point scrollPosition;
	private String lastViewedLabel;
	private ContentAppearance appearance;
	private String sentence;
	private String wordsBefore;
	private String wordsAfter;
	private Bundle savedState;

	/**
	 * Identity is the superclass state plus appearance and the wrapped entry. Scroll point, label,
	 * sentence strings and saved state are ignored, so two visits to the same entry in the same
	 * appearance compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HistoryEntry)) return false;
		if (!super.equals(o)) return false;

		HistoryEntry that = (HistoryEntry) o;

		if (appearance != that.appearance) return false;
		return !(contentEntry != null ? !contentEntry.equals(that.contentEntry) : that.contentEntry != null);

	}

	/**
	 * Mixes the same three parts as equals with the usual 31 multiplier, so equal objects get
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (appearance != null ? appearance.hashCode() : 0);
		result = 31 * result + (contentEntry != null ? contentEntry.hashCode() : 0);
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(contentEntry, 0);
		dest.writeParcelable(scrollPosition, 0);
		dest.writeString(lastViewedLabel);
		dest.writeString(sentence);
		dest.writeString(wordsBefore);
		dest.writeString(wordsAfter);
		// The appearance travels as its enum constant name and is turned back with valueOf when
		// read.
		dest.writeString(appearance != null ? appearance.name() : null);
		dest.writeParcelable(savedState, 0);
	}

	public static final Parcelable.Creator<HistoryEntry> CREATOR = new Parcelable.Creator<HistoryEntry>() {
		@Override
		public HistoryEntry createFromParcel(Parcel in) {
			return new HistoryEntry(in);
		}

		@Override
		public HistoryEntry[] newArray(int size) {
			return new HistoryEntry[size];
		}
	};

	private HistoryEntry(Parcel in) {
		super(in);
		contentEntry = in.readParcelable(HistoryEntry.class.getClassLoader());
		scrollPosition = in.readParcelable(HistoryEntry.class.getClassLoader());
		lastViewedLabel = in.readString();
		sentence = in.readString();
		wordsBefore = in.readString();
		wordsAfter = in.readString();
		String appearanceValue = in.readString();
		try {
			// A name the current ContentAppearance does not know leaves appearance null instead of
			// failing the whole unparcel.
			appearance = appearanceValue != null ? ContentAppearance.valueOf(appearanceValue) : null;
		} catch (IllegalArgumentException e) {
			appearance = null;
		}
		savedState = in.readParcelable(Bundle.class.getClassLoader());
	}

	private HistoryEntry(ContentEntry entryContainer) {
		super(entryContainer);
		this.contentEntry = entryContainer;
		scrollPosition = new Point(0, 0);
		lastViewedLabel = "";
	}

	public HistoryEntry(ContentEntry entryContainer, ContentAppearance appearance) {
		this(entryContainer);
		this.appearance = appearance;
	}

	public ContentAppearance getAppearance() {
		return appearance;
	}

	public ContentEntry getEntry() {
		return contentEntry;
	}

	public String getLastViewedLabel() {
		return lastViewedLabel;
	}

	@Override
	public String getSentence() {
		return sentence;
	}

	@Override
	public String getWordsAfter() {
		return wordsAfter;
	}

	@Override
	public String getWordsBefore() {
		return wordsBefore;
	}

	public void setLastViewedLabel(String lastViewedLabel) {
		this.lastViewedLabel = lastViewedLabel;
	}
}
