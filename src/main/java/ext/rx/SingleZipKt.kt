/*
 * Runs a flowable and starts a dependent flowable from each emitted value. Each dependent item is
 * paired with the value that produced it, and an error from either source fails the result.
 */
package ext.rx

import io.reactivex.Flowable

/**
 * Специфичный комбинатор.
 *
 * - есть стретовый источник начального события.
 * - есть подпись на зависимое событие которое вызывается от начального события.
 * - объединяет два события в одну, вызывая его одновременно как только оба источника данных отработали.
 *
 * Будет ошибка, если любое из событий зарепортит ошибку.
 */
fun <S, D> Flowable<S>.dependingZip(dependant: (S) -> Flowable<D>): Flowable<Pair<S, D>> {
    // For a source value 1 and a dependant emitting a then b, this emits (1, a) and then (1, b).
    return flatMap { initialObj ->
        dependant.invoke(initialObj).map { dependentObj ->
            initialObj to dependentObj
        }
    }
}
