/*
 * Stores StudentProfileDTO entries by id in an h_2 within the TimedCache window; on a stale read
 * it calls b() on the store and returns null.
 */
package cache

import r.h_2
import app.migration.mos.mes.mvp.models.StudentProfileDTO

class StudentProfileCache : TimedCache() {

    private val profiles = h_2<StudentProfileDTO>()

    fun getProfile(id: Int): StudentProfileDTO? {
        return if (isFresh()) this.profiles.h(id)
        else {
            this.profiles.b()
            null
        }
    }

    fun putProfile(profile: StudentProfileDTO) {
        if (profiles.m()) {
            touch()
        }
        profiles.o(profile.id, profile)
    }
}
