/*
 * Stores a contact's favourite entries in the favourite_entries table and reads them back one base
 * at a time. toContentValues turns an entry into a row and fromCursor turns a row back into an
 * entry. The public add, remove and load methods each pass a lambda to the inherited execute, and
 * that lambda opens the database before using it. Every row written carries the contact's id, and
 * every read and delete filters on it, so entries of different contacts in the one table never
 * mix. Loading reports its result through FavouritesListener instead of returning a value.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.FavouritesEntry;
import ru.telralor.mes.user.model.Contact;

/**
 * DAO for the user's favourite entries
 */
public class FavouritesDao extends ContactScopedBase<FavouritesEntry>{

    public FavouritesDao(Contact contact) {
        super(contact);
    }

    /**
     * Builds one table row. user_id comes from the scoping contact, not from the entry, and the
     * entry's id is stored in bookmark_id.
     */
    protected ContentValues toContentValues(FavouritesEntry object) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", contact.getId());
        cv.put("base_id", object.getBaseId());
        cv.put("entry_path", object.getFullPathString());
        cv.put("entry_title", object.getTitle());
        cv.put("entry_type", object.getContentType().toString());
        cv.put("sentence", object.getSentence());
        cv.put("position", object.getPosition());
        cv.put("words_before", object.getWordsBefore());
        cv.put("words_after", object.getWordsAfter());
        cv.put("bookmark_id", object.getId());
        return cv;
    }

    /**
     * Reverses toContentValues only for the columns an entry needs: base_id and user_id are
     * written but never read back, and bookmark_id becomes the entry's id. Position is set after
     * construction because the constructor takes no position.
     */
    protected FavouritesEntry fromCursor(Cursor c) {
        String path = c.getString(c.getColumnIndex("entry_path"));
        String entryTitle = c.getString(c.getColumnIndex("entry_title"));
        String entryType = c.getString(c.getColumnIndex("entry_type"));
        String wordsBefore = c.getString(c.getColumnIndex("words_before"));
        String wordsAfter = c.getString(c.getColumnIndex("words_after"));
        String  sentence = c.getString(c.getColumnIndex("sentence"));
        int  position = c.getInt(c.getColumnIndex("position"));
        int articleId = c.getInt(c.getColumnIndex("bookmark_id"));
        FavouritesEntry favouritesEntry = new FavouritesEntry(articleId, entryTitle, path, ContentType.fromString(entryType), sentence, wordsBefore, wordsAfter);
        favouritesEntry.setPosition(position);
        return favouritesEntry;
    }



    /**
     * With doTransaction the single insert runs in its own transaction, which closeTransaction
     * ends in finally. Without it, the insert joins whatever transaction the caller has open. Only
     * addEntryNow calls this method, and it always passes true.
     */
    private void insertEntry(FavouritesEntry object, boolean doTransaction){
        if(doTransaction) {
            try {
                ContentValues cv = toContentValues(object);
                database.beginTransaction();
                // CONFLICT_REPLACE means a row that clashes with an existing one on a unique key
                // replaces it instead of failing.
                database.insertWithOnConflict("favourite_entries", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE);
                // This is reached only after the insert returns, so an exception skips it and the
                // insert is not committed.
                database.setTransactionSuccessful();
            } finally {
                closeTransaction();
            }
        }else{
            ContentValues cv = toContentValues(object);
            database.insertWithOnConflict("favourite_entries", null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }


    /**
     * Removes this contact's rows whose path and title match. words_before and words_after narrow
     * the match only when they are non-null, so a null value matches rows with any value in that
     * column. For example, words_before null and words_after "x" give "entry_path=? and user_id=7
     * and entry_title=? and words_after=?" with args path, title, "x".
     */
    private void deleteEntry(FavouritesEntry object) {
        database.beginTransaction();
        try {
            // string values are bound as arguments, not pasted into the SQL
            List<String> whereArgs = new ArrayList<>();
            // String.valueOf turns a null path or title into the text "null", so such an entry
            // matches only rows that hold that text.
            whereArgs.add(String.valueOf(object.getFullPathString()));
            whereArgs.add(String.valueOf(object.getTitle()));
            if (object.getWordsBefore() != null) {
                whereArgs.add(object.getWordsBefore());
            }
            if (object.getWordsAfter() != null) {
                whereArgs.add(object.getWordsAfter());
            }
            database.delete(
                    "favourite_entries",
                    "entry_path=? and " +
                            "user_id" + "=" + contact.getId() +
                            " and " + "entry_title" + "=?" +
                            (object.getWordsBefore() == null ?
                                    "" : " and words_before=?") +
                            (object.getWordsAfter() == null ?
                                    "" : " and words_after=?"),
                    whereArgs.toArray(new String[0]));
            database.setTransactionSuccessful();
        } finally {
            closeTransaction();
        }
    }

    /**
     * Selects every column of this contact's rows for one base, ordered by ascending id.
     */
    private Cursor queryByBase(long baseId){
        return database.query("favourite_entries", null,
                "base_id="+baseId+" and user_id="+contact.getId(),
                null, null, null,
                "id ASC");
    }
    /**
     * Drains the cursor into a list. A base with no rows gives an empty list, not null.
     */
    private List<FavouritesEntry> readEntries(long baseId){
        List<FavouritesEntry> result = new ArrayList<>();
       Cursor cursor = queryByBase(baseId);
        while(cursor.moveToNext()){
            result.add(fromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    public void addEntry(final FavouritesEntry entry){
        execute(()->addEntryNow(entry));
    }
    public void removeEntry(final FavouritesEntry entry){
        execute(()->removeEntryNow(entry));
    }
    /**
     * Each Now method opens the database itself because it is the body that execute runs.
     */
    private void addEntryNow(FavouritesEntry entry){
        openDatabase();
        insertEntry(entry, true);
    }
    private void removeEntryNow(FavouritesEntry entry){
        openDatabase();
        deleteEntry(entry);
    }

    /**
     * Loads all entries of the given base for this contact in the background
     * and passes them to the listener.
     */
    public void loadEntries(final long baseId, final FavouritesListener listener){
        execute(()->loadEntriesNow(baseId, listener));
    }
    /**
     * Only an SQLiteException, whether from opening or from reading, reaches onError. With a null
     * listener the load still runs and its result is dropped.
     */
    private void loadEntriesNow(final long baseId, final FavouritesListener listener){
        try {
            openDatabase();
            List<FavouritesEntry> result = readEntries(baseId);
            if(listener!=null){
                listener.onLoaded(result);
            }
        } catch (SQLiteException e) {
            if(listener!=null){
                listener.onError(e);
            }
        }
    }

    public interface FavouritesListener{
        void onLoaded(List <FavouritesEntry> items);
        void onError(SQLiteException e);
    }
}
