/*
 * Storage operations on LrsReportEntity rows: counting all or matching rows, inserting, updating
 * by id, deleting all and listing.
 */
package reports

import androidx.sqlite.db.SupportSQLiteQuery
import io.reactivex.Maybe

interface ReportDao {

    fun getCount(): Long

    fun updateStatus(id: String, status: String)

    fun insert(report: LrsReportEntity)

    fun deleteAll()

    fun countMatching(query: SupportSQLiteQuery?): Long

    fun updateReport(id: String, timestamp: String, status: String, jsonBody: String)

    fun getAllReports(): Maybe<List<LrsReportEntity>>
}
