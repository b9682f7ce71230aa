/*
 * Room database implementation for a single reports table. It hands out one shared ReportDao2 as
 * its ReportDao. createOpenHelper builds the SQLite open helper from the configuration and an anonymous callback.
 * The callback's methods create the schema, drop it, record the opened database and check the
 * stored table against the expected one. The other overrides report the table name, empty the table, no
 * automatic migrations and one type-converter entry.
 */
package ru.telralor.mes.statistics.lrs.db;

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

import reports.ReportDao;
import reports.ReportDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LrsDatabase_Impl extends LrsDatabase {

    /**
     * Volatile, so a thread that skips the lock still sees a fully built DAO.
     */
    private volatile ReportDao reportDao;

    @Override
    public ReportDao lrsDao() {
        // The fast path needs no lock. The recheck inside the lock makes sure that even several
        // threads racing on the first call create only one ReportDao2.
        if (reportDao != null) {
            return reportDao;
        } else {
            synchronized(this) {
                if(reportDao == null) {
                    reportDao = new ReportDao2(this);
                }
                return reportDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Empty shadow-table and view maps, with "reports" as the only table name.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reports");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // Two identity strings are passed after the callback; the first is the same value that
        // createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // createAllTables creates reports with five non-null TEXT columns keyed by id, then writes the
                // identity row; IF NOT EXISTS and INSERT OR REPLACE make a rerun harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `reports` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `json_body` TEXT NOT NULL, `statistics_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83c7b33977e213fee6d2c5779f770e69')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops reports. Then, if mCallbacks is set, it calls onDestructiveMigration with the
                // same database on each callback, in list order.
                _db.execSQL("DROP TABLE IF EXISTS `reports`");
                if (LrsDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LrsDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < _size; i++) {
                        ((RoomDatabase.Callback) LrsDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Calls onCreate on each callback, in list order, when mCallbacks is set.
                if (LrsDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LrsDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < _size; i++) {
                        ((RoomDatabase.Callback) LrsDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores _db in mDatabase before calling internalInitInvalidationTracker and before
                // notifying each callback with onOpen, so both of those already see it.
                LrsDatabase_Impl.this.mDatabase = _db;
                LrsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LrsDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LrsDatabase_Impl.this.mCallbacks.size();
                    for(int i = 0; i < _size; i++) {
                        ((RoomDatabase.Callback) LrsDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of reports: five non-null TEXT columns, with no
                // foreign keys and no indices. id is the only column given 1 in the fourth
                // argument, which matches PRIMARY KEY(`id`) in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsReports = new HashMap<String, TableInfo.Column>(5);
                _columnsReports.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsReports.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsReports.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
                _columnsReports.put("json_body", new TableInfo.Column("json_body", "TEXT", true, 0, null, 1));
                _columnsReports.put("statistics_type", new TableInfo.Column("statistics_type", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReports = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReports = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReports = new TableInfo("reports", _columnsReports, _foreignKeysReports, _indicesReports);
                // Reads the live table from _db so that the two can be compared.
                final TableInfo _existingReports = TableInfo.read(_db, "reports");
                // Any difference in the columns or their settings fails the check. The message
                // names the entity class and prints both the expected and the found description.
                if (!_infoReports.equals(_existingReports)) {
                    return new RoomOpenHelper.ValidationResult(false, "reports(ru.telralor.mes.statistics.lrs.db.LrsReportEntity).\n"
                            + " Expected:\n" + _infoReports + "\n"
                            + " Found:\n" + _existingReports);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "83c7b33977e213fee6d2c5779f770e69", "8151d7f435d301dba1d87d7de5d9879f");
        // The builder is started from the configuration's context, then given its name and the
        // open callback; the configuration's open helper factory then builds the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
                .name(_configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Empties reports in one transaction, then checkpoints the write-ahead log and, outside
        // any transaction, vacuums the file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `reports`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecs) {
        // No automatic migrations are declared, and getRequiredAutoMigrationSpecs returns an empty set to match.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The only entry maps ReportDao to the list that ReportDao2.emptyClassList returns.
        _typeConvertersMap.put(ReportDao.class, ReportDao2.emptyClassList());
        return _typeConvertersMap;
    }
}
