/*
 * Event whose only payload is a single book paragraph.
 */
package app.event

import ru.telralor.mes.BookParagraph
import com.github.terrakok.cicerone.Command

class ParagraphEvent(val paragraph: BookParagraph) : Command
