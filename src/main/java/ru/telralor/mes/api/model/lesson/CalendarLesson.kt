/*
 * Models a lesson read from serialized fields whose status changes only through setNewStatus,
 * which posts a CALENDAR_LESSON_STATUS_CHANGED notification on the main thread when the value
 * differs. A lesson template can be attached separately in a transient field.
 */
package ru.telralor.mes.api.model.lesson

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import ru.telralor.mes.app.App
import ru.telralor.mes.model.LessonTemplate

@Keep
data class CalendarLesson(
  @SerializedName("id") val id: Int,
  @SerializedName("name") val name: String?,
  @SerializedName("date") private val dateString: String,
  @SerializedName("group_id") val groupId: Int,
  @SerializedName("teacher_id") val teacherId: Int,
  @SerializedName("subject_id") var subjectId: Int,
  @SerializedName("lesson_template_id") val lessonTemplateId: Int,
  @SerializedName("status") private var privateStatus: Status,
  @SerializedName("mono") val mono: Boolean,
) {
  // The transient backing field is never read; the public status always mirrors the serialized one.
  @Transient
  var status = Status.NEW
    get() = privateStatus
    private set

  @Keep
  enum class Status {
    NEW,
    IN_PROGRESS,
    FINISHED
  }

  companion object {
    const val MONO_GROUP_ID = 0
  }

  fun setNewStatus(privateStatus: Status?) {
    // A null status leaves everything unchanged and skips even the log line.
    if (privateStatus == null) return

    // Compare before assigning so repeating a status, such as IN_PROGRESS then IN_PROGRESS,
    // notifies no one.
    val hasChanged = this.privateStatus != privateStatus
    this.privateStatus = privateStatus

    if (hasChanged) {
      val postStatusChanged = {
        NotificationCenter.postNotification(NotificationEvent.CALENDAR_LESSON_STATUS_CHANGED, this)
      }
      // Notifications are delivered on the main thread.
      if (App.isMainThread()) {
        postStatusChanged()
      } else {
        // Off the main thread the post is queued on the app handler, so listeners run after this
        // call returns.
        App.getInstance().handler.post { postStatusChanged() }
      }
    }
    // Logs every non-null call, changed or not, keyed by lessonTemplateId rather than id.
    Log.d("LESSON_LIFECYCLE", "setStatus, lessonId = $lessonTemplateId, status = $privateStatus")
  }

  @Transient private var lessonTemplate: LessonTemplate? = null

  fun getLessonTemplate() = lessonTemplate

  fun setLessonTemplate(value: LessonTemplate?) {
    lessonTemplate = value
  }
}
