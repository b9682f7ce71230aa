/*
 * Shortens a name to its first word plus a dotted initial for each later word, with the initials
 * after it or, optionally, before it.
 */
package app.names

/**
 * Выполняет общепринятое сокращение (или нет :-)) ФИО.
 * @param [name] Изначальная строка с ФИО
 * @param initialsFirst Ставить ли в начале инициалы или нет
 * @return Отформатированная строка
 */
fun formatName(name: String?, initialsFirst: Boolean = false): String {
    if(name.isNullOrBlank()) return ""

    // Splitting on single spaces leaves empty pieces where spaces repeat; filtering them out keeps
    // piece[0] from failing on an empty string.
    val nameParts = name.trim().split(' ').filterNot(String::isBlank)

    if(nameParts.isEmpty()) return ""

    val mainName = nameParts[0]

    // For "Aa Bb Cc" this gives "B.C.", so the result is "Aa B.C." or "B.C. Aa".
    val initials = nameParts
        .mapIndexed { index, piece ->
            if(index > 0) "${piece[0]}." else ""
        }.joinToString(separator = "", transform = { it })

    return if(initials.isBlank()) {
        mainName
    } else {
        if(initialsFirst) {
            "$initials $mainName"
        } else {
            "$mainName $initials"
        }
    }
}
