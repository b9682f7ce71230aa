/*
 * Events raised by content shown in the web page: entries opened, closed and relabelled, element
 * clicks, images, slideshow and video start and stop, web links, swipes to a page position, scroll
 * progress with the last element, next hotspot, position and label Y, and changes of an entry's
 * appearance. The nested empty implementation ignores all of them and serves as a default where no
 * handler is wanted.
 */
package ru.telralor.mes.book_content.fragments;

import ru.telralor.mes.book_content.model.ContentEntry;

public interface ContentWebEventListener {
	
	class EmptyContentWebEventListener implements ContentWebEventListener {
		@Override public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {}
		@Override public void onContentStarted(ContentEntry entry, BookContentFragment fragment) {}
		@Override public void openContentIn(ContentEntry entry, ContentAppearance appearance) {}
		@Override public void onPageClosed(ContentEntry entry) {}
		@Override public void onClick(String id, String text) {}
		@Override public void onImage(String id, String src) {}
		@Override public void onSlideshowStart(String id) {}
		@Override public void onSlideshowStop(String id) {}
		@Override public void onVideoPlay(String id, String filename) {}
		@Override public void onVideoStop(String id) {}
		@Override public void onWeb(String url) {}
		@Override public void onEntryLabelChanged(ContentEntry entry, String label) {}
		@Override public void swipeToPosition(int position) {}
		@Override public void onScrollChanged(String lastElementId, String nextHotspot, int position, int labelY) {}
		@Override public void onAppearanceChanged(ContentEntry entry, ContentAppearance newAppearance) {}
	}
	
	void onEntryOpened(ContentEntry entry, BookContentFragment fragment);
	void onContentStarted(ContentEntry entry, BookContentFragment fragment);
	void openContentIn(ContentEntry entry, ContentAppearance appearance);
	void onPageClosed(ContentEntry entry);
	void onClick(String style, String id);
	void onImage(String id, String src);
	void onSlideshowStart(String id);
	void onSlideshowStop(String id);
	void onVideoPlay(String id, String filename);
	void onVideoStop(String id);
	void onWeb(String url);
	void onEntryLabelChanged(ContentEntry entry, String label);
	void swipeToPosition(int pageNumber);
	void onScrollChanged(String lastElementId, String nextHotspot, int position, int labelY);
	void onAppearanceChanged(ContentEntry entry, ContentAppearance newAppearance);
}
