/*
 * Hashes a typed password for the sign-in request (RequestSessionDTO password_hash and
 * password_hash2).
 *
 * NOTE: the hash the server expects is a server contract that is not in this source tree. What is
 * known from the callers: two hashes are sent, one salted and one not, and the unsalted one is 64
 * characters long (LoginPresenter.authorize halves it to 32), which fits a SHA-256 hex digest.
 * This class therefore uses SHA-256 (lower-case hex of the UTF-8 bytes); the salted variant hashes
 * salt + password with the salt given to the constructor, which is empty because the real salt is
 * unknown. Replace both with the server's algorithm before relying on password sign-in.
 */
package ru.telralor.mes.utils.session

import java.security.MessageDigest

class AuthUtils(private val salt: String = "") {

    fun hashPassword(password: String, salted: Boolean): String =
        sha256Hex(if (salted) salt + password else password)

    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
