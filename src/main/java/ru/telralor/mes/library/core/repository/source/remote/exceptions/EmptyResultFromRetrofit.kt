/*
 * Signals that a Retrofit call returned neither a response nor an error.
 */
package ru.telralor.mes.library.core.repository.source.remote.exceptions

class EmptyResultFromRetrofit : IllegalStateException("Error and response not received")
