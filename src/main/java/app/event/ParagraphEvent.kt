/*
 * Event whose only payload is a single book paragraph.
 */
package app.event

import ru.telralor.mes.BookParagraph
import y2.e_2

class ParagraphEvent(val paragraph: BookParagraph) : e_2
