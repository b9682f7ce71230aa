/*
 * Room database implementation for the main app database, schema version 108, written in the
 * shape Room's processor gives it (the app has no Room annotation processor). It holds two tables:
 * json_data, the JSON records of DataSource keyed by json_type and json_id, with the columns
 * Migration107To108 creates, and LoginData, the login2.LoginDataEntity rows keyed by profileId.
 * It lazily creates one JsonDataDaoImpl as itemDao and one LoginDataDao_Impl as attachmentDao.
 */
package ru.telralor.mes.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.json.DataSource;
import app.data.json.JsonDataDaoImpl;

import login2.LoginDataDao;
import login2.LoginDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * createOpenHelper wires the delegate that builds, validates and opens the file, and the two
 * getters hand out the DAOs that work on its tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Both DAO fields are volatile so that the unlocked first check in the getters sees a DAO fully
  // built by another thread.
  private volatile DataSource _dataSource;

  private volatile LoginDataDao _loginDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 108 is the schema version; a file at a lower version is migrated up to it before use.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(108) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // json_data has the columns and key that Migration107To108 gives it, so a file created
        // here and one migrated from 107 pass the same validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `json_data` (`json_type` TEXT NOT NULL, `json_id` TEXT NOT NULL, `json` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`json_type`, `json_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginData` (`profileId` INTEGER NOT NULL, `login` TEXT NOT NULL, `passwordHash` TEXT NOT NULL, `passwordHashNoSalt` TEXT NOT NULL, `userData` TEXT NOT NULL, PRIMARY KEY(`profileId`))");
        // INSERT OR REPLACE keeps a single identity row however often this runs; Room compares the
        // stored hash with the one passed to the helper below when it opens the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'baf7349dee7b8cb01b039e3a168873c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; each registered callback is then told about the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `json_data`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginData`");
        // mCallbacks is null when no callback was registered, so each loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // DatabaseModule registers DatabaseCreateCallback here, which records version 108 as
        // migrated when the file is first created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The instance keeps the open database and starts change tracking on it before any onOpen
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped before migrations run, as Room does for every schema;
        // these tables use no FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The two key columns of json_data carry key positions 1 and 2, in PRIMARY KEY order.
        final HashMap<String, TableInfo.Column> _columnsJsonData = new HashMap<String, TableInfo.Column>(4);
        _columnsJsonData.put("json_type", new TableInfo.Column("json_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonData.put("json_id", new TableInfo.Column("json_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonData.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonData.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonData = new TableInfo("json_data", _columnsJsonData, _foreignKeysJsonData, _indicesJsonData);
        // read takes the table as it exists in the file; a missing table reads with no columns and
        // so fails the comparison.
        final TableInfo _existingJsonData = TableInfo.read(_db, "json_data");
        if (!_infoJsonData.equals(_existingJsonData)) {
          // The result carries both descriptions so the error shows the expected table next to the
          // one found; checking stops at the first table that differs.
          return new RoomOpenHelper.ValidationResult(false, "json_data(app.data.json.DataRecord).\n"
                  + " Expected:\n" + _infoJsonData + "\n"
                  + " Found:\n" + _existingJsonData);
        }
        final HashMap<String, TableInfo.Column> _columnsLoginData = new HashMap<String, TableInfo.Column>(5);
        // profileId alone is the key, at key position 1.
        _columnsLoginData.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginData.put("login", new TableInfo.Column("login", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginData.put("passwordHash", new TableInfo.Column("passwordHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginData.put("passwordHashNoSalt", new TableInfo.Column("passwordHashNoSalt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginData.put("userData", new TableInfo.Column("userData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginData = new TableInfo("LoginData", _columnsLoginData, _foreignKeysLoginData, _indicesLoginData);
        final TableInfo _existingLoginData = TableInfo.read(_db, "LoginData");
        if (!_infoLoginData.equals(_existingLoginData)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginData(login2.LoginDataEntity).\n"
                  + " Expected:\n" + _infoLoginData + "\n"
                  + " Found:\n" + _existingLoginData);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "baf7349dee7b8cb01b039e3a168873c0", "c899a74e4845395e292680a66469b89d");
    // The helper is given the context, the file name and the callback built above, and the factory
    // from the configuration creates it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, the tracker watches only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "json_data","LoginData");
  }

  @Override
  public void clearAllTables() {
    // Clearing must run off the main thread, and the call fails on it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so a failure leaves both tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `json_data`");
      _db.execSQL("DELETE FROM `LoginData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file
      // and VACUUM then shrinks it; VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO type is mapped to the type converters its implementation asks for.
    _typeConvertersMap.put(DataSource.class, JsonDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LoginDataDao.class, LoginDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs; the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are supplied, so a version change is handled only by the migrations given
    // in the configuration.
    return Arrays.asList();
  }

  @Override
  public DataSource getItemDao() {
    // The fast path reads the volatile field without locking; the second check inside the lock
    // stops two threads from building two DAOs, so each database instance holds at most one
    // JsonDataDaoImpl.
    if (_dataSource != null) {
      return _dataSource;
    } else {
      synchronized(this) {
        if(_dataSource == null) {
          _dataSource = new JsonDataDaoImpl(this);
        }
        return _dataSource;
      }
    }
  }

  @Override
  public LoginDataDao getAttachmentDao() {
    // Same pattern for LoginDataDao_Impl; both getters lock on the database instance itself.
    if (_loginDataDao != null) {
      return _loginDataDao;
    } else {
      synchronized(this) {
        if(_loginDataDao == null) {
          _loginDataDao = new LoginDataDao_Impl(this);
        }
        return _loginDataDao;
      }
    }
  }
}
