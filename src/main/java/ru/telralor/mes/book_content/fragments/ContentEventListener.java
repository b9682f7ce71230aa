/*
 * Listener for content loading: a loaded entry, completion, error and cancellation. The nested
 * class ignores every event and serves where no real listener is supplied.
 */
package ru.telralor.mes.book_content.fragments;

import ru.telralor.mes.book_content.model.ContentEntry;

public interface ContentEventListener {
	class EmptyContentEventListener implements ContentEventListener {
		@Override public void onCompleted() {}
		@Override public void onError() {}
		@Override public void onEntryLoaded(ContentEntry entry) {}
		@Override public void onCancelled() {}
	}
	
	void onEntryLoaded(ContentEntry entry);
	
	void onCompleted();
	
	void onError();
	
	void onCancelled();
}
