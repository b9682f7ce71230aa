/*
 * Supplies a screen that builds ContentEntryFragment for one ContentEntry, passed straight to
 * newInstance.
 */
package app.fragments

import lesson2.ContentEntryFragment
import ru.telralor.mes.book_content.model.ContentEntry

class EntryDetailsScreen(entry: ContentEntry) :
    BaseFragmentScreen<ContentEntryFragment>({ ContentEntryFragment.newInstance(entry) })
