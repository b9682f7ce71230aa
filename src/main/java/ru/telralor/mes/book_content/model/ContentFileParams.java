/*
 * Bundles a ContentEntry with display settings (content and font scale, column width, view height,
 * and dialog, title and margin flags) so they can be compared, hashed and passed through a Parcel.
 * equals and hashCode cover the entry and every setting except isDictionary. The Parcel carries
 * the entry, then three flags as ints, then four floats, and both sides must keep that order.
 * isDictionary is not parceled, so it is false after unparceling.
 */
package ru.telralor.mes.book_content.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentFileParams implements Parcelable {
	private ContentEntry entry;
	/**
	 * Defaults: contentScale is 1.0, viewHeight is -1, and fontScale and columnWidth are 0.
	 */
	private float contentScale = 1.0f;
	private float fontScale;
	private float columnWidth;
	private float viewHeight = -1f;
	private boolean inDialog = false;
	private boolean showTitle = true;
	private boolean needMargins = true;
	private boolean isDictionary = false;
	
	/**
	 * equals and hashCode call methods on entry, so it must be non-null by the time they run.
	 */
	public ContentFileParams(final ContentEntry entry) {
		this.entry = entry;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ContentFileParams that = (ContentFileParams) o;

		// Float.compare treats NaN as equal to itself and -0.0 as different from +0.0, unlike ==.
		if (Float.compare(that.contentScale, contentScale) != 0) return false;
		if (Float.compare(that.columnWidth, columnWidth) != 0) return false;
		if (Float.compare(that.viewHeight, viewHeight) != 0) return false;
		if (Float.compare(that.fontScale, fontScale) != 0) return false;
		if (inDialog != that.inDialog) return false;
		if (showTitle != that.showTitle) return false;
		if (needMargins != that.needMargins) return false;


		return entry.equals(that.entry);
	}

	@Override
	public int hashCode() {
		int result = entry.hashCode();
		// Both zero values map to 0, since -0.0 != +0.0 is false. Any other value uses its bit
		// pattern; for example 1.0f gives 0x3F800000.
		result = 31 * result + (contentScale != +0.0f ? Float.floatToIntBits(contentScale) : 0);
		result = 31 * result + (columnWidth != +0.0f ? Float.floatToIntBits(columnWidth) : 0);
		result = 31 * result + (viewHeight != +0.0f ? Float.floatToIntBits(viewHeight) : 0);
		result = 31 * result + (fontScale != +0.0f ? Float.floatToIntBits(fontScale) : 0);
		result = 31 * result + (inDialog ? 1 : 0);
		result = 31 * result + (showTitle ? 1 : 0);
		result = 31 * result + (needMargins ? 1 : 0);
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable writes the class name and then calls ContentEntry.writeToParcel; the
		// reader loads it with ContentEntry's class loader.
		dest.writeParcelable(this.entry, 0);
		dest.writeInt(this.inDialog ? 1 : 0);
		dest.writeInt(this.showTitle ? 1 : 0);
		dest.writeInt(this.needMargins ? 1 : 0);

		dest.writeFloat(contentScale);
		dest.writeFloat(columnWidth);
		dest.writeFloat(viewHeight);
		dest.writeFloat(fontScale);
	}
	
	public static Parcelable.Creator<ContentFileParams> CREATOR = new Parcelable.Creator<ContentFileParams>() {
		@Override
		public ContentFileParams[] newArray(int size) {
			return new ContentFileParams[size];
		}
		
		@Override
		public ContentFileParams createFromParcel(Parcel source) {
			return new ContentFileParams(source);
		}
	};
	
	/**
	 * Must read in exactly the order writeToParcel wrote.
	 */
	public ContentFileParams(Parcel in) {
		this.entry = in.readParcelable(ContentEntry.class.getClassLoader());
		// Only 1 reads as true; the writer only ever writes 0 or 1.
		this.inDialog = (in.readInt() == 1) ? true : false;
		this.showTitle = (in.readInt() == 1) ? true : false;
		this.needMargins = (in.readInt() == 1) ? true : false;
		
		this.contentScale = in.readFloat();
		this.columnWidth = in.readFloat();
		this.viewHeight = in.readFloat();
		this.fontScale = in.readFloat();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public float getColumnWidth() {
		return columnWidth;
	}

	public float getContentScale() {
		return contentScale;
	}

	public ContentEntry getEntry() {
		return entry;
	}

	public float getFontScale() {
		return fontScale;
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public boolean isDictionary() {
		return isDictionary;
	}

	public boolean isInDialog() {
		return inDialog;
	}

	public boolean needMargins() {
		return needMargins;
	}

	public void setColumnWidth(float columnWidth) {
		this.columnWidth = columnWidth;
	}

	public void setContentScale(float contentScale) {
		this.contentScale = contentScale;
	}

	public void setEntry(ContentEntry entry) {
		this.entry = entry;
	}

	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}

	public void setInDialog(boolean inDialog) {
		this.inDialog = inDialog;
	}

	public void setIsDictionary(boolean isDictionary) {
		this.isDictionary = isDictionary;
	}

	public void setNeedMargins(boolean needMargins) {
		this.needMargins = needMargins;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public void setViewHeight(float viewHeight) {
		this.viewHeight = viewHeight;
	}

	public boolean showTitle() {
		return showTitle;
	}

	@Override
	public String toString() {
		return "ContentFileParams{" +
				"entry=" + entry +
				", contentScale=" + contentScale +
				", columnWidth=" + columnWidth +
				", viewHeight=" + viewHeight +
				", inDialog=" + inDialog +
				", showTitle=" + showTitle +
				", needMargins=" + needMargins +
				", isDictionary=" + isDictionary +
				", fontScale=" + fontScale +
				'}';
	}
}
