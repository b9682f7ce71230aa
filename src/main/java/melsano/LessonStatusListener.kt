/*
 * Turns lesson state changes into LRS statistics reports. onStatusChanged returns early unless
 * there is a current user profile and the current profile has a school. It then routes the new
 * state to the teacher handler, the student handler, or both. Open report handles are kept in
 * reportHandles, keyed by a role tag. A report is started when an activity opens and finished
 * through its end id when the student leaves, the lesson breaks, or the lifecycle finishes.
 */
package melsano

import app.content3.ProfileManager
import app.melsano.EmptyMelsaNoListener
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import session.AppSettings

class LessonStatusListener(
    private val lrsStatisticsSender: LrsStatisticsSender
) : EmptyMelsaNoListener() {

    /**
     * Holds at most one handle per tag, "TEACHER_LESSON" or "STUDENT_PARTICIPATED_IN_LESSON". A
     * new start for a tag replaces the stored handle.
     */
    private val reportHandles = HashMap<String, LrsStatisticsSender.ReportIds?>()

    override fun onStatusChanged(conduction: GalriVia, oldState: MelsaNo, newState: MelsaNo) {
        val userProfile = ProfileManager.currentProfile ?: return
        val profile = AppSettings.getInstance().getCurrentProfile()
        // Reports are only sent for profiles attached to a school
        if (profile?.school == null) return
        // The two checks are independent, so a profile that is both teacher and pupil runs both
        // handlers for the same state.
        if (userProfile.isTeacher) {
            handleTeacherState(newState, conduction)
        }
        if (userProfile.isPupil) {
            handleStudentState(newState, conduction)
        }
    }

    private fun handleTeacherState(state: MelsaNo, conduction: GalriVia) {
        if (state.getState() == MelsaNoType.OPENING_ACTIVITY &&
            (conduction.isInitiatedLessonStart() || conduction.isPreview)
        ) {
            // A teacher report starts only for a lesson whose start was initiated, or for a
            // preview.
            reportHandles["TEACHER_LESSON"] = lrsStatisticsSender.startLessonReport(conduction)
        } else if (state.getState() == MelsaNoType.LIFECYCLE_FINISHED) {
            releaseHandle("TEACHER_LESSON")
            reportHandles.remove("TEACHER_LESSON")
        }
    }

    private fun handleStudentState(state: MelsaNo, conduction: GalriVia) {
        if (state.getState() == MelsaNoType.OPENING_ACTIVITY) {
            reportHandles["STUDENT_PARTICIPATED_IN_LESSON"] =
                lrsStatisticsSender.continueLessonReport(conduction, reportHandles["STUDENT_PARTICIPATED_IN_LESSON"])
        } else if (state.getState() == MelsaNoType.WRECKLY_BROKEN || state.getState() == MelsaNoType.LEAVING_ROOM) {
            // On a broken lesson or leaving the room, the report is finished but its handle stays
            // in the map, so a later OPENING_ACTIVITY passes it back to continueLessonReport.
            releaseHandle("STUDENT_PARTICIPATED_IN_LESSON")
        } else if (state.getState() == MelsaNoType.LIFECYCLE_FINISHED) {
            releaseHandle("STUDENT_PARTICIPATED_IN_LESSON")
            reportHandles.remove("STUDENT_PARTICIPATED_IN_LESSON")
        }
    }

    /**
     * Does nothing when the tag has no handle or the handle has no end id. It never removes the
     * entry itself; callers do that.
     */
    private fun releaseHandle(tag: String) {
        val handle = reportHandles[tag]
        val endId = handle?.endId
        if (endId != null) {
            lrsStatisticsSender.finishOpenReport(endId)
        }
    }

    companion object
}
