/*
 * Defines two code-entry modes and parses them by exact, case-sensitive match on the constant
 * name. For example, "NEW_CODE" gives NEW_CODE, but "new_code" falls back to CHECK_CODE.
 */
package app.auth2

enum class CodeType {
    // для проверки проверочного кода
    CHECK_CODE,
    // для установки нового кода
    NEW_CODE;

    companion object {
        // неизвестное значение или null дают CHECK_CODE
        fun fromString(type: String?): CodeType {
            for (codeType in values()) {
                if (codeType.name == type) {
                    return codeType
                }
            }

            return CHECK_CODE;
        }
    }
}
