/*
 * Holds a lifecycle and a ViewBinding instance and, as a lifecycle observer, drops both references
 * when the observed lifecycle reaches ON_DESTROY.
 */
package ru.telralor.mes.common.android.view_binding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

/**
 * Базовый класс для биндинга,
 * используются лишь методы жизненного цикла
 *
 */
open class ViewBindingProperty<T: ViewBinding>: LifecycleObserver {

    /**
     * Передаем жизненный цикл
     *
     */
    private var lifecycle: Lifecycle? = null

    /**
     * Переданный инстанс биндинга
     *
     */
    private var binding: T? = null


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Called while lifecycle is still set, because the safe call would do nothing once the
        // field is nulled on the next line.
        lifecycle?.removeObserver(this)
        lifecycle = null
        binding = null
    }
}
