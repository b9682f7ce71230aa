/*
 * Event mapping each textbook to a list of its textbook components.
 */
package app.event

import app.model.book.TextBook
import app.model.book.TextbookComponent
import y2.e_2

class UpdatesEvent(val updates: Map<TextBook, List<TextbookComponent>>) : e_2
