/*
 * Finds the current academic year, fetching the year list from the API once and keeping it in
 * AcademicYearCache for later calls.
 */
package app.data.repository

import api.MesApiService
import app.optional.Optional
import cache.AcademicYearCache
import ext.rx.retryOnSslError
import io.reactivex.Single
import ru.telralor.mes.journal.core.model.AcademicYearDTO

/**
 * Репозиторий для работы с учебным годом
 */
class AcademicYearRepository(
    private val api: MesApiService,
    private val cache: AcademicYearCache
) {
    /**
     * Получает текущий учебный год
     */
    fun getCurrentYear(): Single<Optional<AcademicYearDTO?>> {
        // Picks the first year whose currentYear equals true, so a null flag counts as not
        // current; when no year matches, it wraps null in Optional.
        return getAcademicYears()
            .map { academicYearDTOs ->
                val currentYear = academicYearDTOs.firstOrNull { academicYearDTO ->
                    academicYearDTO.currentYear == true
                }
                Optional(currentYear)
            }
    }

    private fun getAcademicYears(): Single<List<AcademicYearDTO>> {
        // A cached list skips the network entirely. The lambda given to doOnSuccess stores a fetched list in
        // the cache, so later calls take the cached branch.
        val academicYears = cache.getYears()
        return if (academicYears != null) {
            Single.just(academicYears)
        } else {
            api.getAcademicYears().retryOnSslError().doOnSuccess { cache.setYears(it) }
        }
    }
}
