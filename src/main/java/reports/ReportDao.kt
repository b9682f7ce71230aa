/*
 * Storage operations on LrsReportEntity rows: counting all or matching rows, inserting, updating
 * by id, deleting all and listing.
 */
package reports

import d1.j_2
import ja.l_2

interface ReportDao {

    fun getCount(): Long

    fun updateStatus(id: String, status: String)

    fun insert(report: LrsReportEntity)

    fun deleteAll()

    fun countMatching(query: j_2?): Long

    fun updateReport(id: String, status: String, timestamp: String, jsonBody: String)

    fun getAllReports(): l_2<List<LrsReportEntity>>
}
