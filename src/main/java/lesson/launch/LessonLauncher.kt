/*
 * Starts conducting a lesson from a template for a group. It checks the current profile and
 * access, makes sure the profile holds this template object, and starts a conduction through
 * GalriViaManager. It then copies in the settings and picks the conduction's first state
 * from what the template and profile already contain.
 */
package lesson.launch

import app.error.report.ErrorReporter
import app.logging.AppLogger
import app.content3.ProfileManager
import lesson.LessonAccessChecker
import lesson.conduction.GalriViaManager
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.lesson_conduction.states.CheckingLessonComponentsState
import ru.telralor.mes.lesson_conduction.states.CreatingCalendarMelsaNo
import ru.telralor.mes.lesson_conduction.states.LoadingBrateRoState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.LessonTemplate
import java.util.Locale

class LessonLauncher(
    private val lcManager: GalriViaManager,
    private val handler: MUCCommandHandler,
    private val accessChecker: LessonAccessChecker,
    private val profileManager: ProfileManager
) {
    @Throws(AccessErrorException::class)
    fun launch(
        template: LessonTemplate,
        isBaseLessonTemplate: Boolean,
        groupId: Int,
        evraLinModel: EvraLinModel? = EvraLinModel()
    ) {

        val profile = profileManager.profile2
        // With no profile, the launch stops after logging and throws nothing, so the log is the
        // only trace the caller gets.
        if (profile == null) {
            ErrorReporter.logError(
                "User logged out",
                "LOGIN"
            )
            return
        }
        // May throw AccessErrorException, as declared above. The check runs before anything is
        // logged or changed.
        accessChecker.checkCanStartLesson(profile, isBaseLessonTemplate)

        AppLogger.debug(
            "Стартуем урок ${template.id} - ${template.name}",
            "LAUNCH_LESSON"
        )

        template.id.let {
            // Compares by reference, so a template equal in content but held as a different object
            // is still added to the profile.
            if (template !== profile.getLessonTemplateById(it)) {
                profile.addLessonTemplate(template, true)
            }
        }

        val galriVia = lcManager.startConduction(
            /*lessonTemplateId =*/ template.id,
            /*isPreview =*/ isBaseLessonTemplate,
            /*groupId =*/ groupId,
            /*profile = */ profile
        )

        galriVia.setIsStartedInsteadOfWrecklyFinishedLesson()

        galriVia.evraLinModel.apply {
            // An explicit null argument gets fresh default settings, the same as the parameter
            // default.
            this.copyFrom(evraLinModel ?: EvraLinModel()/*объект с настройками по умолчанию*/)
        }

        val calendarLesson = profile
            .getCalendarLessonByLessonTemplateIdAndGroupId(template.id, groupId)

        val brateRo = template.brateRo
        val hasBrateRo =
            brateRo != null && brateRo.stages != null && !brateRo.stages!!.isEmpty()

        // How the state is chosen: a template without stages loads its stages. With stages, no
        // calendar lesson and no preview, a calendar lesson is created. Every other case,
        // including a preview without a calendar lesson, checks components.
        if (!hasBrateRo) {
            galriVia
                .setState(
                    /*state = */LoadingBrateRoState(groupId),
                    /*message = */"Загружаем этапы для урока."
                )
        } else if (calendarLesson == null && !galriVia.isPreview) {
            galriVia
                .setState(
                    CreatingCalendarMelsaNo(groupId),
                    String.format(
                        /*locale = */Locale.US,
                        /*format = */"Для шаблона %d и группы %d не найдено календарного урока. Видимо, не создавался, создаем CalendarLesson на сервере.",
                        template.id,
                        groupId
                    )
                )
        } else {
            galriVia
                .setState(
                    CheckingLessonComponentsState(),
                    "Проверим, есть ли необходимые компоненты для учителя."
                )
        }
    }
}
