/*
 * Wraps a fragment factory call that passes an id together with a subject group view model.
 */
package app.fragments

import dorbelor.view.DorbeLorFragment
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel

public class SubjectGroupFragmentHolder(id: Long, subjectGroups: SubjectGroupViewModel) : BaseFragmentScreen<DorbeLorFragment>({ DorbeLorFragment.newInstance(id, subjectGroups) })
