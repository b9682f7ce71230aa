/*
 * Stores and reads per-profile search history rows in the search_history table. The constructor
 * prepares one insert adapter and three delete statements on the same database. Reads build a
 * fresh query and hand RxRoom.createFlowable the table name and a Callable that maps cursor rows into
 * SearchHistoryEntity objects. Writes are wrapped in Completable.fromCallable and all follow one order:
 * beginTransaction, the statement, setTransactionSuccessful only on success, and endTransaction in
 * a finally block.
 */
package app.feed.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import app.search.history.SearchHistoryEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import io.reactivex.Completable;

public final class SearchHistoryDaoImpl implements FeedRepository {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SearchHistoryEntity> insertAdapter;
    private final SharedSQLiteStatement clearProfileStatement;
    private final SharedSQLiteStatement trimStatement;
    private final SharedSQLiteStatement deleteStatement;

    public SearchHistoryDaoImpl(RoomDatabase localData) {
        this.database = localData;
        // Binds id, profile id, query and timestamp to placeholders 1 to 4 in the column order of
        // the SQL in createQuery(); a null query takes the bindNull branch instead of bindString.
        insertAdapter = new EntityInsertionAdapter<SearchHistoryEntity>(localData) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchHistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getProfileId());
                if (entity.getQuery() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getQuery());
                }
                statement.bindLong(4, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an entity id of 0 into NULL, and OR REPLACE makes a row whose
                // id already exists be overwritten instead of rejected.
                return "INSERT OR REPLACE INTO `search_history` (`id`,`profile_id`,`search_query`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        clearProfileStatement = new SharedSQLiteStatement(localData) {
            @Override
            public String createQuery() {
                return "DELETE FROM search_history WHERE profile_Id = ?";
            }
        };
        // Keeps the 30 newest rows of one profile by timestamp and deletes the rest, so with 35
        // rows the 5 oldest go; both placeholders take the same profile id.
        trimStatement = new SharedSQLiteStatement(localData) {
            @Override
            public String createQuery() {
                return "DELETE FROM search_history WHERE profile_Id = ? AND id NOT IN (SELECT id from search_history WHERE profile_Id = ? ORDER BY timestamp DESC LIMIT 30)";
            }
        };
        deleteStatement = new SharedSQLiteStatement(localData) {
            @Override
            public String createQuery() {
                return "DELETE FROM search_history WHERE profile_id = ? AND id = ?";
            }
        };
    }

    @Override
    public Flowable<List<SearchHistoryEntity>> loadSection(final int profileId, final String query) {
        // Matches rows whose query contains the text as a substring. Ordering by INSTR descending
        // puts later match positions first: for "ab", "xxab" (position 3) comes before "abxx"
        // (position 1), and ties fall back to newest first. A null text makes INSTR yield NULL, so
        // no rows match.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE profile_Id =? AND INSTR(search_query, ?) > 0 ORDER BY INSTR(search_query, ?) DESC, timestamp DESC", 3);
        roomQuery.bindLong(1, profileId);
        // The same text is bound twice, once for the filter and once for the ordering, so
        // placeholders 2 and 3 must stay in step.
        if (query == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, query);
        }
        if (query == null) {
            roomQuery.bindNull(3);
        } else {
            roomQuery.bindString(3, query);
        }
        return RxRoom.createFlowable(database, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {

            // The query object is shared by every call() of this Callable, so it is released in
            // finalize rather than after a single run.
            protected void finalize() {
                roomQuery.release();
            }

            @Override
            public List<SearchHistoryEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                try {
                    // Column indexes are resolved by name once, before the loop, and reused for
                    // every row; the list is presized from the cursor count.
                    final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int profileId = CursorUtil.getColumnIndexOrThrow(cursor, "profile_id");
                    final int query = CursorUtil.getColumnIndexOrThrow(cursor, "search_query");
                    final int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final List<SearchHistoryEntity> list = new ArrayList<SearchHistoryEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL search_query column becomes a null string in the entity.
                        list.add(new SearchHistoryEntity(cursor.getInt(id), cursor.getInt(profileId), cursor.isNull(query) ? null : cursor.getString(query), cursor.getLong(timestamp)));
                    }
                    return list;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Flowable<List<SearchHistoryEntity>> loadItems(final int profileId) {
        // Uses the same row mapping as loadSection but has no text filter: it returns every row of
        // one profile, newest first.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE profile_Id = ? ORDER BY timestamp DESC", 1);
        roomQuery.bindLong(1, profileId);
        return RxRoom.createFlowable(database, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {

            protected void finalize() {
                roomQuery.release();
            }

            @Override
            public List<SearchHistoryEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                try {

                    final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int profileId = CursorUtil.getColumnIndexOrThrow(cursor, "profile_id");
                    final int query = CursorUtil.getColumnIndexOrThrow(cursor, "search_query");
                    final int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    final List<SearchHistoryEntity> list = new ArrayList<SearchHistoryEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new SearchHistoryEntity(cursor.getInt(id), cursor.getInt(profileId), cursor.isNull(query) ? null : cursor.getString(query), cursor.getLong(timestamp)));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns an empty list, so no type converters are declared for this table.
     */
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable setRating(final int id, final int rating) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The first argument is bound to the profile_id placeholder and the second to the
                // id placeholder, so at most one row of that profile is removed.
                final SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, id);
                statement.bindLong(2, rating);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // The acquired statement goes back to deleteStatement in finally, after
                    // endTransaction(), whether or not the delete succeeded.
                    deleteStatement.release(statement);
                }
                return null;
            }
        });
    }

    @Override
    public Completable saveItem(final SearchHistoryEntity entity) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable deleteItem(final int profileId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Although this method takes only a profile id, it runs the trim statement, so
                // only that profile's rows beyond its 30 newest are deleted.
                final SupportSQLiteStatement statement = trimStatement.acquire();
                statement.bindLong(1, profileId);
                statement.bindLong(2, profileId);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    trimStatement.release(statement);
                }
                return null;
            }
        });
    }
}
