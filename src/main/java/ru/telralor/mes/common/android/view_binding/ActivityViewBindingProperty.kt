package ru.telralor.mes.common.android.view_binding

import androidx.viewbinding.ViewBinding

/**
 *
 * Копирует [FragmentViewBindingProperty]
 */
class ActivityViewBindingProperty<T: ViewBinding>: ViewBindingProperty<T>() {

}
