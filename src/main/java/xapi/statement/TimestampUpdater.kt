/*
 * Lets holders of a report update its timestamp without knowing its type.
 */
package xapi.statement

/**
 * Interface to update timestamps
 */
interface TimestampUpdater {
    fun updateTimestamp(timestamp: String)
}
