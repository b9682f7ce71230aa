/*
 * Stores StudentProfileDTO entries by id in a SparseArrayCompat within the TimedCache window; on a stale read
 * it clears the store and returns null.
 */
package cache

import androidx.collection.SparseArrayCompat
import app.migration.mos.mes.mvp.models.StudentProfileDTO

class StudentProfileCache : TimedCache() {

    private val profiles = SparseArrayCompat<StudentProfileDTO>()

    fun getProfile(id: Int): StudentProfileDTO? {
        return if (isFresh()) this.profiles.get(id)
        else {
            this.profiles.clear()
            null
        }
    }

    fun putProfile(profile: StudentProfileDTO) {
        if (profiles.isEmpty) {
            touch()
        }
        profiles.put(profile.id, profile)
    }
}
