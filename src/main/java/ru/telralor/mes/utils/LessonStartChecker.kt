/*
 * Decides whether a lesson may be started now. It returns the first LessonStartStatus that blocks
 * the start, checked in a fixed order: role, template still loading, missing template, entity
 * dependencies, network, jabber connection and login, a pending finish, then existing conductions.
 * OK is returned only when every check passes and no conduction exists. Because callers see just
 * one status, the order decides which problem is reported. For example, a non-teacher profile with
 * no network gets WRONG_ROLE, not NO_NETWORK.
 */
package ru.telralor.mes.utils

import app.entity.EntityDependencies
import app.logging.AppLogger
import app.content3.ProfileManager
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.model.LessonTemplate
import session.AppSettings

class LessonStartChecker(private val profileManager: ProfileManager) :
    LessonStartStatus.LessonStartResolver {

    override fun resolveStatus(
        template: LessonTemplate?,
        isLoadingLessonTemplate: Boolean
    ): LessonStartStatus {
        // Проверяем, что роль пользователя позволяет ему стартовать уроки
        val profile = profileManager.profile2
        // A null profile skips the role check, so only a known profile without the teacher or
        // content-developer role is refused here.
        if (profile != null && !profile.isTeacherOrContentDev()) {
            return LessonStartStatus.WRONG_ROLE
        }
        // Проверяем, что lessonTemplate ещё грузится
        else if (isLoadingLessonTemplate) {
            return LessonStartStatus.IS_LOADING_LESSON_TEMPLATE
        }
        // Проверяем, что lessonTemplate не загрузился
        else if (template == null) {
            return LessonStartStatus.LESSON_TEMPLATE_IS_NULL
        }
        val dependencies = EntityDependencies.EMPTY
        // Проверяем, что хотя бы одна зависимость недоступна
        // для проведения урока
        if (dependencies.hasUnavailable()) {
            return LessonStartStatus.ENTITIES_ARE_UNAVAILABLE
        }
        // Проверяем, что все зависимости успели загрузиться
        return if (!dependencies.isAvailable()) LessonStartStatus.ENTITIES_ARE_LOADING else if (!App.getInstance()
                .isNetworkAvailable() ) LessonStartStatus.NO_NETWORK else {
            val isLoggedIn = profileManager.isLoggedIn
            // A null client gives NO_JABBER. With a client, a logged-in user needs it connected,
            // while a logged-out user passes whether or not it is connected.
            val jClient = AppSettings.getInstance().getjClient()
            // Если пользователь залогинен, то дополнительно требуется соединение
            // с jabber-сервером, чтобы урок начал проводиться
            if (jClient != null && (jClient.isConnected() || !isLoggedIn)) {
                // Если пользователь залогинен, но не вошёл в jabber,
                // проводить урок нельзя
                if (!jClient.isLogonInJabber && isLoggedIn) {
                    LessonStartStatus.NO_JABBER_LOGIN
                }
                // Если наш урок ожидает завершения, дальше проводить нельзя
                else if (App.getInstance().isWaiting(template.id)) LessonStartStatus.IS_WAITING_FOR_LESSON_FINISH else {
                    // Conductions can be inspected only when a presenter component exists. Without
                    // one, the lesson is reported as unavailable and a warning is logged.
                    val presenterComponent = App.getAppComponent().sessionCache.getSessionComponent()

                    if (presenterComponent == null) {
                        AppLogger.warn(
                            "Пытаемся получить GalriViaManager за пределами sessionScope",
                            "LESSON_LIFECYCLE"
                        )
                        return LessonStartStatus.ENTITIES_ARE_UNAVAILABLE
                    }
                    val galriViaManager = presenterComponent.galriViaManager
                    // Проверяем проводимые уроки, относящиеся к тому же уроку,
                    // который хотим стартовать
                    for (conduction in galriViaManager.findByLessonTemplateId(template.id)) {
                        // A blocking, non-preview conduction of the same template means this
                        // lesson is already being started.
                        if (isBlockingConduction(conduction) && !conduction.isPreview) {
                            return LessonStartStatus.IS_STARTING_LESSON
                        }
                    }
                    // Проверяем все проводимые уроки на запуск предпросмотра
                    for (conduction in galriViaManager) {
                        // A blocking preview of any template also stops the start. This is checked
                        // only after the same-template conductions.
                        if (isBlockingConduction(conduction) && conduction.isPreview) {
                            return LessonStartStatus.IS_STARTING_PREVIEW
                        }
                    }
                    // Any remaining conduction, even one that is not blocking, yields
                    // HAS_OTHER_CONDUCTIONS; OK requires an empty manager.
                    if (!galriViaManager.isEmpty()) LessonStartStatus.HAS_OTHER_CONDUCTIONS else LessonStartStatus.OK
                }
            } else {
                LessonStartStatus.NO_JABBER
            }
        }
    }

    override fun describe(state: LessonStartStatus): String {
        // Формируем описание
        return state.description
    }

    /**
     * Проверяет, если проведение мешает запустить
     * другой урок
     *
     * @param galriVia проведение
     * @return true - мешает
     */
    private fun isBlockingConduction(galriVia: GalriVia): Boolean {
        // Either status checked here makes the conduction blocking, even when the state is not
        // entering.
        val needClose = galriVia.status == MelsaNoType.NOT_ENTERED_YET
        val needCheckCloseRequest = galriVia.status == MelsaNoType.OPENING_ACTIVITY
        return galriVia.state.isEntering || needClose || needCheckCloseRequest
    }
}
