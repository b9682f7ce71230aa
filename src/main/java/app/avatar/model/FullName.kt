/*
 * Name parts, each defaulting to an empty string when omitted.
 */
package app.avatar.model

data class FullName(
	val firstName: String = "",
	val lastName: String = "",
	val patronymic: String = "",
	val shortName: String = ""
)
