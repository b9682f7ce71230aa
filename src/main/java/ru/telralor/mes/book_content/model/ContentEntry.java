package ru.telralor.mes.book_content.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.book.content.BookContentCache;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.telralor.mes.app.App;
import ru.telralor.mes.jni.ContentType;

public class ContentEntry implements Serializable, Parcelable {
	public static final int BASE_ID_LENGTH = 8;

	/**
	 * Only the URL is set: baseId and listId stay 0 and entryPath stays null, so getLevel returns
	 * 0 and getEntryPathWithListIdString returns "0".
	 */
	public static ContentEntry createUrlContentEntry(final String url){
		ContentEntry contentEntry = new ContentEntry();
		contentEntry.setUrl(url);
		return contentEntry;
	}

	public static ContentEntry createUrlContentEntryForTest(final String url){
		ContentEntry contentEntry = createUrlContentEntry(url);
		contentEntry.setContentType(ContentType.test);
		return contentEntry;
	}

	/**
	 * Set to -1 when the full id has no base part before a dot.
	 */
	protected long baseId;

	private int bookItemId;

	private String caption = "";
	private ContentType contentType;
	private Integer[] entryPath;
	protected String anchor;

	protected int listId;
	private String title;
	private String url;
	private String secondaryVariantName;
	public ContentEntry() {

	}


	/**
	 * Pads on the left with zeros to BASE_ID_LENGTH digits; for example 0x1A2B3 gives "1A2B3",
	 * which becomes "0001A2B3".
	 */
	public static String convertLongToStringBaseId(long baseId) {
		String shortId = Long.toString(baseId, 16).toUpperCase();
		return StringUtils.repeat("0", ContentEntry.BASE_ID_LENGTH - shortId.length()) + shortId;
	}

	/**
	 * Returns the text before the first dot. It returns null when there is no dot or the dot is at
	 * index 0: "0001A2B3.5.2" gives "0001A2B3", while ".5" and "ABC" both give null.
	 */
	public static String getBaseId(String fullId) {
		if (fullId == null) {
			return null;
		}
		String baseId = null;
		int dotIndex = fullId.indexOf(".");
		if (dotIndex >= 1 && dotIndex <= fullId.length()) {
			baseId = fullId.substring(0, dotIndex);
		}

		return baseId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Copies the other entry's path into a new array. When that path is null, the
	 * NullPointerException is caught and this object's own path is returned, which is still null
	 * while the copy constructor runs.
	 */
	private Integer[] getEntryPath(ContentEntry other) {
		try {
			return Arrays.copyOf(other.entryPath, other.entryPath.length);
		} catch (Exception e) {
			return entryPath;
		}
	}

	public static long parseBaseId(String fullId) {
		long baseId;
		
		String baseIdStr = getBaseId(fullId);
		if (TextUtils.isEmpty(baseIdStr)) {
			baseId = -1;
		}
		else {
			baseId = BookContentCache.parseHexId(baseIdStr);
		}
		
		return baseId;
	}

	/**
	 * Without a slash the whole string is parsed as a decimal number; a non-number gives -1.
	 */
	private int parsePathId(String list) {
		String tmp = list.substring(list.lastIndexOf("/") + 1);
		try {
			return Integer.parseInt(tmp, 10);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The non-short-circuit | calls isUrl on both sides. If either side has a URL, the URLs are
	 * compared with TextUtils.equals, which accepts nulls, so a URL entry never equals a path
	 * entry.
	 */
	protected boolean equals(ContentEntry data) {
		if (isUrl() | data.isUrl()) {
			return TextUtils.equals(getUrl(), data.getUrl());
		} else {
			return this.baseId == data.baseId &&
					this.listId == data.listId &&
					Arrays.equals(this.entryPath, data.entryPath);
		}
	}

	/**
	 * For list id 5 and path [2,7] this gives "5.2.7"; with a null path it gives just "5".
	 */
	public String getEntryPathWithListIdString() {
		StringBuilder result = new StringBuilder();
		result.append(listId);
		if (entryPath != null){
			for (int i : entryPath) {
				result.append(".").append(i);
			}
		}
		return result.toString();
	}

	public String getFullPathString() {
		return String.format("%08X", baseId) + "." + getEntryPathWithListIdString();
	}

	public String getEBookIdForStatistics() {
		return String.format("%08X", baseId);
	}

	public String getAddress() {
		return isUrl() ? getUrl() : getFullPathString();
	}

	public String getAnchor() {
		return anchor;
	}

	public String getBaseIdHexStr() {
		return BookContentCache.formatId(getBaseId());
	}

	public String getCaption() {
		return caption;
	}

	public ContentType getContentType() {
		return this.contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public int getLevel() {
		if (entryPath == null) {
			return 0;
		}
		return entryPath.length;
	}

	public int getListId() {
		return listId;
	}

	/**
	 * Gives the same text as getEntryPathWithListIdString but goes through getEntryPath, so the
	 * path must not be null here.
	 */
	public String getShowContentId(){
		final StringBuilder path = new StringBuilder();
		path.append(this.listId);
		int[] entryPathInt = getEntryPath();
		for (int pathElement : entryPathInt) {
			path.append(".").append(pathElement);
		}
		return path.toString();
	}

	/**
	 * Unboxes the path into a new int array the caller may change; a null path throws a
	 * NullPointerException.
	 */
	public int[] getEntryPath() {
		int[] result = new int[this.entryPath.length];
		for (int i = 0; i < entryPath.length; i++) {
			result[i] = entryPath[i];
		}
		return result;
	}
	
	/**
	 * Returns -1 for an empty path.
	 */
	public int getLastIndexInPath() {
		return (entryPath.length < 1) ? -1 : entryPath[entryPath.length-1];
	}
	
	public String getPathForStatistics(){
		final StringBuilder path = new StringBuilder();
		path.append(this.listId);
		if (entryPath != null) {
			path.append(".");
			path.append(StringUtils.join(entryPath, "."));
		}

		return path.toString();
	}

	/**
	 * Arrays.asList gives a fixed-size view backed by entryPath, so set calls on the list write
	 * into this entry's path.
	 */
	public List<Integer> getPath() {
		return Arrays.asList(entryPath);
	}

	public long getBaseId(){
		return baseId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * True only for URL entries whose URL starts with the testing server URL from the app
	 * configuration.
	 */
	public boolean isTestingSystem() {
		return isUrl() && getUrl().startsWith(App.getAppComponent().getUpdateChecker().getServerConfig().getTestingSystemBaseUrl());
	}
	
	public boolean isUrl() {
		return !TextUtils.isEmpty(this.url);
	}
	
	public boolean isAtomic() { return false; };
	
	public AtomicContentEntry.AtomicId getAtomicId() 		{ throw new UnsupportedOperationException(); };


	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof ContentEntry && equals((ContentEntry) o);
	}

	/**
	 * The sum is built in a long and the (int) cast keeps its low 32 bits. URL entries hash by
	 * their URL only, matching equals.
	 */
	@Override
	public int hashCode() {
		if (isUrl()) return url.hashCode();
		long result = baseId;
		result = 31 * result + listId;
		result = 31 * result + (entryPath != null ? Arrays.hashCode(entryPath) : 0);
		return (int) result;
	}

	public ContentEntry(String title, String fullId, String anchor, ContentType contentType) {
		this.title = title;
		this.baseId = parseBaseId(fullId);
		
		int startFrom = fullId.indexOf(".") + 1;
		int endIndex = fullId.indexOf(".", startFrom);
		// A list id is parsed only when a second dot follows it, so "1A.5" gives list id -1 and an
		// empty path.
		listId = (endIndex > 0) ? parsePathId(fullId.substring(startFrom, endIndex)) : -1;//123454.456.513

		List<Integer> pathList = new ArrayList<Integer>();//456, 513

		// startFrom holds the index of the dot before the next segment; a value of 0 or less ends
		// the loop.
		startFrom = endIndex;
		while (startFrom > 0) {
			startFrom = startFrom + 1;
			endIndex = fullId.indexOf(".", startFrom);
			String path = fullId.substring(startFrom, endIndex < 0 ? fullId.length() : endIndex);
			pathList.add(Integer.parseInt(path, 10));
			startFrom = endIndex;
		}

		entryPath = pathList.toArray(new Integer[0]);
		this.anchor = anchor;
		this.contentType = contentType;
	}
	
	public ContentEntry(String title, String fullId, String anchor, ContentType contentType, int bookItemId) {
		this(title, fullId, anchor, contentType);
		this.bookItemId = bookItemId;
	}

	public ContentEntry(String title, final long baseId, final int listId,
			final List<Integer> entryPath, final String anchor, final ContentType contentType) {
		this(title, baseId, listId, entryPath, anchor, contentType, null);
	}

	public ContentEntry(String title, final long baseId, final int listId,
						final List<Integer> entryPath, final String anchor, final ContentType contentType,
						final String secondaryVariantName) {
		this.title = title;
		this.baseId = baseId;

		this.listId = listId;
		// entryPath must be non-null; its elements are copied into a new array.
		this.entryPath = entryPath.toArray(new Integer[0]);
		this.anchor = anchor;
		this.contentType = contentType;
		this.secondaryVariantName = secondaryVariantName;
	}

	/**
	 * A URL entry copies only title and url. The other branch copies everything except url,
	 * caption and bookItemId; caption and bookItemId are never copied.
	 */
	public ContentEntry(final ContentEntry contentEntry) {
		this.title = contentEntry.title;
		if (contentEntry.isUrl()) {
			this.url = contentEntry.getUrl();
		} else {
			this.baseId = contentEntry.baseId;
			this.listId = contentEntry.listId;
			this.entryPath = getEntryPath(contentEntry);
			this.anchor = contentEntry.anchor;
			this.contentType = contentEntry.contentType;
			this.secondaryVariantName = contentEntry.secondaryVariantName;
		}
	}

	/**
	 * Reads title, baseId, listId, the path length, the int array, anchor, caption, bookItemId,
	 * the contentType name and url, which is the order writeToParcel uses. The length comes first
	 * so the array can be allocated before readIntArray fills it. secondaryVariantName is not
	 * carried.
	 */
	public ContentEntry(Parcel in) {
		this.title = in.readString();
		
		this.baseId = in.readLong();
		this.listId = in.readInt();

		int pathLength = in.readInt();
		
		int[] tempArr = new int[pathLength];
		this.entryPath = new Integer[pathLength];
		in.readIntArray(tempArr);
		for (int i = 0; i < pathLength; ++i) {
			this.entryPath[i] = Integer.valueOf(tempArr[i]);
		}

		this.anchor = in.readString();
		this.caption = in.readString();
		
		this.bookItemId = in.readInt();

		String tempCt = in.readString();
		// An empty name becomes null; a name not found in ContentType makes valueOf throw.
		this.contentType = TextUtils.isEmpty(tempCt) ? null : ContentType.valueOf(tempCt);
		this.url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as "", so they read back as empty strings rather than null.
		dest.writeString(this.title == null ? "" : this.title);
		
		dest.writeLong(this.baseId);
		dest.writeInt(this.listId);

		dest.writeInt(this.entryPath == null ? 0 : this.entryPath.length);
		if (this.entryPath != null) {
			int[] tempArr = new int[this.entryPath.length];
			for (int i = 0; i < this.entryPath.length; ++i) {
				tempArr[i] = this.entryPath[i].intValue();
			}
			dest.writeIntArray(tempArr);
		}
		else {
			dest.writeIntArray(new int[]{});
		}

		dest.writeString(this.anchor == null ? "" : this.anchor);
		dest.writeString(this.caption == null ? "" : this.caption);
		dest.writeInt(this.bookItemId);
		dest.writeString(this.contentType == null ? "" : this.contentType.name());
		dest.writeString(this.url == null ? "" : this.url);
	}

	/**
	 * Always builds a plain ContentEntry, so a parceled subclass such as AtomicContentEntry comes
	 * back without its atomic id or subclass type.
	 */
	public static final Creator<ContentEntry> CREATOR = new Creator<ContentEntry>() {
		@Override
		public ContentEntry[] newArray(int size) {
			return new ContentEntry[size];
		}

		@Override
		public ContentEntry createFromParcel(Parcel in) {
			return new ContentEntry(in);
		}

	};

}
