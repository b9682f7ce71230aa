/*
 * Wraps a fragment factory call that passes a possibly null lesson settings model straight
 * through.
 */
package app.fragments

import dorbelor.DorbeLorSettingsFragment
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel

public class EvraLinFragmentHolder(model: EvraLinModel?) : BaseFragmentScreen<DorbeLorSettingsFragment>({ DorbeLorSettingsFragment.newInstance(model) })
