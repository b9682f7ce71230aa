/*
 * Hosts lesson content on the teacher side and reports what happens in it to the activity. Page
 * opens, closes, appearance changes and history restores become openContent calls carrying the
 * base id, content id and path type. Slideshow, video, scroll and slide events become
 * dispatchAction calls. Both kinds go through callback, which forwards to the activity only when
 * it implements ContentCallback. Each opened page gets scripts that block selection or, for tests
 * and questions, user input. contentLayout, once set, replaces the default container.
 */
package ru.telralor.mes.book_content.fragments.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentCallback;

import lesson2.WebViewCacheFragment;

import navigation2.ContentTypeChecker;

import app.error.report.ErrorReporter;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.fragments.ContentWebView;
import ru.telralor.mes.book_content.fragments.MaximizedPhoneContentFragment;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.AtomicContentEntry;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.HistoryEntry;
import ru.telralor.mes.model.muc.commands.ContentControl;

public class TeacherLessonContentFragment extends WebViewCacheFragment {
    /**
     * Looks up the activity on every call rather than caching it, so a recreated activity is
     * reached; calls with no handler are dropped.
     */
    final ContentCallback callback =
            new ContentCallback() {
                @Override
                public void dispatchAction(ContentControl.Action action, Object... args) {
                    ContentCallback handler = TeacherLessonContentFragment.this.getCommandHandler();
                    if (handler != null) {
                        handler.dispatchAction(action, args);
                    }
                }

                @Override
                public void openContent(
                        String baseId,
                        String contentId,
                        DorreTroBookItem.PathType pathType,
                        ContentType contentType) {
                    ContentCallback handler = TeacherLessonContentFragment.this.getCommandHandler();
                    if (handler != null) {
                        handler.openContent(baseId, contentId, pathType, contentType);
                    }
                }
            };
    private FrameLayout contentLayout;

    private int scrollPercent(ContentWebView webView) {
        float contentHeight = webView.getContentHeight();
        // Percent of the content height scrolled. For example, scrollY 300 over height 1200 gives
        // 25. A height of 0 makes the float division produce NaN or infinity, which Math.round
        // turns into 0 or Integer.MAX_VALUE.
        return Math.round(webView.getScrollY() / contentHeight * 100.0f);
    }

    private ContentCallback getCommandHandler() {
        FragmentActivity activity = getActivity();
        // A missing activity drops the call silently, while an activity of the wrong type is also
        // logged as an error.
        if (activity == null) {
            return null;
        }
        if (!(activity instanceof ContentCallback)) {
            ErrorReporter.logError(
                    "Активити, содержащая TeacherLessonContentFragment, должна реализовывать интерфейс ContentCommandHandler",
                    "IN_LESSON");
            return null;
        }
        return (ContentCallback) activity;
    }

    private void notifyEntryChanged(ContentEntry entry) {
        String contentId;
        DorreTroBookItem.PathType pathType;

        // Atomic entries are reported by atomic id with the ATOMIC path type; all other entries
        // use their shown content id with PARAGRAPH.
        if (entry instanceof AtomicContentEntry) {
            AtomicContentEntry atomicEntry = (AtomicContentEntry) entry;
            contentId = atomicEntry.getAtomicIdStr();
            pathType = DorreTroBookItem.PathType.ATOMIC;
        } else {
            contentId = entry.getShowContentId();
            pathType = DorreTroBookItem.PathType.PARAGRAPH;
        }

        // The base id is sent as a hex string.
        callback.openContent(
                entry.getBaseIdHexStr(), contentId, pathType, entry.getContentType());
    }

    @Override
    public boolean onBackPressed() {
        // Returns false only when no page is shown; every later branch reports the press as
        // handled.
        if (getCurrentFragment() == null) {
            return false;
        }

        if (closeOverlay()) {
            return true;
        }
        // A FRONT page with earlier history is closed; otherwise the content callback is told the
        // view was cancelled.
        if (getHistory().getCurrentIndex() > 0 && getHistory().getCurrentEntry().getAppearance() == ContentAppearance.FRONT) {
            onCloseRequested();
        } else {
            getContentCallback().onCancelled();
        }
        return true;
    }

    @Override
    protected BookContentFragment createFragment(
            ContentEntry entry, ContentInfo info, ContentAppearance appearance) {
        // Entry and info are ignored: every entry, including tests, gets a phone fragment with the
        // requested appearance.
        MaximizedPhoneContentFragment fragment = new MaximizedPhoneContentFragment();
        fragment.setArguments(MaximizedPhoneContentFragment.createArguments(appearance));
        return fragment;
    }

    @Override
    protected void restoreHistoryEntry(HistoryEntry from, HistoryEntry to) {
        super.restoreHistoryEntry(from, to);
        // Reports the entry navigated to, so the activity follows history moves.
        notifyEntryChanged(to.getEntry());
    }

    @Override
    public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {
        super.onEntryOpened(entry, fragment);
        // Scripts run only while the fragment is attached and has a view.
        if (getActivity() != null && getView() != null && !isDetached()) {
            // The onselectstart handler returning false blocks text selection in the page.
            scrollToAnchor("document.onselectstart = function() {return false;}");
            if (ContentTypeChecker.isTestOrQuestion(entry)) {
                scrollToAnchor("DisableUserInput()");
            } else {
                scrollToAnchor("DisableSelection()");
            }
            // Runs on every opened page, after the selection or input script.
            scrollToAnchor("addVideoListenersOnce()");
        }
    }

    @Override
    public void onPageClosed(ContentEntry entry) {
        super.onPageClosed(entry);
        notifyEntryChanged(entry);
    }

    @Override
    public void onSlideshowStart(String atomicId) {
        // Slideshow and video handlers report to the activity first, then run the base handling.
        callback.dispatchAction(ContentControl.Action.startSlideshow, atomicId);
        super.onSlideshowStart(atomicId);
    }

    @Override
    public void onSlideshowStop(String slideshowId) {
        callback.dispatchAction(ContentControl.Action.stopSlideshow, slideshowId);
        super.onSlideshowStop(slideshowId);
    }

    @Override
    public void onVideoPlay(String atomicID, String videoID) {
        callback.dispatchAction(ContentControl.Action.startVideo, atomicID, videoID);
        super.onVideoPlay(atomicID, videoID);
    }

    @Override
    public void onVideoStop(String videoID) {
        callback.dispatchAction(ContentControl.Action.stopVideo, videoID);
        super.onVideoStop(videoID);
    }

    @Override
    public void onEntryLabelChanged(ContentEntry entry, String label) {
        super.onEntryLabelChanged(entry, label);
        if (getCurrentFragment() == null) {
            return;
        }
        // Arguments are the scroll percent, then the label; nothing is sent when no page is shown.
        callback.dispatchAction(
                ContentControl.Action.scroll,
                scrollPercent(getCurrentFragment().getWebView()),
                label);
    }

    @Override
    public void onAppearanceChanged(ContentEntry entry, ContentAppearance appearance) {
        super.onAppearanceChanged(entry, appearance);
        notifyEntryChanged(entry);
    }

    @Override
    public FrameLayout getContainer() {
        // The base container is used until setContentLayout supplies one.
        if (contentLayout == null) {
            return super.getContainer();
        }
        return contentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void swipeToPosition(int slideNum) {
        // Only reports the slide number as goToSlide; the base behaviour is not invoked.
        callback.dispatchAction(ContentControl.Action.goToSlide, slideNum);
    }

    public void setContentLayout(FrameLayout contentLayout) {
        this.contentLayout = contentLayout;
    }
}
