/*
 * Wraps a fragment factory call that takes no arguments.
 */
package app.fragments

import ru.telralor.mes.profile.help.ui.HelpFragment

public class NoArgFragmentHolder : BaseFragmentScreen<HelpFragment>({ HelpFragment.create() })
