/*
 * One stored report row with its status, timestamp, JSON body and statistics type.
 */
package reports

data class LrsReportEntity(
    val id: String,
    val status: String,
    val timestamp: String,
    val jsonBody: String,
    val statisticsType: String
) {

    companion object
}
