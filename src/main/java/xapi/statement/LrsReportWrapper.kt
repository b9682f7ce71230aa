/*
 * Copies a stored LrsReportEntity's fields one-to-one into an immutable value object, with statType
 * kept private.
 */
package xapi.statement

import reports.LrsReportEntity

data class LrsReportWrapper(val id: String, val timestamp: String, private val statType: String, val jsonBody: String, val status: String) {

    companion object Factory {

        // Обертка
        fun create(entity: LrsReportEntity): LrsReportWrapper {
            // Arguments are positional, so statisticsType must stay third to land in statType.
            return LrsReportWrapper(
                    entity.id,
                    entity.timestamp,
                    entity.statisticsType,
                    entity.jsonBody,
                    entity.status)
        }
    }

}
