/*
 * A content-entry list on top of BaseContentAdapter in which every entry except chapters is
 * enabled; chapter rows report themselves to the list as disabled.
 */
package ru.telralor.mes.adapters;

import android.content.Context;

import java.util.List;

import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;

public class ContentEntryAdapter extends BaseContentAdapter {

	@Override
	public boolean isEnabled(int position) {
		return getEntries().get(position).getContentType() != ContentType.Chapter;
	}

	public ContentEntryAdapter(Context context, List<ContentEntry> entries, BookContentProvider contentProvider) {
		super(context, entries, contentProvider);
	}

}
