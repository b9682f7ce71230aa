/*
 * Lists a book's favourites for the current profile role, grouped under captions taken from each
 * entry's parent section. Entries are loaded from FavouritesDao through a listener, and the loaded
 * batch is posted to the main thread. There queueAdd drops unavailable or duplicate entries and
 * posts each insertion to the main thread again. The add method also writes the entry to the
 * store, and remove deletes it from both the list and the store. After additions the activity
 * refreshes whether the favourites tab is enabled.
 */
package ru.telralor.mes.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.database.cursor.FavouritesDao;
import app.content3.ProfileManager;
import ru.telralor.mes.ContentActivity;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.FavouritesEntry;

public class FavouritesListAdapter extends BaseContentAdapter {

    private final ContentActivity activity;
    private final long bookId;

    /**
     * The DAO is bound to the profile role read once, when the adapter is created.
     */
    private final FavouritesDao store = new FavouritesDao(ProfileManager.getInstance().getRole2());

    /**
     * Entries whose insertion has been posted but has not yet run.
     */
    private final List<ContentEntry> pendingEntries = new ArrayList<>();

    public FavouritesListAdapter(ContentActivity activity,
                                 long bookId,
                                 BookContentProvider provider) {

        super(activity, new ArrayList<>(), provider);

        this.entries = getEntries();

        this.activity = activity;
        this.bookId = bookId;

        loadFavourites(bookId);

    }

    /**
     * Gives the entry its parent's title as caption. If the previous row's parent has the same
     * title, the marker "%false%" hides the caption instead. Example: rows 0 and 1 both under
     * "Chapter 1" show the caption on row 0 only. An entry already holding the marker keeps it,
     * and entries without a parent are left unchanged.
     */
    private void updateSectionCaption(int position, ContentEntry entry) {

        ContentEntry parentEntry = provider.getParentEntry(entry);

        if (parentEntry != null) {

            String caption = parentEntry.getTitle();

            if (!entry.getCaption().equals("%false%")) {

                entry.setCaption(caption);

                if (position > 0) {

                    ContentEntry previousItem = getItem(position - 1);
                    ContentEntry previousParentItem = provider.getParentEntry(previousItem);

                    if (previousParentItem != null &&
                            previousParentItem.getTitle().equals(caption)) {
                        entry.setCaption("%false%");

                    }

                }

            } else {
                entry.setCaption("%false%");

            }

        }

    }

    /**
     * Returns whether the entry was accepted, meaning available and neither listed nor waiting for
     * its posted insertion. The insertion itself is posted to the main thread, and locking the
     * adapter keeps each check-and-post from overlapping with another.
     */
    private boolean queueAdd(ContentEntry entry, boolean updateCount) {

        synchronized (this) {

            if (provider.isEntryAvailable(entry) && !containsEntry(entry) &&
                    !pendingEntries.contains(entry)) {

                pendingEntries.add(entry);
                App.getInstance().postToMainThread(() -> addEntry(entry, updateCount));
                return true;

            }

            return false;

        }

    }

    /**
     * updateCount is false during bulk loading, where addEntries refreshes the tab state once
     * after the whole batch.
     */
    private void addEntry(ContentEntry entry, boolean updateCount) {

        synchronized (this) {

            pendingEntries.remove(entry);
            super.add(entry);

        }
        if (updateCount) {

            activity.updateFavouritesTabState();

        }

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ContentEntry item = getItem(pos);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.favourites_entry,
                    parent, false);

        }

        TextView captionView = convertView.findViewById(R.id.caption);
        TextView titleView = convertView.findViewById(R.id.title);

        captionView.setVisibility(View.VISIBLE);
        updateSectionCaption(pos, item);

        // Only a non-empty caption other than the "%false%" marker is shown; otherwise the caption
        // view is collapsed.
        String caption = item == null ? null : item.getCaption();

        if (caption != null &&
                !caption.equals("%false%") &&
                !caption.isEmpty()) {

            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);

        } else {

            captionView.setVisibility(View.GONE);

        }

        String bookmarkCaption = item instanceof FavouritesEntry
                ? ((FavouritesEntry )item).getBookmarkTitle()
                : "";

        titleView.setText(bookmarkCaption);

        return convertView;

    }

    @Override
    public void add(ContentEntry entry) {

        // Locking the store keeps the duplicate check and the database write of one add together,
        // and apart from remove.
        synchronized (store) {

            // A plain content entry is wrapped in a FavouritesEntry before it is listed and stored,
            // so the row holds the same entry that remove casts and deletes.
            FavouritesEntry favourite = entry instanceof FavouritesEntry ?
                    (FavouritesEntry) entry :
                    new FavouritesEntry(entry);

            if (queueAdd(favourite, true)) {

                store.addEntry(favourite);

            }

        }

    }

    /**
     * Linear scan using ContentEntry.equals over every current row.
     */
    public boolean containsEntry(ContentEntry entry) {

        for (int itemIndex = 0; itemIndex < getCount(); itemIndex++) {

            ContentEntry item = getItem(itemIndex);

            if (item != null && item.equals(entry)) {

                return true;

            }
        }

        return false;

    }

    /**
     * Loads from the database again into the current list; entries already present are rejected by
     * the duplicate check in queueAdd.
     */
    public void reload() {

        entries = getEntries();
        loadFavourites(bookId);

    }

    @Override
    public void remove(ContentEntry entry) {

        notifyDataSetChanged();

        synchronized (store) {

            super.remove(entry);
            // The cast requires the removed entry to be a FavouritesEntry.
            store.removeEntry((FavouritesEntry) entry);

        }

    }

    private void loadFavourites(long bookId) {

        store.loadEntries(bookId, new FavouritesDao.FavouritesListener() {

            private void addEntries(List<FavouritesEntry> list) {

                for (ContentEntry entry : list) {

                    queueAdd(entry, false);

                }

                // Posted behind the queued insertions, so the tab state is read after they have run.
                App.getInstance().postToMainThread(activity::updateFavouritesTabState);

            }

            @Override
            public void onLoaded(List<FavouritesEntry> list) {

                // The loaded batch is handled on the main thread, and the tab state is refreshed
                // once after all queued entries are inserted.
                App.getInstance().postToMainThread(() -> addEntries(list));

            }

            @Override
            public void onError(SQLiteException exception) {
                Log.e("my_textbooks", "Can't get favourite entries from db", exception);

            }

        });

    }

}
