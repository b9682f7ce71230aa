/*
 * Runs ReportDao against an in-memory LrsDatabase that is built fresh for each test and closed
 * after it. Inserts replace by id, the update methods touch only the named row, countMatching runs
 * a raw count query and deleteAll empties the table.
 */
package reports

import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.statistics.lrs.db.LrsDatabase

/** The xAPI report store: LrsDatabase hands out ReportDao2 over the reports table. */
@RunWith(RobolectricTestRunner::class)
class ReportDao2Test {

    private lateinit var database: LrsDatabase
    private lateinit var dao: ReportDao

    @Before
    fun setUp() {
        // Main-thread queries are allowed because the tests call the DAO directly on the test
        // thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LrsDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = database.lrsDao()
    }

    @After
    fun tearDown() {
        database.close()
    }

    /**
     * Every report is of type "lesson" and, unless given otherwise, is NEW with timestamp t0 and
     * an empty JSON object.
     */
    private fun report(id: String, status: String = "NEW", timestamp: String = "t0", json: String = "{}") =
        LrsReportEntity(id, status, timestamp, json, "lesson")

    @Test
    fun storedReportsComeBackAndASecondInsertOfAnIdReplacesTheRow() {
        dao.insert(report("r1"))
        dao.insert(report("r2"))
        // Same id as the first insert, so the row is replaced and the count stays at 2.
        dao.insert(report("r1", status = "SENT", json = "{\"a\":1}"))

        // Sorted by id so the check does not depend on the order the query returns.
        val rows = dao.getAllReports().blockingGet().sortedBy { it.id }
        assertEquals(2L, dao.getCount())
        assertEquals(listOf("r1", "r2"), rows.map { it.id })
        assertEquals("SENT", rows[0].status)
        assertEquals("{\"a\":1}", rows[0].jsonBody)
        assertEquals("lesson", rows[0].statisticsType)
    }

    @Test
    fun updatesChangeOnlyTheNamedRowAndBindInTheOrderTheStoreCallsThem() {
        dao.insert(report("r1"))
        dao.insert(report("r2"))

        // Only r2's status changes; its timestamp t0 and body stay.
        dao.updateStatus("r2", "READY")
        // LrsReportStore passes id, timestamp, status, json body in this order.
        dao.updateReport("r1", "t1", "SENT", "{\"b\":2}")

        val rows = dao.getAllReports().blockingGet().associateBy { it.id }
        assertEquals(LrsReportEntity("r1", "SENT", "t1", "{\"b\":2}", "lesson"), rows["r1"])
        assertEquals(LrsReportEntity("r2", "READY", "t0", "{}", "lesson"), rows["r2"])
    }

    @Test
    fun updateReportCalledWithNamedArgumentsWritesEachValueToItsOwnColumn() {
        dao.insert(report("r1"))
        // With named arguments, each value has to reach the column of the same name.
        dao.updateReport(id = "r1", status = "SENT", timestamp = "t1", jsonBody = "{}")
        assertEquals(LrsReportEntity("r1", "SENT", "t1", "{}", "lesson"), dao.getAllReports().blockingGet().single())
    }

    @Test
    fun countMatchingReadsTheFirstColumnAndDeleteAllEmptiesTheTable() {
        dao.insert(report("r1", status = "READY"))
        dao.insert(report("r2", status = "READY"))
        dao.insert(report("r3", status = "NEW"))

        // The count is read from the first column of the single result row: two READY reports give
        // 2.
        val ready = SimpleSQLiteQuery("SELECT COUNT(*) FROM reports WHERE status = ?", arrayOf<Any>("READY"))
        assertEquals(2L, dao.countMatching(ready))
        // No matching row gives 0.
        assertEquals(0L, dao.countMatching(SimpleSQLiteQuery("SELECT COUNT(*) FROM reports WHERE status = ?", arrayOf<Any>("GONE"))))

        dao.deleteAll()
        assertEquals(0L, dao.getCount())
        // The emptied table returns an empty list.
        assertEquals(emptyList<LrsReportEntity>(), dao.getAllReports().blockingGet())
    }
}
