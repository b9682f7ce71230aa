/*
 * Collects the parameters sent when a lesson is started and turns them into a string map. A caller
 * loads values with fill from a GalriVia plus explicit ids, optionally resets them with
 * clear, then calls buildParams with a StartType. Only registration, subjectId, lessonId and
 * groupId reach that map. The other fields are only exposed through read-only getters. Calling
 * buildParams before fill yields just the client, client_version and start_type entries.
 */
package lesson.conduction

import android.os.Build
import ru.telralor.mes.lesson_conduction.model.GalriVia

class LessonStartParams {

    enum class StartType {
        LESSON, HOMEWORK, TRAINING, SELFTEST
    }

    private var registration: String? = null
    var subjectId: String? = null
        private set
    private var lessonId: String? = null
    private var groupId: String? = null
    var programId: Long? = null
        private set
    var courseId: Long? = null
        private set
    var parentId: Long? = null
        private set
    var specName: String? = null
        private set
    var calendarLessonId: Int? = null
        private set
    var sequenceNumber: Int? = null
        private set
    /**
     * Uses 0 rather than null as its unset value, which clear restores.
     */
    var mode: Int = 0
        private set

    /**
     * Entries whose value is null are dropped. For example, after clear the result is only client,
     * client_version and start_type.
     */
    fun buildParams(startType: StartType): Map<String, String> {
        val map = mapOf(
            "client" to "Android",
            "client_version" to Build.VERSION.SDK_INT.toString(),
            "registration" to registration,
            "subject_id" to subjectId,
            "start_type" to startType.name,
            "lesson_id" to lessonId,
            "group_id" to groupId
        )

        // LinkedHashMap keeps the entries in the order mapOf lists them.
        val params = LinkedHashMap<String, String>()

        // Parameters without a value are left out
        map.forEach { (key, value) ->
            if (value != null) {
                params[key] = value
            }
        }

        return params
    }

    fun clear() {
        registration = null
        subjectId = null
        lessonId = null
        groupId = null
        programId = null
        courseId = null
        parentId = null
        specName = null
        calendarLessonId = null
        sequenceNumber = null
        mode = 0
    }

    fun fill(
        conduction: GalriVia?,
        programId: Long,
        courseId: Long,
        parentId: Long,
        specName: String,
        sequenceNumber: Int,
        mode: Int
    ) {
        // A null conduction leaves every earlier value in place rather than clearing it.
        if (conduction == null) {
            return
        }
        // String templates render any value as text, null included, so these four fields are never
        // null after a non-null fill. They always pass buildParams' filter.
        registration = "${conduction.uuid}"
        subjectId = "${conduction.getSubjectId()}"
        lessonId = "${conduction.lessonTemplateId}"
        groupId = "${conduction.getGroupId()}"
        this.programId = programId
        this.courseId = courseId
        this.parentId = parentId
        this.specName = specName
        calendarLessonId = conduction.calendarLessonId
        this.sequenceNumber = sequenceNumber
        this.mode = mode
    }

}
