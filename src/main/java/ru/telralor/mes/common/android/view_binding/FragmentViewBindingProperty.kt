/*
 * Specializes ViewBindingProperty without adding behavior of its own.
 */
package ru.telralor.mes.common.android.view_binding

import androidx.viewbinding.ViewBinding

class FragmentViewBindingProperty<T: ViewBinding>: ViewBindingProperty<T>() {

}
