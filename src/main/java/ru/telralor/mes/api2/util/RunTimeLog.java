/*
 * Keeps an in-memory log of every message, plus a filtered copy that holds only the messages whose
 * tags overlap the public selectedTags. Listeners are told whenever either list changes.
 * addMessage adds to the lists and notifies listeners at once, on the caller's thread.
 * notifySelectedTagsChanged rebuilds the filtered list on the ProfileManager executor and then
 * notifies listeners on the main thread. Both lists keep growing until clear() empties them
 * together.
 */
package ru.telralor.mes.api2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content3.ProfileManager;

import ru.telralor.mes.app.App;
import ru.telralor.mes.utils.CollectionUtils;

public class RunTimeLog {

    /**
     * Holds the same LogMessage objects as mLogSet, not copies, so the two lists always agree on
     * each entry's contents.
     */
    private final static List<LogMessage> mSelectedLogSet = Collections.synchronizedList(new ArrayList<>());
    private final static List<LogMessage> mLogSet = Collections.synchronizedList(new ArrayList<>());
    /**
     * Like the two log lists, this one is a synchronized list. notifyListeners iterates over a
     * copy of it.
     */
    private final static List<INewLog> mListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * A message is tested against selectedTags only once, when it is added. If selectedTags
     * changes later, the filtered list is stale until notifySelectedTagsChanged rebuilds it.
     */
    static void addMessage(List<String> tags, String msg, int priority, Throwable t) {
        LogMessage logMessage = new LogMessage(tags, msg, priority, t);
        mLogSet.add(logMessage);
        if (CollectionUtils.containsAny(tags, selectedTags)) {
            mSelectedLogSet.add(logMessage);
        }
        notifyListeners();
    }

    public static List<String> selectedTags;

    public static void clear() {
        mSelectedLogSet.clear();
        mLogSet.clear();
        notifyListeners();
    }

    private static void notifyListeners() {
        // Taking a snapshot lets a listener add or remove listeners from inside onNewLog without
        // breaking the loop in progress.
        List<INewLog> listeners = new ArrayList<>(mListeners);
        for (INewLog l : listeners) {
            l.onNewLog();
        }
    }

    public static void addListener(INewLog listener) {
        mListeners.add(listener);
    }

    public static void removeListener(INewLog listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns the live synchronized list, not a copy. A caller that iterates over it should hold
     * its lock, just as the rebuild in notifySelectedTagsChanged does.
     */
    public static List<LogMessage> getSelectedLogSet() {
        return mSelectedLogSet;
    }

    public static void notifySelectedTagsChanged() {
        ProfileManager.getInstance().getBackgroundWorker().execute(() -> {
            // Holding the filtered list's lock makes the clear and refill look like one step to
            // any reader that synchronizes on the same list.
            synchronized (mSelectedLogSet) {
                mSelectedLogSet.clear();
                synchronized (mLogSet) {
                    for (LogMessage message : mLogSet) {
                        if (CollectionUtils.containsAny(message.getTags(), selectedTags)) {
                            mSelectedLogSet.add(message);
                        }
                    }
                }
            }
            // Listeners are called on the main thread here, but addMessage calls them on whatever
            // thread logged the message.
            App.getInstance().postToMainThread(() -> RunTimeLog.notifyListeners());
        });

    }

    public static class LogMessage {

        private final List<String> mTags;
        private final String mMessage;
        private final int mPriority;
        private final Throwable mThrowable;

        LogMessage(List<String> tags, String mag, int priority, Throwable t) {
            mTags = tags;
            mMessage = mag;
            mPriority = priority;
            mThrowable = t;
        }

        /**
         * Keeps only the tags that are also selected, in the message's own tag order, and joins
         * them with ", ". For example, tags [net, db, ui] with selected [ui, net] give "net, ui".
         */
        public String getFormattedTags() {
            StringBuilder joinedNames = new StringBuilder();
            List<String> tagNames = new ArrayList<>(mTags);
            tagNames.retainAll(RunTimeLog.selectedTags);
            for (String tagName : tagNames) {
                // The separator goes only before the second and later names, so the result never
                // starts with a comma.
                if (joinedNames.length() != 0) {
                    tagName = ", " + tagName;
                }
                joinedNames.append(tagName);
            }
            return joinedNames.toString();
        }

        public String getMessage() {
            return mMessage;
        }

        public int getPriority() {
            return mPriority;
        }

        public List<String> getTags() {
            return mTags;
        }

        public Throwable getThrowable() {
            return mThrowable;
        }

    }

    public interface INewLog {
        void onNewLog();
    }
}
