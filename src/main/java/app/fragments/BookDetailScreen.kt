/*
 * Screen that builds BookDetailFragment for the given id on each request.
 */
package app.fragments

import app.detail.ui.BookDetailFragment

class BookDetailScreen(id: Long) : BaseFragmentScreen<BookDetailFragment>({
    BookDetailFragment.newInstance(id)
})
