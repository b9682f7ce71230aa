/*
 * Converts the API's string moderation status into this enum, while apiValue holds the string for
 * each constant; any unrecognised value becomes UNKNOWN.
 */
package ru.telralor.mes.library.core.repository.model

enum class MaterialModerationStatus(val apiValue: String) {
    UNKNOWN(""),
    NEW("new"),
    FOR_APPROVAL("for_approval"),
    ACCEPTED("accepted"),
    REJECTED("rejected");

    companion object {
        private const val accepted = "accepted"
        private const val for_approval = "for_approval"
        private const val new = "new"
        private const val rejected = "rejected"

        fun fromApiValue(value: String?): MaterialModerationStatus {
            // Matching is exact and case-sensitive, so null, "" or "Accepted" all fall to UNKNOWN.
            return when (value) {
                "new" -> NEW
                "for_approval" -> FOR_APPROVAL
                "accepted" -> ACCEPTED
                "rejected" -> REJECTED
                else -> UNKNOWN
            }
        }
    }
}
