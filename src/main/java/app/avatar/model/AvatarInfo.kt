/*
 * Avatar colour id and letter; isGuest defaults to false.
 */
package app.avatar.model

data class AvatarInfo(
        val colorId: Int,
        val letter: Char,
        val isGuest: Boolean = false
)
