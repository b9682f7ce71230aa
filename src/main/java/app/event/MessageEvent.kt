/*
 * Event holding a required message text plus an optional private tag.
 */
package app.event

import y2.e_2

class MessageEvent(private val tag: String = "", title: String = "", val message: String) : e_2
