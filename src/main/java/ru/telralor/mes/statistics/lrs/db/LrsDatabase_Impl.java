/*
 * Room database implementation for a single reports table. It hands out one shared ReportDao2 as
 * its ReportDao. h builds the SQLite open helper from the configuration and an anonymous callback.
 * The callback's methods create the schema, drop it, record the opened database and check the
 * stored table against the expected one. The other overrides report the table name, no automatic
 * migrations and one type-converter entry.
 */
package ru.telralor.mes.statistics.lrs.db;

import androidx.room.h0_2;
import androidx.room.i0_2;
import androidx.room.i_2;
import androidx.room.o_2;

import d1.g_2;
import d1.h_2;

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
    protected o_2 g() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Empty shadow-table and view maps, with "reports" as the only table name.
        return new o_2(this, _shadowTablesMap, _viewTables, "reports");
    }

    @Override
    protected h_2 h(i_2 _configuration) {
        // Two identity strings are passed after the callback; the first is the same value that a
        // writes into room_master_table.
        final i0_2 _openCallback = new i0_2(_configuration, new i0_2.a_2(5) {
            @Override
            public void a(g_2 _db) {
                // a creates reports with five non-null TEXT columns keyed by id, then writes the
                // identity row; IF NOT EXISTS and INSERT OR REPLACE make a rerun harmless.
                _db.t("CREATE TABLE IF NOT EXISTS `reports` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `json_body` TEXT NOT NULL, `statistics_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83c7b33977e213fee6d2c5779f770e69')");
            }

            @Override
            public void b(g_2 _db) {
                // b drops reports. Then, if h is set, it calls b with the same database on each
                // element of h, in list order.
                _db.t("DROP TABLE IF EXISTS `reports`");
                if (LrsDatabase_Impl.this.h != null) {
                    final int _size = LrsDatabase_Impl.this.h.size();
                    for(int i = 0; i < _size; i++) {
                        ((h0_2.b_2) LrsDatabase_Impl.this.h.get(i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(g_2 _db) {
                // c calls a on each element of h, in list order, when h is set.
                if (LrsDatabase_Impl.this.h != null) {
                    final int _size = LrsDatabase_Impl.this.h.size();
                    for(int i = 0; i < _size; i++) {
                        ((h0_2.b_2) LrsDatabase_Impl.this.h.get(i)).a(_db);
                    }
                }
            }

            @Override
            public void d(g_2 _db) {
                // d stores _db in a before calling v and before notifying each element of h with
                // c, so both of those already see the stored database.
                LrsDatabase_Impl.this.a = _db;
                LrsDatabase_Impl.this.v(_db);
                if (LrsDatabase_Impl.this.h != null) {
                    final int _size = LrsDatabase_Impl.this.h.size();
                    for(int i = 0; i < _size; i++) {
                        ((h0_2.b_2) LrsDatabase_Impl.this.h.get(i)).c(_db);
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
                // g builds the expected shape of reports: five non-null TEXT columns, with no
                // foreign keys and no indices. id is the only column given 1 in the fourth
                // argument, which matches PRIMARY KEY(`id`) in a.
                final HashMap<String, b1.g_2.a_2> _columnsReports = new HashMap<String, b1.g_2.a_2>(5);
                _columnsReports.put("id", new b1.g_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsReports.put("status", new b1.g_2.a_2("status", "TEXT", true, 0, null, 1));
                _columnsReports.put("timestamp", new b1.g_2.a_2("timestamp", "TEXT", true, 0, null, 1));
                _columnsReports.put("json_body", new b1.g_2.a_2("json_body", "TEXT", true, 0, null, 1));
                _columnsReports.put("statistics_type", new b1.g_2.a_2("statistics_type", "TEXT", true, 0, null, 1));
                final HashSet<b1.g_2.b_2> _foreignKeysReports = new HashSet<b1.g_2.b_2>(0);
                final HashSet<b1.g_2.d_2> _indicesReports = new HashSet<b1.g_2.d_2>(0);
                final b1.g_2 _infoReports = new b1.g_2("reports", _columnsReports, _foreignKeysReports, _indicesReports);
                // Reads the live table from _db so that the two can be compared.
                final b1.g_2 _existingReports = b1.g_2.a(_db, "reports");
                // Any difference in the columns or their settings fails the check. The message
                // names the entity class and prints both the expected and the found description.
                if (!_infoReports.equals(_existingReports)) {
                    return new i0_2.b_2(false, "reports(ru.telralor.mes.statistics.lrs.db.LrsReportEntity).\n"
                            + " Expected:\n" + _infoReports + "\n"
                            + " Found:\n" + _existingReports);
                }
                return new i0_2.b_2(true, null);
            }
        }, "83c7b33977e213fee6d2c5779f770e69", "8151d7f435d301dba1d87d7de5d9879f");
        // The builder is started from the configuration's b, then given its c and the open
        // callback; the configuration's a then builds the helper.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(_configuration.b)
                .c(_configuration.c)
                .b(_openCallback)
                .a();
        final h_2 _helper = _configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<a1.b_2> j(Map<Class<? extends a1.a_2>, a1.a_2> _autoMigrationSpecs) {
        // No automatic migrations are declared, and o returns an empty set to match.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends a1.a_2>> o() {
        final HashSet<Class<? extends a1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The only entry maps ReportDao to the list that ReportDao2.emptyClassList returns.
        _typeConvertersMap.put(ReportDao.class, ReportDao2.emptyClassList());
        return _typeConvertersMap;
    }
}
