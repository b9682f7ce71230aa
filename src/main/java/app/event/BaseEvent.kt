/*
 * Open base event class whose subclasses all inherit its e_2 supertype.
 */
package app.event

import y2.e_2

open class BaseEvent : e_2
