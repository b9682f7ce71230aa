/*
 * Turns a list of moderation history records into display rows ordered newest first. Each record's
 * createdAt text is parsed once, the records are sorted by that date, and each row is then built
 * from its own record plus the one after it in sorted order, which supplies the previous status.
 * Two private helpers turn the numeric status code into a status and the moderator's profile type
 * into a role label.
 */
package app.viewmodel.detail

import app.names.formatName
import ru.telralor.mes.library.core.repository.model.MaterialRenveNiaItemDTO
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Returns an empty list for null input. A record whose date can't be parsed keeps a null date,
 * which compareByDescending places after all dated records, and the stable sort keeps such records
 * in their input order.
 */
internal fun buildHistory(
    entries: List<MaterialRenveNiaItemDTO>?,
    currentUserId: Int,
): List<MaterialRenveNiaItemViewModel> {
    if (entries == null) return emptyList()

    // The trailing Z is a quoted literal, so the text must end with it, but it sets no zone; the
    // formatter is set to UTC to read the time.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    parser.timeZone = TimeZone.getTimeZone("UTC")
    val sorted = entries
        .map { entry ->
            val parsed = try {
                // Any failure here, whether a mismatched pattern or a missing value, is caught and
                // becomes a null date rather than dropping the record.
                parser.parse(entry.createdAt)
            } catch (e: Exception) {
                null
            }
            parsed to entry
        }
        .sortedWith(compareByDescending { it.first })

    val dayMonth = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("ru"))
    val dayOnly = SimpleDateFormat("dd MMM HH:mm", Locale("ru"))
    // Created once, so every row is compared against the same current instant.
    val calendar = Calendar.getInstance()

    // Because the list is sorted newest first, the neighbour at index + 1 is the older record; the
    // last row has none, so its previousStatus is null.
    return sorted.mapIndexed { index, (date, entry) ->
        val next = sorted.getOrNull(index + 1)

        val formatted = if (date != null) {
            // Dates within the current year are shown without the year
            val useDayOnly = DateUtils.compareField(calendar, date, Calendar.YEAR) == 0
            (if (useDayOnly) dayOnly else dayMonth).format(date)
        } else {
            ""
        }

        // Rows written by the current user get the fixed label instead of a role name.
        val changer = if (entry.moderatorUserId == currentUserId) "Вы" else profileTypeLabel(entry.moderatorProfileType)
        val author = formatName(entry.moderatorName, true)
        val reason = entry.rejectReason.orEmpty()

        MaterialRenveNiaItemViewModel(
            createdAt = formatted,
            status = entry.moderationStatus.toModerationStatus(),
            rejectReason = reason,
            moderatorName = author,
            moderatorType = changer,
            previousStatus = next?.second?.moderationStatus?.toModerationStatus(),
        )
    }
}

/**
 * Codes 1 to 4 map to the four known statuses; null and any other code give UNKNOWN.
 */
private fun Int?.toModerationStatus(): MaterialModerationStatus {
    return when (this) {
        1 -> MaterialModerationStatus.NEW
        2 -> MaterialModerationStatus.FOR_APPROVAL
        3 -> MaterialModerationStatus.ACCEPTED
        4 -> MaterialModerationStatus.REJECTED
        else -> MaterialModerationStatus.UNKNOWN
    }
}

/**
 * Null and empty types both give an empty label, while an unrecognized non-empty type gives a
 * dash.
 */
private fun profileTypeLabel(value: String?): String {
    return when (value.orEmpty()) {
        "TeacherProfile" -> "Учитель"
        "ContentDeveloperProfile" -> "Пользователь Библиотеки"
        "AdminProfile" -> "Администратор Системы"
        "MaterialModeratorProfile" -> "Модератор"
        "MethodologistProfile" -> "Старший модератор"
        "AdminSecurityProfile" -> "Администратор ИБ"
        "" -> ""
        else -> "-"
    }
}
