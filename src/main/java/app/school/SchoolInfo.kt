/*
 * Holds a school's id, user type and names; only the short name is public.
 */
package app.school

import ru.telralor.mes.api2.Profiles

class SchoolInfo(
    /** Идентификатор школы */
    val schoolId: Int,
    val userType: Profiles.UserType,
    /** Имя школы */
    private val schoolName: String,
    /** Короткое имя школы */
    val schoolShortName: String
)
