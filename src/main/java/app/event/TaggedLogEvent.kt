/*
 * Log event holding a tag, an integer level and the message text.
 */
package app.event

class TaggedLogEvent(val tag: String, val level: Int, val message: String) : BaseEvent()
