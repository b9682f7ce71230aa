/*
 * Keeps a FeedInteractor in a private field and exposes no members of its own.
 */
package feed

import app.di7.FeedInteractor

class FeedInteractorHolder(
    private val feedInteractor: FeedInteractor
)
