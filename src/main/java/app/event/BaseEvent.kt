/*
 * Open base event class whose subclasses all inherit its Command supertype.
 */
package app.event

import com.github.terrakok.cicerone.Command

open class BaseEvent : Command
