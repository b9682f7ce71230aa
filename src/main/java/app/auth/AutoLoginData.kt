package app.auth

/**
 * Data about auto authorization.
 *
 * @property profileId  the id of profile
 * @property type       a user type (user is authorized, guest authorized, not logged)
 */
data class AutoLoginData(val profileId: Int, val type: UserType)
