/*
 * Turns lookups on the app or session component into Lazy values, so the component is read only on
 * first use and properties can be declared before it is built. isSessionReady lets callers check
 * in advance whether a session-level lookup can succeed.
 */
package app.di4

import app.delegates.lazyDelegate
import app.di5.AppComponent
import app.di5.PresenterComponent

/**
 * Утилиты для создания ленивых зависимостей из компонентов приложения.
 */
object LazyDependencies {

    /**
     * Создаёт ленивую зависимость из PresenterComponent.
     * Component получается при первом обращении к свойству и должен к этому моменту существовать.
     */
    inline fun <T> lazyScreenComponent(crossinline func: (PresenterComponent) -> T): Lazy<T> {
        return lazyDelegate {
            // The !! throws NullPointerException if sessionComponent is still null when the value
            // is first read. Checking isSessionReady beforehand avoids this.
            func(AppComponentHolder.appComponent.sessionCache.getSessionComponent()!!)
        }
    }

    /**
     * Создаёт ленивую зависимость из AppComponent.
     */
    inline fun <T> lazyAppComponent(crossinline func: (AppComponent) -> T): Lazy<T> {
        return lazyDelegate {
            func(AppComponentHolder.appComponent)
        }
    }

    /**
     * Проверяет, что PresenterComponent доступен (сессия инициализирована).
     */
    val isSessionReady: Boolean
        get() = AppComponentHolder.appComponent?.sessionCache?.getSessionComponent() != null
}
