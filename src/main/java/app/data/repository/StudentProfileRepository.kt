/*
 * Gives the mentor names of the current profile, fetching the student profile from a cache first
 * and from the API only on a miss. With no current profile it emits an empty list.
 */
package app.data.repository

import api.MesApiService
import app.content3.ProfileManager
import cache.StudentProfileCache
import io.reactivex.Single
import app.migration.mos.mes.mvp.models.StudentProfileDTO

class StudentProfileRepository(
    private val profileManager: ProfileManager,
    private val api: MesApiService,
    private val studentProfileCache: StudentProfileCache
) {

    fun getMentorNames(): Single<List<String>> =
        profileManager.profile2?.let { contact ->
            getStudentProfile(contact.getProfileId()).map {
                it.toMentorNames()
            }
        } ?: Single.just(emptyList())

    private fun StudentProfileDTO.toMentorNames(): List<String> =
        mentors
            ?.map {
                // A mentor without a name becomes an empty string, so the list keeps one entry per
                // mentor.
                it.name ?: ""
            }
            ?: emptyList()

    /**
     * The cache is checked when this method is called, not on subscription, and only a successful
     * API response is put into it.
     */
    private fun getStudentProfile(studentId: Int): Single<StudentProfileDTO> =
        studentProfileCache.getProfile(studentId)
            ?.let {
                Single.just(it)
            }
            ?: api.getStudentProfile(studentId)
                .doOnSuccess {
                    studentProfileCache.putProfile(it)
                }
}
