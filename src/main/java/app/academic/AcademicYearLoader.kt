/*
 * Loads the current academic year from the repository and, through doOnSuccess, gives its id to the auth
 * cookie interceptor's aid field, with -1 when the result holds no year.
 */
package app.academic

import app.data.repository.AcademicYearRepository
import app.network.interceptors.AuthCookieInterceptor
import app.optional.Optional
import io.reactivex.Single
import ru.telralor.mes.journal.core.model.AcademicYearDTO

class AcademicYearLoader (
    private val repository: AcademicYearRepository,
    private val headerInterceptor: AuthCookieInterceptor
) {
    fun loadCurrentAcademicYear(): Single<Optional<AcademicYearDTO?>> {
        return repository.getCurrentYear()
            .doOnSuccess(::onAcademicYearLoaded)
    }

    private fun onAcademicYearLoaded(year: Optional<AcademicYearDTO?>) {
        // This always overwrites the previous aid, so a later empty Optional resets it to -1.
        headerInterceptor.setAid(year.value?.id ?: -1)
    }

}
