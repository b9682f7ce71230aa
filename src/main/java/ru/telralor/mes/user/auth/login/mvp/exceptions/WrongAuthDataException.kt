/*
 * Signals wrong authentication data and carries no message or cause.
 */
package ru.telralor.mes.user.auth.login.mvp.exceptions

class WrongAuthDataException : Exception()
