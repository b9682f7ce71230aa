/*
 * Wraps a fragment factory call that passes the given id.
 */
package app.fragments

import app.detail.ui.AtomicDetailedFragment3

public class IdFragmentHolder(id: Long) : BaseFragmentScreen<AtomicDetailedFragment3>({
    AtomicDetailedFragment3.newInstance(id)
})
