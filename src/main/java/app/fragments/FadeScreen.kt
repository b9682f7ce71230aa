/*
 * A plain placeholder screen shown with the fade transition; the tree holds no other fragment for it.
 */
package app.fragments

import app.injection.members.NoContentFragment

class FadeScreen : BaseFragmentScreen<NoContentFragment>({ NoContentFragment() })
