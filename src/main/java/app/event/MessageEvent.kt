/*
 * Event holding a required message text plus an optional private tag.
 */
package app.event

import com.github.terrakok.cicerone.Command

class MessageEvent(private val tag: String = "", title: String = "", val message: String) : Command
