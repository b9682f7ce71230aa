/*
 * Extension helpers for Single: pairing a result with a dependent Single, subscribing while
 * ignoring both outcomes, filtering or mapping list results, flatMapping to a single-source
 * subtype, and resubscribing after SSL errors. Each wraps one operator, so its behaviour follows
 * that operator.
 */
package ext.rx

import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retry.RetryWhen
import javax.net.ssl.SSLException

/**
 * Специфичный комбинатор.
 *
 * - есть стретовый источник начального события.
 * - есть подпись на зависимое событие которое вызывается от начального события.
 * - объединяет два события в одну, вызывая его одновременно как только оба источника данных отработали.
 *
 * Будет ошибка, если любое из событий зарепортит ошибку.
 */
fun <S, D> Single<S>.zipWithDependent(dependant: (S) -> Single<D>): Single<Pair<S, D>> {
    // For a source of 5 and a dependant returning "x", the result is (5, "x"). If the source
    // fails, the dependant is never called.
    return flatMap { initialObj ->
        dependant.invoke(initialObj).map { dependentObj ->
            initialObj to dependentObj
        }
    }
}

/**
 * Тривиальный экстеншен: подписка, игнорирующая и результат, и ошибку.
 */
fun <T> Single<T>.subscribeIgnoring(): Disposable {
    // Both handlers are empty, so success and error values are dropped and only the Disposable is
    // returned.
    return subscribe(::onNextIgnored, ::onErrorIgnored)
}

private fun <T> onNextIgnored(obj: T) {
    // ignored
}

private fun onErrorIgnored(error: Throwable) {
    // ignored
}

/**
 * Экстеншен для фильтрования результатов коллекции.
 */
fun <T> Single<List<T>>.filterResults(predicate: (T) -> Boolean): Single<List<T>> {
    // Keeps the source order, and an empty list yields an empty list.
    return map { sourceList -> sourceList.filter(predicate) }
}

/**
 * flatMap с маппером, возвращающим подтип [SingleSource].
 */
fun <T, R, RSingle : SingleSource<R>> Single<T>.flatMapMapped(
        mapper: (T) -> RSingle
): Single<R> {
    // The RSingle type parameter lets the mapper return a concrete source subtype without a cast.
    return flatMap { sourceObj -> mapper.invoke(sourceObj) }
}

/**
 * Преобразование одного списка в другой.
 */
fun <F, T> Single<List<F>>.mapResults(transform: (F) -> T): Single<List<T>> {
    return map { sourceList -> sourceList.map { sourceObj -> transform.invoke(sourceObj) } }
}

/**
 * Повторяет подписку, если ошибка является [SSLException].
 */
fun <T> Single<T>.retryOnSslError(): Single<T> {
    // The predicate accepts only SSLException, and RetryWhen.matches decides how resubscription
    // proceeds.
    return retryWhen(RetryWhen.matches { retryOnError -> retryOnError is SSLException })
}
