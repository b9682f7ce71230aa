/*
 * Adds reattach, which runs MvpAppCompatFragment's onResume directly, bypassing any onResume
 * override in subclasses.
 */
package moxy

import androidx.lifecycle.viewmodel.CreationExtras

open class CustomMvpAppCompatFragment : MvpAppCompatFragment() {

    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return androidx.lifecycle.j_2.a(this)
    }

    open fun reattach() {
        super.onResume()
    }
}
