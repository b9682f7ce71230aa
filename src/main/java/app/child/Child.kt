/*
 * Immutable data class for one child, compared by all its fields.
 */
package app.child

import app.avatar.model.FullName

data class Child(
    val profileId: Int,
    val name: FullName,
    val className: String,
    val schoolName: String,
    val classLevelId: Int
)
