/*
 * Supplies a screen that constructs NoContentFragment directly rather than through a factory
 * method.
 */
package app.fragments

import app.injection.members.NoContentFragment

class DictionaryScreen : BaseFragmentScreen<NoContentFragment>({ NoContentFragment() })
