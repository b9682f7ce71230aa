/*
 * Declares a report with an id and a mutable waiting-or-ready status.
 */
package xapi.statement

interface Reportable {
    val id: String
    var status: ReportStatus

    enum class ReportStatus {
        WAIT, READY
    }
}
