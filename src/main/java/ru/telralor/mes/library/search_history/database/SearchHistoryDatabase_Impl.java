/*
 * Implements the search-history database. It lazily creates one SearchHistoryDaoImpl and shares it
 * with all callers. It builds the open helper, whose callback creates the search_history table
 * with a unique (profile_id, search_query) index and stores an identity hash in room_master_table.
 * On open, the callback checks that the table on disk matches the expected columns and index. No
 * auto-migrations are declared, and the DAO's type converters are registered under FeedRepository.
 */
package ru.telralor.mes.library.search_history.database;

import androidx.room.h0_2;
import androidx.room.i0_2;
import androidx.room.i_2;
import androidx.room.o_2;

import app.feed.data.FeedRepository;
import app.feed.data.SearchHistoryDaoImpl;

import d1.g_2;
import d1.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SearchHistoryDatabase_Impl extends SearchHistoryDatabase {
  /**
   * Declared volatile so the first, unlocked read in searchHistoryDao sees an instance that
   * another thread has fully published.
   */
  private volatile FeedRepository searchHistoryDao;

  @Override
  public FeedRepository searchHistoryDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock. The second
    // check inside the lock stops two racing threads from each building a SearchHistoryDaoImpl.
    if (searchHistoryDao != null) {
      return searchHistoryDao;
    } else {
      synchronized(this) {
        if(searchHistoryDao == null) {
          searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return searchHistoryDao;
      }
    }
  }

  @Override
  protected o_2 g() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are given, and search_history is the only table name passed.
    return new o_2(this, _shadowTablesMap, _viewTables, "search_history");
  }

  @Override
  protected h_2 h(i_2 configuration) {
    final i0_2 _openCallback = new i0_2(configuration, new i0_2.a_2(1) {
      @Override
      public void a(g_2 _db) {
        _db.t("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` INTEGER NOT NULL, `search_query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Under SQLite's default conflict handling, the unique index rejects a second row with the
        // same profile_id and search_query pair, so a query is kept at most once per profile.
        _db.t("CREATE UNIQUE INDEX IF NOT EXISTS `inx_history_query` ON `search_history` (`profile_id`, `search_query`)");
        _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42, so running the creation again
        // overwrites the stored hash instead of adding rows.
        _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f6f011d2ff188f732437305e9db0aec')");
      }

      @Override
      public void b(g_2 _db) {
        // Only the data table is dropped; room_master_table stays in place.
        _db.t("DROP TABLE IF EXISTS `search_history`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(g_2 _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // The handle is stored on the outer instance before v(_db) and the per-item c calls run,
        // so they find it already set.
        SearchHistoryDatabase_Impl.this.a = _db;
        SearchHistoryDatabase_Impl.this.v(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        b1.c_2.a(_db);
      }

      @Override
      protected i0_2.b_2 g(g_2 _db) {
        // The expected description mirrors the CREATE statement in a: four non-null columns, with
        // id the only one given key position 1.
        final HashMap<String, b1.g_2.a_2> _columnsSearchHistory = new HashMap<String, b1.g_2.a_2>(4);
        _columnsSearchHistory.put("id", new b1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSearchHistory.put("profile_id", new b1.g_2.a_2("profile_id", "INTEGER", true, 0, null, 1));
        _columnsSearchHistory.put("search_query", new b1.g_2.a_2("search_query", "TEXT", true, 0, null, 1));
        _columnsSearchHistory.put("timestamp", new b1.g_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<b1.g_2.b_2> _foreignKeysSearchHistory = new HashSet<b1.g_2.b_2>(0);
        final HashSet<b1.g_2.d_2> _indicesSearchHistory = new HashSet<b1.g_2.d_2>(1);
        _indicesSearchHistory.add(new b1.g_2.d_2("inx_history_query", true, Arrays.asList("profile_id", "search_query"), Arrays.asList("ASC", "ASC")));
        final b1.g_2 _infoSearchHistory = new b1.g_2("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final b1.g_2 _existingSearchHistory = b1.g_2.a(_db, "search_history");
        // Any difference between the expected table and the one on disk, whether a column, type,
        // nullability or index, gives a failed result. Its message names the entity class and
        // prints both descriptions.
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return new i0_2.b_2(false, "search_history(ru.telralor.mes.library.search_history.database.model.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        return new i0_2.b_2(true, null);
      }
    }, "4f6f011d2ff188f732437305e9db0aec", "5a51d3a04a4a8f5a89ff9f1a81cfa063");
    // The helper configuration is built from the caller's configuration fields plus the open
    // callback, then passed to configuration.a to create the helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final h_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<a1.b_2> j(Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecsMap) {
    // Returns an empty list: no auto-migrations are defined, and the spec map is ignored.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends a1.a_2>> o() {
    final Set<Class<? extends a1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are keyed by FeedRepository, the declared return type of searchHistoryDao.
    _typeConvertersMap.put(FeedRepository.class, SearchHistoryDaoImpl.getTypeConverters());
    return _typeConvertersMap;
  }
}
