/*
 * Event mapping each textbook to a list of its textbook components.
 */
package app.event

import app.model.book.TextBook
import app.model.book.TextbookComponent
import com.github.terrakok.cicerone.Command

class UpdatesEvent(val updates: Map<TextBook, List<TextbookComponent>>) : Command
