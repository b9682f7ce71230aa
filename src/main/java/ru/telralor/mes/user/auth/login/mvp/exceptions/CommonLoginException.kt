/*
 * A login failure that carries a message, with a generic text as the default.
 */
package ru.telralor.mes.user.auth.login.mvp.exceptions

class CommonLoginException(msg: String = "Unknown logical exception") : Exception(msg)
