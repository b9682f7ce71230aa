/*
 * Keeps a FeedInteractor in a private field and exposes no members of its own.
 */
package feed

import app.di7.MaterialPresetsProvider

class FeedInteractorHolder(
    private val feedInteractor: MaterialPresetsProvider
)
