/*
 * Adds reattach, which runs MvpAppCompatFragment's onResume directly, bypassing any onResume
 * override in subclasses.
 */
package moxy

import androidx.lifecycle.viewmodel.CreationExtras

open class CustomMvpAppCompatFragment : MvpAppCompatFragment() {

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    open fun reattach() {
        super.onResume()
    }
}
