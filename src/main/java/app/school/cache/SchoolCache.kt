/*
 * Holds schools in memory by integer id while TimedCache reports them fresh; cacheSchools fills
 * the map and getSchools reads it.
 */
package app.school.cache

import android.util.SparseArray
import cache.TimedCache
import app.migration.mos.mes.mvp.models.SchoolDTO

class SchoolCache : TimedCache() {

    private val schoolsById = SparseArray<SchoolDTO>()

    fun getSchools(schoolIds: List<Int> = emptyList()): List<SchoolDTO> {
        if (isFresh()) {
            return if (schoolIds.isEmpty()) {
                ArrayList<SchoolDTO>(schoolsById.size()).apply {
                    for (index in 0 until schoolsById.size()) {
                        add(schoolsById.valueAt(index))
                    }
                }
            } else {
                ArrayList<SchoolDTO>(schoolIds.size).apply {
                    for (schoolID in schoolIds) {
                        // Unknown ids are skipped, so the result may be shorter than schoolIds.
                        schoolsById[schoolID]?.also { add(it) }
                    }
                }
            }
        }

        // Stale entries are dropped, so the next cacheSchools call sees an empty map and calls
        // touch().
        schoolsById.clear()

        return emptyList()
    }

    fun cacheSchools(roomList: List<SchoolDTO>) {
        // The timer is touched only on an empty map, so adding schools to a fresh cache does not
        // extend its life.
        if (schoolsById.size() == 0) {
            touch()
        }
        for (dto in roomList) {
            schoolsById.put(dto.id.toInt(), dto)
        }
    }
}
