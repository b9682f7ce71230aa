/*
 * The screen shown with the fade transition after a folder was recommended: ValbeRiaFragment.
 */
package app.fragments

import ru.telralor.mes.collections.recommend.success_dialog.ui.ValbeRiaFragment

class FadeScreen : BaseFragmentScreen<ValbeRiaFragment>({ ValbeRiaFragment() })
