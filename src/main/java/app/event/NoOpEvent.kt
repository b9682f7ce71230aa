/*
 * Event subclass that carries no data beyond its own type.
 */
package app.event

class NoOpEvent : BaseEvent()
