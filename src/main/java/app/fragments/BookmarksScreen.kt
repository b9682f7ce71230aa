/*
 * Bookmarks of a filter in a context: the tree holds no bookmarks fragment, so it shows the no-content screen.
 */
package app.fragments

import app.injection.members.NoContentFragment

class BookmarksScreen(filterId: Long, contextId: Long) : BaseFragmentScreen<NoContentFragment>({ NoContentFragment() })
