/*
 * Stores and reads per-profile search history rows in the search_history table. The constructor
 * prepares one insert adapter and three delete statements on the same database. Reads build a
 * fresh query and hand j0_2.a the table name and a Callable that maps cursor rows into
 * SearchHistoryEntity objects. Writes are wrapped in Completable.s Callables and all follow one order:
 * database.e(), the statement, database.C() only on success, and database.i() in a finally block.
 */
package app.feed.data;

import android.database.Cursor;

import androidx.room.h0_2;
import androidx.room.j0_2;

import app.search.history.SearchHistoryEntity;

import b1.c_2;

import d1.k_2;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import z0.g_2;
import z0.l_2;
import z0.m_2;
import io.reactivex.Completable;

public final class SearchHistoryDaoImpl implements FeedRepository {
    private final h0_2 database;
    private final g_2<SearchHistoryEntity> insertAdapter;
    private final m_2 clearProfileStatement;
    private final m_2 trimStatement;
    private final m_2 deleteStatement;

    public SearchHistoryDaoImpl(h0_2 localData) {
        this.database = localData;
        // Binds id, profile id, query and timestamp to placeholders 1 to 4 in the column order of
        // the SQL in d(); a null query takes the w0 branch instead of u.
        insertAdapter = new g_2<SearchHistoryEntity>(localData) {
            @Override
            public void g(k_2 statement, SearchHistoryEntity entity) {
                statement.Y(1, entity.getEntityId());
                statement.Y(2, entity.getProfileId());
                if (entity.getQuery() == null) {
                    statement.w0(3);
                } else {
                    statement.u(3, entity.getQuery());
                }
                statement.Y(4, entity.getTimestamp());
            }

            @Override
            public String d() {
                // nullif(?, 0) turns an entity id of 0 into NULL, and OR REPLACE makes a row whose
                // id already exists be overwritten instead of rejected.
                return "INSERT OR REPLACE INTO `search_history` (`id`,`profile_id`,`search_query`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        clearProfileStatement = new m_2(localData) {
            @Override
            public String d() {
                return "DELETE FROM search_history WHERE profile_Id = ?";
            }
        };
        // Keeps the 30 newest rows of one profile by timestamp and deletes the rest, so with 35
        // rows the 5 oldest go; both placeholders take the same profile id.
        trimStatement = new m_2(localData) {
            @Override
            public String d() {
                return "DELETE FROM search_history WHERE profile_Id = ? AND id NOT IN (SELECT id from search_history WHERE profile_Id = ? ORDER BY timestamp DESC LIMIT 30)";
            }
        };
        deleteStatement = new m_2(localData) {
            @Override
            public String d() {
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
        final l_2 roomQuery = l_2.c("SELECT * FROM search_history WHERE profile_Id =? AND INSTR(search_query, ?) > 0 ORDER BY INSTR(search_query, ?) DESC, timestamp DESC", 3);
        roomQuery.Y(1, profileId);
        // The same text is bound twice, once for the filter and once for the ordering, so
        // placeholders 2 and 3 must stay in step.
        if (query == null) {
            roomQuery.w0(2);
        } else {
            roomQuery.u(2, query);
        }
        if (query == null) {
            roomQuery.w0(3);
        } else {
            roomQuery.u(3, query);
        }
        return j0_2.a(database, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {

            // The query object is shared by every call() of this Callable, so it is released in
            // finalize rather than after a single run.
            protected void finalize() {
                roomQuery.f();
            }

            @Override
            public List<SearchHistoryEntity> call() throws Exception {
                final Cursor cursor = c_2.b(database, roomQuery, false, null);
                try {
                    // Column indexes are resolved by name once, before the loop, and reused for
                    // every row; the list is presized from the cursor count.
                    final int id = b1.b_2.e(cursor, "id");
                    final int profileId = b1.b_2.e(cursor, "profile_id");
                    final int query = b1.b_2.e(cursor, "search_query");
                    final int timestamp = b1.b_2.e(cursor, "timestamp");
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
        final l_2 roomQuery = l_2.c("SELECT * FROM search_history WHERE profile_Id = ? ORDER BY timestamp DESC", 1);
        roomQuery.Y(1, profileId);
        return j0_2.a(database, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {

            protected void finalize() {
                roomQuery.f();
            }

            @Override
            public List<SearchHistoryEntity> call() throws Exception {
                final Cursor cursor = c_2.b(database, roomQuery, false, null);
                try {

                    final int id = b1.b_2.e(cursor, "id");
                    final int profileId = b1.b_2.e(cursor, "profile_id");
                    final int query = b1.b_2.e(cursor, "search_query");
                    final int timestamp = b1.b_2.e(cursor, "timestamp");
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
        return Completable.s(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The first argument is bound to the profile_id placeholder and the second to the
                // id placeholder, so at most one row of that profile is removed.
                final k_2 statement = deleteStatement.a();
                statement.Y(1, id);
                statement.Y(2, rating);
                database.e();
                try {
                    statement.C();
                    database.C();
                } finally {
                    database.i();
                    // The acquired statement goes back to deleteStatement in finally, after i(),
                    // whether or not the delete succeeded.
                    deleteStatement.f(statement);
                }
                return null;
            }
        });
    }

    @Override
    public Completable saveItem(final SearchHistoryEntity entity) {
        return Completable.s(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.e();
                try {
                    insertAdapter.h(entity);
                    database.C();
                } finally {
                    database.i();
                }
                return null;
            }
        });
    }

    @Override
    public Completable deleteItem(final int profileId) {
        return Completable.s(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Although this method takes only a profile id, it runs the trim statement, so
                // only that profile's rows beyond its 30 newest are deleted.
                final k_2 statement = trimStatement.a();
                statement.Y(1, profileId);
                statement.Y(2, profileId);
                database.e();
                try {
                    statement.C();
                    database.C();
                } finally {
                    database.i();
                    trimStatement.f(statement);
                }
                return null;
            }
        });
    }
}
