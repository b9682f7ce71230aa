/*
 * Wraps a lesson stage book item as content fragment data: it picks the content type at
 * construction and builds the entry on first request.
 */
package ru.telralor.mes.model.content_fragment_data;

import ru.telralor.mes.api2.model.BookItem;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.book_content.model.AtomicContentEntry;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.utils.LessonContentTypes;

public class BookItemContentFragmentData extends ContentFragmentData {

	private final String contentPath;
	private ContentType contentType;

	private final BookItem item;

	public BookItemContentFragmentData(final DorreTroBookItem bookItem) {
		// Only DATF path items get a resolved content type; every other path type is marked
		// Unknown.
		if (DorreTroBookItem.PathType.isDatf(bookItem.getPathType())) {
			this.contentType = LessonContentTypes.resolveContentType(bookItem);
		} else {
			this.contentType = ContentType.Unknown;
		}
		this.contentPath = bookItem.getContentPath();
		this.item = bookItem.getBookItem();
	}

	@Override
	protected ContentEntry createEntry() {
		// This URL check reads the inner BookItem's path type, while the constructor checked the
		// DorreTroBookItem's own path type.
		if (item.getPathType() == DorreTroBookItem.PathType.URL) {
			return ContentEntry.createUrlContentEntry(item.getPath());
		} else {
			if (this.contentType == null) {
				this.contentType = ContentType.text;
			}
		}
		// If the full ContentEntry constructor throws, an AtomicContentEntry with the same path
		// and type is returned instead.
		try {
			return new ContentEntry("", this.contentPath, null, this.contentType);
		} catch (Exception e) {
			return new AtomicContentEntry(this.contentPath, this.contentType);
		}
	}

	@Override
	public boolean contentIsQuestion() {
		return (contentType == ContentType.question);
	}

	@Override
	public long getSpentTime() {
		return 0;
	}

}
