/*
 * Callbacks a book content fragment uses to report background clicks, entry selection and opening,
 * file parameter changes and close requests, and to ask its host for a container and the last
 * touch point. The nested no-op implementation lets a fragment run without a host: it ignores
 * every event and both getters return null, so callers of those getters must handle null.
 */
package ru.telralor.mes.book_content.fragments;

import android.graphics.PointF;
import android.widget.FrameLayout;

import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;

public interface ContentFragmentCallbacks {
	class EmptyContentFragmentCallbacks implements ContentFragmentCallbacks {
		@Override public void onBackgroundClicked() {}
		@Override public void onEntrySelected(ContentEntry entry) {}
		@Override public void onCloseRequested() {}
		@Override public void onFileParamsChanged(ContentFileParams newParams) {}
		@Override public FrameLayout getContainer() {return null;}
		@Override public void onEntryOpened(ContentEntry entry, BookContentFragment bookContentFragment) {}
		@Override public PointF getLastTouchPoint() {return null;}
		@Override public void onTestFinished(ContentEntry entry) {}
	}
	
	void onBackgroundClicked();
	
	void onEntrySelected(ContentEntry entry);
	
	void onEntryOpened(ContentEntry entry, BookContentFragment fragment);

	void onFileParamsChanged(ContentFileParams newFileParams);

	void onCloseRequested();
	
	FrameLayout getContainer();
	
	PointF getLastTouchPoint();

	/**
	 * A test fragment reports the entry shown when the user confirmed finishing the test.
	 */
	void onTestFinished(ContentEntry entry);
}
