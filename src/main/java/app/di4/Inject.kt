/*
 * The lazy lookups that screens and views declare as property delegates: injectSingleton reads the
 * app component, injectSession the session's PresenterComponent, both on first use, through
 * LazyDependencies.
 */
package app.di4

import app.di5.AppComponent
import app.di5.PresenterComponent

inline fun <T> injectSingleton(crossinline func: AppComponent.() -> T): Lazy<T> =
    LazyDependencies.lazyAppComponent { it.func() }

inline fun <T> injectSession(crossinline func: PresenterComponent.() -> T): Lazy<T> =
    LazyDependencies.lazyScreenComponent { it.func() }

fun isSessionReady(): Boolean = LazyDependencies.isSessionReady
