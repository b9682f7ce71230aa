/*
 * Receives the result of checking which lesson components are still missing and moves the
 * GalriVia to its next state. With nothing missing, the next state depends on preview mode
 * and scenario. With missing components, the lifecycle either continues into loading or finishes,
 * and a dialog notification carrying the components is posted. Failures move the conduction to a
 * finished or failed state. State changes on the missing-components and failure paths are posted
 * to the main thread, while the empty path calls setState on whatever thread delivers onSuccess.
 */
package lesson.conduction

import android.util.Log
import app.logging.AppLogger
import app.model.book.TextbookComponent
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import ru.telralor.mes.api2.core.AsyncCallback
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra
import ru.telralor.mes.lesson_conduction.states.CheckingLessonInProgressState
import ru.telralor.mes.lesson_conduction.states.EnteringRoomState
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.LoadingComponentsState
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.PreparingToOpenActivityState
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.utils.exception.CannotLoadProperBaseVersionException

class LessonLoadingCallback(
  private val conduction: GalriVia,
  private val template: LessonTemplate
) : AsyncCallback<DefaultLoadingComponentsData> {
  override fun onSuccess(defaultLoadingComponentsData: DefaultLoadingComponentsData) {
    if (defaultLoadingComponentsData.isEmpty) {
      AppLogger.debug("Незагруженных компонентов нет", "LESSON_LIFECYCLE")
      // Preview wins over scenario: a preview with START_LESSON_BUTTON still goes straight to
      // preparing the activity.
      if (conduction.isPreview) {
        conduction.setState(
          PreparingToOpenActivityState(),
          "Подготавливаем данные ко входу в превью урока."
        )
      } else if (conduction.scenario == GalriVia.Scenario.START_LESSON_BUTTON) {
        conduction.setState(
          CheckingLessonInProgressState(CheckingLessonInProgressState.LessonCheckStage.DEFAULT),
          "Проверяем, идет ли уже урок (чтобы понять, будем присоединяться или начинать новый)."
        )
      } else {
        // All other scenarios take whatever state EnteringRoomState picks for entering a room.
        val enteringRoomState: MelsaNo = EnteringRoomState.create()
        conduction.setState(
          enteringRoomState, "Сценарий жизненного цикла: ${conduction.scenario}, входим в комнату."
        )
      }
    } else {
      AppLogger.debug(
        "Есть незагруженные компоненты, показываем диалог с загрузкой",
        "LESSON_LIFECYCLE"
      )
      App.getInstance().postToMainThread {
        // Only the relogin-reconnect scenario keeps the current conduction alive to load
        // components; every other scenario ends the lifecycle with the
        // SHOW_COMPONENTS_LOADING_DIALOG reason.
        if (conduction.scenario === GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER) {
          conduction.setState(
            LoadingComponentsState(), "Загружаем недостающие компоненты, сохраняя экземпляр ведения урока"
          )
        } else {
          conduction.setState(
            LifecycleFinishedState(LifecycleFinishedState.FinishReason.SHOW_COMPONENTS_LOADING_DIALOG),
            "Завершаем жизненный цикл урока ${conduction.lessonTemplateId}"
          )
        }
        // For START_LESSON_BUTTON the conduction's own groupId is used; otherwise it comes from
        // the calendar lesson, and -1 is sent when none is found.
        val groupId: Int =
          if (conduction.scenario === GalriVia.Scenario.START_LESSON_BUTTON) {
            conduction.getGroupId()
          } else {
            val calendarData = conduction.getCalendarLesson(false)
            if (calendarData != null) calendarData.groupId else -1
          }
        NotificationCenter.postNotification(
          NotificationEvent.SHOW_LESSON_COMPONENTS_DIALOG,
          ShowLessonDownloadDialogExtra(
            conduction.lessonTemplateId,
            defaultLoadingComponentsData,
            conduction.isPreview,
            groupId,
            false,
            conduction.evraLinModel
          )
        )
      }
    }
  }

  override fun onFailure(caught: Throwable) {
    AppLogger.error(
      "не удалось начать урок: $template", caught, "LESSON_LIFECYCLE"
    )
    App.getInstance().postToMainThread {
      // Only CannotLoadProperBaseVersionException finishes the lifecycle; any other failure goes
      // to the failed-operation state, with Log.WARN passed as the third setState argument.
      if (caught is CannotLoadProperBaseVersionException) {
        val bases = caught.bases
        conduction.setState(
          LifecycleFinishedState(LifecycleFinishedState.FinishReason.CANNOT_LOAD_BASES),
          "Загрузили базы " + TextbookComponent.joinVersions(bases) + ", а они все равно старой версии."
        )
      } else {
        conduction.setState(
          FailedToPerformOperationState(
            FailedToPerformOperationState.OperationKind.CHECKING_LESSON_COMPONENTS_FOR_TEACHER,
            null
          ),
          "Не удалось проверить загруженность компонентов.",
          Log.WARN
        )
      }
    }
  }
}
