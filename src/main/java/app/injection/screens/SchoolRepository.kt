/*
 * Returns schools from SchoolCache and calls the API only when the cache is empty, writing the
 * fetched list back into the cache.
 */
package app.injection.screens

import api.MesApiService
import app.school.cache.SchoolCache
import io.reactivex.Single
import app.migration.mos.mes.mvp.models.SchoolDTO

class SchoolRepository(private val schoolCache: SchoolCache, private val api: MesApiService) {

    val schools: Single<List<SchoolDTO>>
        get() {
            val cached = schoolCache.getSchools()
            // An empty cache looks the same as an unloaded one, so every read calls the API while
            // the cache stays empty.
            return if (cached.isEmpty()) {
                loadSchools()
            } else {
                Single.just(cached)
            }
        }

    private fun loadSchools(): Single<List<SchoolDTO>> {
        return api.getSchools()
                .doOnSuccess { schoolCache.cacheSchools(it) }
    }
}
