/*
 * Shows a book's favourites with a checkbox on each row, so the user can choose bookmarks to
 * delete; rows are grouped under the titles of their parent sections. Entries load from
 * FavouritesDao and are queued onto the main thread, skipping unavailable or duplicate entries.
 * Check state is kept per position in checked, and the tags of ticked rows are kept in
 * selectedTags. Each change relabels the activity's delete button with the selection count, or
 * with the delete-all text when nothing is ticked. The owner reads getSelectedTags and calls
 * clearSelection after acting on the selection.
 */
package ru.telralor.mes.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class FavouritesEditAdapter extends BaseContentAdapter {

    private final ContentActivity activity;

    /**
     * Holds one flag per row position, sized to entryCount at construction. getView calls
     * checked.get(position), so entryCount must cover every row that is shown.
     */
    private final ArrayList<Boolean> checked;
    /**
     * Tags of ticked checkboxes as strings; getView tags each checkbox with its position, so these
     * hold values such as "3".
     */
    private final ArrayList<String> selectedTags = new ArrayList<>();

    /**
     * Entries whose insertion has been posted but has not yet run.
     */
    private final List<ContentEntry> pendingEntries = new ArrayList<>();

    private String lastTag;
    /**
     * Found in the activity on each getView, so onCheckChanged needs at least one row to have been
     * bound first.
     */
    private Button deleteButton;

    private final FavouritesDao store = new FavouritesDao(ProfileManager.getInstance().getRole2());

    public FavouritesEditAdapter(ContentActivity activity,
                                 long bookId,
                                 BookContentProvider provider,
                                 int entryCount) {

        super(activity, new ArrayList<>(), provider);
        this.activity = activity;
        loadFavourites(bookId);

        checked = new ArrayList<>(entryCount);

        for (int i = 0; i < entryCount; i++) {

            checked.add(false);

        }

    }

    /**
     * Example: ticking rows 0 and 2 gives selectedTags ["0", "2"] and a label of the
     * delete_bookmarks string followed by " (2)". Unticking both empties the list and restores the
     * delete_all label. Unticking removes one matching tag by value.
     */
    private void onCheckChanged(int pos, CompoundButton buttonView, boolean isChecked) {

        lastTag = buttonView.getTag().toString();

        if (isChecked) {

            checked.set(pos, true);
            selectedTags.add(lastTag);

        } else {

            checked.set(pos, false);
            selectedTags.remove(lastTag);

        }

        if (selectedTags.size() > 0) {

            deleteButton.setText(activity.getString(R.string.delete_bookmarks) +
                    " (" + selectedTags.size() + ")");

        } else {

            deleteButton.setText(activity.getString(R.string.delete_all));

        }

    }

    /**
     * Uses the same captioning as the list view. An entry takes its parent's title unless the
     * previous row's parent has that title, in which case "%false%" hides the caption.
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
     * Returns whether the entry passed the availability and duplicate checks; the list insertion
     * is posted to the main thread.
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

    private void addEntry(ContentEntry entry, boolean updateCount) {

        synchronized (this) {

            pendingEntries.remove(entry);
            super.add(entry);

        }
        if (updateCount) {

            activity.updateFavouritesTabState();

        }

    }

    /**
     * Removes the entry from the adapter list only; the store is not written here.
     */
    public void removeEntry(ContentEntry entry) {

        synchronized (store) {

            super.remove(entry);

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        deleteButton = activity.findViewById(R.id.delete_favourite_list);

        ContentEntry item;
        EditViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.favorites_edit_entry, parent, false);
            holder = new EditViewHolder();

            holder.chapterView = convertView.findViewById(R.id.chapter);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            holder.bookmarkView = convertView.findViewById(R.id.bookmark);

            convertView.setTag(holder);

        } else {

            holder = (EditViewHolder) convertView.getTag();
            // Detaches the old listener before setChecked, so restoring state on a recycled row
            // does not fire onCheckChanged for the position it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);

        }

        // State comes from checked rather than from the recycled view, so each row keeps its tick
        // while scrolling.
        holder.checkBox.setChecked(checked.get(position));
        // The lambda captures this position, so a recycled checkbox reports the row it now shows.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCheckChanged(position, buttonView, isChecked));

        item = getItem(position);

        updateSectionCaption(position, item);

        String caption = item == null ? null : item.getCaption();

        if (caption != null &&
                !caption.equals("%false%") &&
                !caption.isEmpty()) {

            holder.chapterView.setText(caption);
            holder.chapterView.setVisibility(View.VISIBLE);

        } else {

            holder.chapterView.setVisibility(View.GONE);

        }

        String bookmarkCaption = item instanceof FavouritesEntry
                ? ((FavouritesEntry )item).getBookmarkTitle()
                : "";

        holder.bookmarkView.setText(bookmarkCaption);

        // The tag is the Integer position; onCheckChanged turns it into the string kept in
        // selectedTags.
        holder.checkBox.setTag(position);

        return convertView;

    }

    @Override
    public void add(ContentEntry entry) {

        // Holding the store lock keeps the duplicate check and the database write of one add
        // together.
        synchronized (store) {

            if (queueAdd(entry, true)) {

                store.addEntry(entry instanceof FavouritesEntry ?
                        (FavouritesEntry) entry :
                        new FavouritesEntry(entry));

            }

        }

    }

    /**
     * Unticks every position and empties selectedTags. Checkboxes on screen and the delete button
     * label change only when rows are bound again or ticked.
     */
    public void clearSelection() {

        if (checked.size() > 0) {

            for (int index = 0; index < checked.size(); index++) {

                checked.set(index, false);

            }

        }
        selectedTags.clear();

    }

    public boolean containsEntry(ContentEntry entry) {

        for (int i = 0; i < getCount(); i++) {

            ContentEntry item = getItem(i);

            if (item != null && item.equals(entry)) {

                return true;

            }
        }

        return false;

    }

    private void loadFavourites(long bookId) {

        store.loadEntries(bookId, new FavouritesDao.FavouritesListener() {

            private void addEntries(List<FavouritesEntry> list) {

                for (ContentEntry entry : list) {

                    queueAdd(entry, false);

                }

                activity.updateFavouritesTabState();

            }

            @Override
            public void onLoaded(List<FavouritesEntry> list) {

                // The loaded batch is queued on the main thread, and the tab state is refreshed
                // once after all entries are queued.
                App.getInstance().postToMainThread(() -> addEntries(list));

            }

            @Override
            public void onError(SQLiteException exception) {
                Log.e("my_textbooks", "Can't get favourite entries from db", exception);

            }

        });

    }

    /**
     * Returns the live list, so callers see later changes and can alter the selection.
     */
    public ArrayList<String> getSelectedTags() {

        return selectedTags;

    }

    private class EditViewHolder {

        CheckBox checkBox;
        TextView bookmarkView;
        TextView chapterView;

    }

}
