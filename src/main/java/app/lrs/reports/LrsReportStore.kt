/*
 * Persists LRS report entities through the database DAO and reads stored rows back as
 * LrsReportWrapper objects. Each Reportable is serialized to JSON with Gson before it is written.
 * A save first checks the row count and may clear the table, then inserts the new row. Updates and
 * status changes go through DAO calls keyed by report id. Deletion builds a raw SQL statement that
 * matches pairs of id and timestamp.
 */
package app.lrs.reports

import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Maybe
import reports.LrsReportEntity
import ru.telralor.mes.statistics.lrs.db.LrsDatabase
import xapi.statement.LrsReportWrapper
import xapi.statement.Reportable

private const val MAX_REPORT_COUNT = 1000L

// Экранирует значение для строкового литерала SQL
private fun Any?.escapeQuotes(): String = toString().replace("'", "''")

class LrsReportStore(
    private val database: LrsDatabase,
) {

    // The DAO is taken from the database only on the first access through dao.
    private val reportsDao = lazy { database.lrsDao() }

    // UPPER_CAMEL_CASE writes a field named status as Status in the stored JSON.
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()

    private fun List<LrsReportEntity>.wrap(): List<LrsReportWrapper> =
        map { LrsReportWrapper.create(it) }

    private val dao
        get() = reportsDao.value

    private fun trimReportsIfNeeded() {
        // This clears every row, not just the oldest ones: with 1001 stored reports, the next save
        // empties the table before it inserts.
        if(dao.getCount() > MAX_REPORT_COUNT) {
            dao.deleteAll()
        }
    }

    @Synchronized
    fun deleteReports(reports: List<LrsReportWrapper>) {
        // Each report adds one parenthesized id-and-timestamp condition, so two reports give
        // "(...) or (...)". Both values pass through escapeQuotes so that a quote inside them
        // stays part of the literal.
        val ids = reports.joinToString(" or ") {
            "(id = '${it.id.escapeQuotes()}' and timestamp = '${it.timestamp.escapeQuotes()}') "
        }
        val query = SimpleSQLiteQuery("DELETE FROM reports WHERE $ids")
        dao.countMatching(query)
    }

    fun getAllReports(): Maybe<List<LrsReportWrapper>> = dao.getAllReports().map { it.wrap() }

    fun saveReport(report: Reportable, timestamp: String, statType: String) {
        trimReportsIfNeeded()
        dao.insert(
            LrsReportEntity(
                id = report.id,
                status = report.status.name,
                timestamp = timestamp,
                jsonBody = gson.toJson(report),
                statisticsType = statType
            )
        )
    }

    fun updateReport(report: Reportable, timestampNow: String) {
        dao.updateReport(report.id, timestampNow, report.status.name, gson.toJson(report))
    }

    fun markReportReady(wrapper: LrsReportWrapper) {
        dao.updateStatus(wrapper.id, Reportable.ReportStatus.READY.name)
    }
}
