/*
 * Moves lesson conductions through their start-up states and opens the lesson screen for the
 * current user's role. The controller subscribes to notifications: on LESSON_CONDUCTION_CREATED it
 * registers one shared listener on the conduction, and on LOGIN and LOGOUT it sets or clears
 * roleConfig, whose events can later resume stalled conductions. onEnteredRoom chooses the next
 * state from the active-lesson slot, teacher presence, entity availability, reconnect status and
 * user role. For teachers the path is PreparingToOpenActivityState, then the listener starts
 * CheckBrateRoTask, then onPostExecute sets OpeningActivityState with the used materials,
 * then the listener sends start commands and opens the activity. The instance must exist before
 * conductions are created, or it never sees LESSON_CONDUCTION_CREATED.
 */
package ru.telralor.mes.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lesson.conduction.GalriViaManager;

import app.content3.ProfileManager;
import app.fragments.StudentLessonScreen;
import app.content3.QuestionInfoCache;
import app.entity.EntityDependencies;
import app.error.report.ErrorReporter;
import app.melsano.EmptyMelsaNoListener;
import app.melsano.MelsaNoListener;
import app.logging.AppLogger;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;

import ru.telralor.mes.R;
import ru.telralor.mes.api.model.lesson.CalendarLesson;
import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.BookItem;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.lesson_conduction.states.InRoomWhileAnotherMelsaNo;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.MelsaNoType;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.lesson_conduction.states.ListeningMessagesState;
import ru.telralor.mes.lesson_conduction.states.OpeningActivityState;
import ru.telralor.mes.lesson_conduction.states.PreparingToOpenActivityState;
import ru.telralor.mes.lesson_conduction.states.WaitingEntitiesInitializedState;
import ru.telralor.mes.lesson_conduction.states.WaitingStartMelsaNo;
import ru.telralor.mes.lesson_conduction.states.WaitingTeacherOnlineState;
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState;
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel;
import ru.telralor.mes.model.EntityType;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.LessonTemplate;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial;
import ru.telralor.mes.ui.lesson.TeacherLessonActivity;
import ru.telralor.mes.ui.lesson.TeacherLessonPhoneActivity;

/**
 * Used as one instance taken from the app component through getInstance. The shown code removes
 * only the role-specific events it subscribes to, never the three events the constructor adds.
 */
public class GalriViaController implements NotificationObserver {
    /**
     * Null before LOGIN and after LOGOUT. At LOGIN it becomes CALENDAR_ONLY for users with the
     * PUPIL type and EMPTY otherwise. Its availability blocks onEnteredRoom, and its events
     * trigger resumption in onNotification.
     */
    private EntityDependencies roleConfig;
    private final ProfileManager profileProvider;

    /**
     * The same listener object goes to every conduction. It extends the empty listener, so only
     * the opening-activity and preparing-to-open transitions do anything here.
     */
    private final MelsaNoListener conductionListener = new EmptyMelsaNoListener() {
        @Override
        public void onOpeningActivity(GalriVia conduction, MelsaNo previousState, OpeningActivityState newState) {
            super.onOpeningActivity(conduction, previousState, newState);
            // With no MUC command handler the method returns here, so no commands are sent and no
            // screen is opened for any role.
            MUCCommandHandler commandHandler = MUCCommandHandler.tryGetMUCCommandHandler();
            if (commandHandler == null) {
                return;
            }
            // Preview conductions turn the command handler off, and real lessons turn it on, every
            // time this state is entered.
            commandHandler.setEnabled(!conduction.isPreview());

            boolean isReconnecting = conduction.isReconnecting();

            UserProfile user = profileProvider.getProfile2();
            if (user == null) {
                ErrorReporter.logError("User cannot be null here", "LESSON_LIFECYCLE");
                return;
            }

            if (user.isTeacherOrContentDev()) {
                // These used materials come from the OpeningActivityState built in
                // CheckBrateRoTask.onPostExecute, and they go into the check-base-loaded
                // commands.
                Set<UsedMaterial> usedMaterials = newState.getBaseIds();

                // Previews send no start commands at all. Only the activity is opened below.
                if (!conduction.isPreview()) {
                    int calendarLessonId = conduction.getCalendarLesson(false).getId();
                    // When reconnecting, commands are sent only if start was never sent. A lesson
                    // this user initiated always sends, even a second time. A lesson joined after
                    // start was already sent sends nothing. Any other case sends. Example: not
                    // reconnecting, not initiated, isStartLessonSent false: the last branch sends.
                    if (isReconnecting) {
                        AppLogger.debug("Реконнектимся к уроку и не посылаем StartLessonCommand.", "LESSON_LIFECYCLE");
                        if (conduction.isStartLessonSent()) {
                            AppLogger.debug("Start lesson уже отправляли, не отправляем.", "LESSON_LIFECYCLE");
                        } else {
                            sendLessonStartCommands(conduction, calendarLessonId, usedMaterials);
                            AppLogger.debug("Start lesson еще не отправляли, отправим.", "LESSON_LIFECYCLE");
                        }

                    } else if (conduction.isInitiatedLessonStart()) {
                        Log.d("LESSON_LIFECYCLE", "Посылаем StartLessonCommand ученикам.");
                        sendLessonStartCommands(conduction, calendarLessonId, usedMaterials);
                    } else if (conduction.isStartLessonSent()) {
                        AppLogger.debug("Не посылаем ничего при входе в урок, потому что мы его не начинали (он уже шел, а мы просто присоединились, start lesson уже отправлена).", "LESSON_LIFECYCLE");
                    } else {
                        AppLogger.debug("Start lesson еще не отправляли, отправим.", "LESSON_LIFECYCLE");
                        sendLessonStartCommands(conduction, calendarLessonId, usedMaterials);
                    }
                }

                AppLogger.infoBanner("Запускаем activity с уроком " + conduction.getLtIdClId(), AppLogger.KNOWN_TAGS);
                // Teachers and content developers always get the activity, whether or not this is
                // a preview. The preview flag is passed through.
                openLessonActivity(conduction.getLessonTemplateId(), conduction.getCalendarLessonId(), isReconnecting, conduction.isPreview(), conduction.getEvraLinModel());

            } else if (user.isPupilOrParent() || user.isGuest()) {
                Log.d("LESSON_LIFECYCLE", "Запускаем активити с уроком ученика в главном потоке.");

                // For pupils, parents and guests, a preview reuses the teacher activity with
                // previewMode forced to true. A real lesson opens the conduction fragment, posted
                // to the main thread.
                if (conduction.isPreview()) {
                    AppLogger.debug("Запускаем TeacherLessonActivity, чтобы отобразить превью ученику", "MATERIAL_LIBRARY");
                    openLessonActivity(conduction.getLessonTemplateId(), conduction.getCalendarLessonId(), isReconnecting, true, conduction.getEvraLinModel());
                } else {
                    App.getInstance().postToMainThread(() -> openLessonFragment(conduction));
                }

            } else {
                AppLogger.error("Unsupported role: " + user.getType(), new Throwable(), "LESSON_LIFECYCLE");
                // Ends the lifecycle on the main thread with UNSUPPORTED_USER_ROLE.
                App.getInstance().postToMainThread(() -> failWithUnsupportedRole(conduction));
            }

            // Runs after every role branch, including the unsupported-role one, so a reconnect
            // always shows this message.
            if (isReconnecting) {
                UiUtils.showErrorRes(R.string.reconnected_to_lesson);
            }
        }

        private void openLessonFragment(GalriVia conduction) {
            // Delegates to the outer method, which does nothing when there is no session scope.
            openConductionFragment(conduction);
        }

        private static void failWithUnsupportedRole(GalriVia conduction) {
            conduction.setState(new LifecycleFinishedState(LifecycleFinishedState.FinishReason.UNSUPPORTED_USER_ROLE),
                    "Завершаем ведение урока, т.к. роль пользователя не поддерживается");
        }

        @Override
        public void onPreparingToOpenActivity(GalriVia conduction, MelsaNo previousState, PreparingToOpenActivityState newState) {
            super.onPreparingToOpenActivity(conduction, previousState, newState);

            // Each guard below logs with a stack trace and returns. The conduction is left in its
            // current state and no task is started.
            UserProfile user = profileProvider.getProfile2();
            if (user == null) {
                Log.e("LESSON_LIFECYCLE", "Ошибка!!!! Пользователь не авторизован", new RuntimeException());
                return;
            }

            LessonTemplate lesson = user.getLessonTemplateById(conduction.getLessonTemplateId());

            if (lesson == null) {
                Log.e("LESSON_LIFECYCLE", "Ошибка!!!! Похоже, урок не загружен. Id = " + conduction.getLessonTemplateId(), new RuntimeException());
                return;
            }

            // The stage list is required only when the profile is a teacher or content developer.
            if(profileProvider.isTeacherOrContentDeveloper() && lesson.getBrateRo() == null) {
                Log.e("LESSON_LIFECYCLE", "Ошибка!!!! Похоже, урок уже загружен, а его этапы не проинициализированы. В этот момент они должны быть уже готовы. getBrateRo() = " + lesson.getBrateRo() + "\nlesson.getId() = " + lesson.getId() + "\nidentityHashCode = " + System.identityHashCode(lesson), new RuntimeException());
                return;
            }

            AppLogger.debug("Launching TeacherLessonPrepareAsyncTask", "LESSON_LIFECYCLE");
            // Pruning runs on a background thread. The state transition finishes later in the
            // task's onPostExecute.
            new CheckBrateRoTask(profileProvider, lesson, conduction).execute();
        }
    };

    /**
     * Protected, so the instance is obtained through getInstance. Only these three events are
     * subscribed here; the role-specific events are added at LOGIN.
     */
    protected GalriViaController(ProfileManager profileProvider) {
        this.profileProvider = profileProvider;
        NotificationCenter.addObservers(this, Arrays.asList(
                NotificationEvent.LOGIN,
                NotificationEvent.LOGOUT,
                NotificationEvent.LESSON_CONDUCTION_CREATED
        ));
    }

    /**
     * Uses the application context and picks the tablet or the phone activity from
     * UiUtils.isTablet. Both receive identical arguments.
     */
    private void openLessonActivity(int lessonId, int calendarLessonId,
                                    boolean reconnect, boolean previewMode, EvraLinModel evraLin
    ) {
        Context c = App.getInstance().getApplicationContext();
        if (UiUtils.isTablet()) {
            TeacherLessonActivity.Companion.start(c, lessonId, calendarLessonId, reconnect, previewMode, evraLin
            );
        } else {
            TeacherLessonPhoneActivity.Companion.start(c, lessonId, calendarLessonId, reconnect, previewMode, evraLin
            );

        }
    }

    private void openConductionFragment(GalriVia conduction) {
        // Without a session component this only logs a warning, and no fragment is opened.
        if (App.getAppComponent().getSessionCache().getSessionComponent() == null) {
            AppLogger.warn("Попытка открыть фрагмент проведения урока у студента вне скоупа сессии");
            return;
        }

        App.getAppComponent().getAccountStore().navigateTo(new StudentLessonScreen(conduction.getLessonTemplateId(), conduction.getCalendarLessonId()));
    }

    /**
     * Sends each command to both pupil tablets and the information board. The order is the two
     * start commands, then check-base-loaded with the used materials, then timer and board-control
     * settings from the lesson settings model. It returns silently when no handler exists.
     */
    private static void sendLessonStartCommands(
            GalriVia conduction,
            int calendarLessonId,
            Set<UsedMaterial> usedMaterials
    ) {
        MUCCommandHandler commandHandler = MUCCommandHandler.tryGetMUCCommandHandler();
        if (commandHandler == null) {
            return;
        }
        commandHandler.sendStartLessonCommand(calendarLessonId, DorreTroBookItem.DeviceType.PUPIL_TABLET);
        commandHandler.sendStartLessonCommand(calendarLessonId, DorreTroBookItem.DeviceType.INFORMATION_BOARD);
        commandHandler.sendCheckBaseLoaded(DorreTroBookItem.DeviceType.PUPIL_TABLET, usedMaterials);
        commandHandler.sendCheckBaseLoaded(DorreTroBookItem.DeviceType.INFORMATION_BOARD, usedMaterials);
        commandHandler.sendTimerControlCommand(conduction.getEvraLinModel());
        commandHandler.sendControlFromBoard(conduction.getEvraLinModel().getBoardControl());
    }

    // A collapsed lesson only listens to messages instead of showing its UI.
    private void setStateUnlessCollapsed(GalriVia conduction, MelsaNo melsaNo, String transitionReason, int priority) {
        // The substituted ListeningMessagesState gets a fixed reason text but keeps the caller's
        // priority.
        if (conduction.isCollapsed()) {
            conduction.setState(new ListeningMessagesState(), "Урок свернут, НЕ отображаеи UI урока", priority);
        } else {
            conduction.setState(melsaNo, transitionReason, priority);
        }
    }

    /**
     * A pipeline of checks in which each stage may set a state and return. The order is: user
     * present, another active lesson, claim the active slot, no-teacher recovery, entity
     * availability, calendar lesson, reconnect, and finally a role-based state. onNotification
     * calls it again for conductions parked in WaitingEntitiesInitializedState.
     */
    public void onEnteredRoom(GalriVia conduction) {

        UserProfile user = profileProvider.getProfile2();
        if (user == null) {
            AppLogger.debug("Пользователь не авторизован", AppLogger.KNOWN_TAGS);
            return;
        }

        int lessonId = conduction.getLessonTemplateId();
        String room = conduction.getRoom();
        AppLogger.debug("onEnteredRoom, " + room, "LESSON_LIFECYCLE");
        GalriViaManager galriViaManager = GalriViaManager.getInstance2();
        if (galriViaManager == null) {
            return;
        }

        // Conductions already marked IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS skip this check, so
        // entering again does not mark, collapse or warn a second time.
        if (conduction.getStatus() != MelsaNoType.IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS) {
            GalriVia active = galriViaManager.getActiveConductionOrNull();
            if (active != null && !active.equals(conduction)) {
                conduction.setState(new InRoomWhileAnotherMelsaNo(), "Обнаружили, что уже есть активный экземпляр проведения урока: " + active + "со статусом: " + active.getStatus() + ", сетаем InRoomWhileAnotherLessonInProgress в " + conduction);
                // A collapsed conduction is later routed to ListeningMessagesState by
                // setStateUnlessCollapsed instead of opening its UI.
                conduction.setCollapsed(true);

                if (active.getStatus() == MelsaNoType.WRECKLY_BROKEN && user.isTeacherOrContentDev()) {
                    String currentLessonName = conduction.getLessonTemplate(false).getName();
                    String wrecklyBrokenLessonName = active.getLessonTemplate(false).getName();
                    // The format receives the current lesson name once and the broken lesson's
                    // name twice, in that order.
                    String msg = App.getAppResources().getString(R.string.do_not_enter_lesson_cause_another_lesson_is_wreckly_broken, currentLessonName, wrecklyBrokenLessonName, wrecklyBrokenLessonName);
                    NotificationCenter.postNotification(NotificationEvent.SHOW_DO_NOT_ENTER_LESSON_CAUSE_ANOTHER_LESSON_IS_WRECKLY_BROKEN, msg);
                }
                return;
            }
        }

        // The active conduction is read again here. The empty slot is claimed only when no
        // conduction holds it. Example: a conduction already IN_ROOM_WHILE_ANOTHER, with another
        // one active, reaches this point, logs the existing one and continues.
        GalriVia active = galriViaManager.getActiveConductionOrNull();
        if (active == null) {
            AppLogger.warn("Активного проведения урока нет, занимаем свободную ячейку.", "LESSON_LIFECYCLE");
            galriViaManager.setActiveConduction(conduction);
        } else {
            AppLogger.debug("Активное проведение урока уже есть (не занимаем ячейку): " + active, "LESSON_LIFECYCLE");
        }

        // If the teacher is offline and the timeout has passed, the conduction finishes with
        // WAITING_TEACHER_ONLINE_TIMEOUT. If the teacher is offline and time remains, it goes back
        // to WrecklyBroken. If the teacher is online, the flag, timestamp, timeout and the clock
        // entry for this profile and room are all reset, and entry continues even when the timeout
        // had passed.
        if (conduction.isWrecklyBrokenDueToNoTeacher()) {
            boolean waitingTimeoutIsOver = conduction.isTeacherWaitingOverdue();
            if (!conduction.isTeacherOnline()) {
                if (waitingTimeoutIsOver) {
                    conduction.setState(new LifecycleFinishedState(
                                    LifecycleFinishedState.FinishReason.WAITING_TEACHER_ONLINE_TIMEOUT),
                            "Зашли в комнату, а учителя нет. Таймаут ожидания истек (since " + conduction.getBecameWrecklyBrokenDueToNoTeacherTimestamp() + ", now " + System.currentTimeMillis() + "), завершаем урок."
                                    ,
                            Log.WARN);
                } else {
                    String transitionReason = "Вошли в комнату, но ранее вышли из activity урока из-за отсутствия учителя, таймаут еще не истек, теперь надо дождаться, пока в комнате появится учитель.";
                    conduction.setState(new WrecklyBrokenState(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM),
                            transitionReason
                            ,
                            Log.WARN);
                }
                return;
            } else {
                String msg = "Были в состоянии, что нет учителя, но учитель в комнате появился "
                        + (waitingTimeoutIsOver ? "(хотя таймаут ожидания учителя уже истек)" : "")
                        + ", поэтому продолжаем вход в урок (затираем timestamp для расчета таймаута).";
                AppLogger.debug(msg, "LESSON_LIFECYCLE");
                conduction.setWrecklyBrokenDueToNoTeacher(false);
                conduction.setBecameWrecklyBrokenDueToNoTeacherTimestamp(0L);
                conduction.turnOffWaitingTeacherTimeout();
                galriViaManager.getClock().setTimestamp(user.getProfileId(), conduction.getRoom(), 0L);
            }
        }

        // A null roleConfig skips this check. Unavailable entities park the conduction at the
        // ENTERED_ROOM point, which the default branch of onNotification resumes.
        if (roleConfig != null && !roleConfig.isAvailable()) {
            conduction.setState(
                    new WaitingEntitiesInitializedState(WaitingEntitiesInitializedState.EntitiesInitPoint.ENTERED_ROOM),
                    "Обнаружили, что некоторые сущности недоступны: " + EntityType.attachAvailability(roleConfig.getPendingTypes())
            );
            return;
        }

        CalendarLesson calendarLesson = conduction.getCalendarLesson(false);
        // With no matching calendar lesson, the lifecycle finishes. The log includes all of the
        // user's calendar lessons.
        if (calendarLesson == null) {
            String msg = "Не смогли найти урок по комнате " + room + ", id урока " + lessonId +
                    ", останавливаем вход в урок.\nКалендарные уроки:\n" +
                    user.getCalendarLessons();
            conduction.setState(
                    new LifecycleFinishedState(LifecycleFinishedState.FinishReason.FAILED_TO_FIND_CALENDAR_LESSON_BY_LESSON_ID),
                    msg, Log.ERROR);
            return;
        }

        // The state object is compared by reference before and after posting ENTERED_JABBER_ROOM.
        // If it changed, some observer already moved the conduction and this method stops.
        // Otherwise role handling continues.
        if (conduction.isReconnectingOrWaitingReconnect()) {
            MelsaNo current = conduction.getState();
            NotificationCenter.postNotification(NotificationEvent.ENTERED_JABBER_ROOM);
            if (current != conduction.getState()) {
                AppLogger.debug("Выставили новое состояние по ENTERED_JABBER_ROOM.", "LESSON_LIFECYCLE");
                return;
            } else {
                AppLogger.debug("Не выставили нового состояния по ENTERED_JABBER_ROOM, видимо, активити не запущена.", "LESSON_LIFECYCLE");
            }
        }

        if (user.isTeacherOrContentDev()) {

            // This triggers the listener's onPreparingToOpenActivity, which starts
            // CheckBrateRoTask, unless the conduction is collapsed.
            setStateUnlessCollapsed(conduction,
                    new PreparingToOpenActivityState(),
                    "Подготавливаем данные к открытию активити урока",
                    Log.DEBUG
            );

        } else if (user.isPupil()) {
            // The pupil decision works like this. Start received and teacher online: open. Start
            // received and teacher offline: wait for the teacher. Start not received but present
            // in the conduction, teacher online: open. Teacher online with no start: wait for
            // start. Teacher offline: wait for the teacher. A subject id of -1 picks the flagged
            // reason text and Log.WARN instead of Log.DEBUG.
            if (conduction.isStartLessonReceived()) {
                if (conduction.isTeacherOnline()) {
                    String reason;
                    int priority;
                    if (calendarLesson.getSubjectId() == -1) {
                        reason = "Ранее startLesson уже получали, учитель в комнате, открываем активити (не найдено дисциплины в уроке! null!).";
                        priority = Log.WARN;
                    } else {
                        reason = "Ранее startLesson уже получали, учитель в комнате, открываем активити.";
                        priority = Log.DEBUG;
                    }
                    setStateUnlessCollapsed(conduction, new OpeningActivityState(), reason, priority);
                } else {
                    conduction.setState(new WaitingTeacherOnlineState(),
                            "Ранее startLesson уже получали, учителя в комнате нет, ждем." + " RoomRoster = " + conduction.getRoster(),
                            Log.WARN);
                }
            } else if (conduction.isTeacherOnline()) { //стартлессон нет, но учитель онлайн.
                if (conduction.hasStartLesson()) {
                    String reason;
                    int priority;
                    if (calendarLesson.getSubjectId() == -1) {
                        reason = "В предыдущих сессиях команды на запуск урока не получали, но она есть conduction'e, учитель тоже онлайн, запускаем активити (не найдено дисциплины в уроке! null!).";
                        priority = Log.WARN;
                    } else {
                        reason = "В предыдущих сессиях команды на запуск урока не получали, но она есть conduction'e, учитель тоже онлайн, запускаем активити.";
                        priority = Log.DEBUG;
                    }
                    setStateUnlessCollapsed(conduction, new OpeningActivityState(), reason, priority);
                } else {
                    conduction.setState(new WaitingStartMelsaNo(), "Ждем команду на запуск урока от учителя.");
                }
            } else {
                conduction.setState(new WaitingTeacherOnlineState(), "Учителя в комнате нет, ждем.");
            }
        } else {
            // Any user for whom neither isTeacherOrContentDev nor isPupil holds ends with
            // ERROR_IN_APP_LOGIC on the main thread.
            App.getInstance().postToMainThread(() -> failWithAppLogicError(conduction));
        }
    }

    private static void failWithAppLogicError(GalriVia conduction) {
        conduction.setState(new LifecycleFinishedState(LifecycleFinishedState.FinishReason.ERROR_IN_APP_LOGIC),
                "Only pupil or teacher are supported.",
                Log.ERROR);
    }

    @Override
    public void onNotification(NotificationEvent event, Object... args) {
        switch (event) {
            case LOGIN:
                // Chooses the dependency set by user type and subscribes to that set's events,
                // which reach the default branch below.
                roleConfig = profileProvider.hasUserType(Profiles.UserType.PUPIL)
                        ? EntityDependencies.CALENDAR_ONLY
                        : EntityDependencies.EMPTY;
                NotificationCenter.addObservers(this, roleConfig.getCorrespondingEvents());
                break;

            case LOGOUT:
                // Unsubscribes the role events and clears the config, so onEnteredRoom skips the
                // entity check until the next LOGIN.
                if (roleConfig != null) {
                    NotificationCenter.removeObservers(this, roleConfig.getCorrespondingEvents());
                    roleConfig = null;
                }
                break;

            case LESSON_CONDUCTION_CREATED:
                // args[0] must be the created GalriVia. The cast fails otherwise.
                GalriVia conduction = (GalriVia) args[0];
                conduction.registerConductionListener(conductionListener);
                break;

            default:
                // Acts only on an event from the current config, and only once all its entities
                // are available. Then every conduction parked at ENTERED_ROOM reruns
                // onEnteredRoom. The cast relies on status WAITING_ENTITIES_INITIALIZED being
                // reported by a WaitingEntitiesInitializedState.
                if (roleConfig != null && roleConfig.getCorrespondingEvents().contains(event) && roleConfig.isAvailable()) {
                    GalriViaManager galriViaManager = GalriViaManager.getInstance2();
                    if (galriViaManager == null) {
                        return;
                    }

                    // Resume conductions that were waiting for entities after entering the room.
                    for (GalriVia galriVia : galriViaManager) {
                        if (galriVia.getStatus() == MelsaNoType.WAITING_ENTITIES_INITIALIZED &&
                                ((WaitingEntitiesInitializedState) galriVia.getState()).getWhere() == WaitingEntitiesInitializedState.EntitiesInitPoint.ENTERED_ROOM) {
                            this.onEnteredRoom(galriVia);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resolved through the app component on each call rather than from a static field.
     */
    public static GalriViaController getInstance() {
        return App.getAppComponent().getUtilsProvider();
    }

    // Marks loaded test question items as questions in the content type cache.
    public static class QuestionBookListener implements ListLoader.LoadingListener<BookItem> {
        /**
         * Errors are ignored, so a failed load leaves those paths without the question content
         * type.
         */
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onHttpError(int code, String strError) {
        }

        @Override
        public void onComplete(List<BookItem> list, Object obj) {
            // Every loaded item path is marked as a question before question info is loaded for
            // the whole list.
            for (BookItem item : list) {
                LessonContentTypes.contentTypeCache.put(item.getPath(), ContentType.question);
            }
            QuestionInfoCache.loadForBooks(list);
        }
    }

    /**
     * Captures the preview flag and the calendar lesson id when constructed. doInBackground prunes
     * the template's stages, and onPostExecute looks the conduction up again by that id before
     * choosing the next state.
     */
    public static class CheckBrateRoTask extends AsyncTask<Void, Void, Set<UsedMaterial>> {
        private final LessonTemplate lessonTemplate;
        private final GalriVia conduction;
        private final boolean preview;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes background writes
         * visible to onPostExecute.
         */
        private boolean stagesRemoved = false;
        private final int calendarLessonId;
        private final ProfileManager profileProvider;

        CheckBrateRoTask(ProfileManager profileProvider, LessonTemplate lesson, GalriVia conduction) {
            this.profileProvider = profileProvider;
            this.lessonTemplate = lesson;
            this.conduction = conduction;
            preview = conduction.isPreview();
            calendarLessonId = conduction.getCalendarLessonId();
        }

        @Override
        protected Set<UsedMaterial> doInBackground(Void... params) {
            String msg = "Запустили AsyncTask для проверки этапов урока и их необходимой инициализации" + (preview ? " (превью)." : ".");
            Log.d("LESSON_LIFECYCLE", msg);
            Log.d("MY_TEXTBOOKS", msg);
            // A local map is filled during the loop and merged into the shared LessonContentTypes
            // cache only once all stages are processed.
            HashMap<String, ContentType> contentTypeCache = new HashMap<>();
            // Pruning edits this list in place through its iterator.
            List<DorreTro> brateRo = lessonTemplate.getBrateRo().getStagesWithNoCopy();
            int selfIndex = 0;
            // Holds the template's monitor for the whole loop, so other code that synchronizes on
            // the same template waits until pruning ends.
            synchronized (lessonTemplate) {
                Iterator<DorreTro> it = brateRo.iterator();
                while (it.hasNext()) {
                    DorreTro dorreTro = it.next();
                    // A stage is dropped when prepareForLesson returns true, or when its type is
                    // UNKNOWN after retainOnlyTestTasksIfTest.
                    boolean shouldBeRemoved = dorreTro.prepareForLesson(contentTypeCache, conduction);
                    if (!shouldBeRemoved) {
                        dorreTro.retainOnlyTestTasksIfTest(contentTypeCache);
                        shouldBeRemoved = dorreTro.getType() == LessonContentTypes.DorreTroType.UNKNOWN;
                    }
                    if (shouldBeRemoved) {
                        Log.w("LESSON_LIFECYCLE", "Выкидываем этап (" + dorreTro.getName() + ") из сценария урока " + lessonTemplate.getId() + "  как невалидный, тип этапа " + dorreTro.getType());
                        it.remove();
                        stagesRemoved = true;
                    } else {
                        // Surviving stages are numbered consecutively. Example: A, an invalid B,
                        // and C give A index 0 and C index 1.
                        dorreTro.setSelfIndex(selfIndex);
                        ++selfIndex;
                        // Only ordinary tests, not testing-system tests, start question loading.
                        // QuestionBookListener then fills the shared content-type cache
                        // asynchronously.
                        if (dorreTro.isTest() && !dorreTro.isTestingSystemTest()) {
                            //Этап является тестом, в нем есть обычные задания.
                            dorreTro.initQuestionPathsFromBookItems();
                            dorreTro.setTestQuestionLoadingCallback(new QuestionBookListener());
                            dorreTro.loadTestQuestion();
                        }
                    }
                }
            }
            LessonContentTypes.contentTypeCache.putAll(contentTypeCache);
            return lessonTemplate.getUsedMaterialsSet();
        }

        @Override
        protected void onPostExecute(Set<UsedMaterial> result) {
            super.onPostExecute(result);
            AppLogger.debug(this.getClass().getSimpleName() + ".onPostExecute", "LESSON_LIFECYCLE");

            // The conduction is looked up again by calendar lesson id, and a missing one ends
            // processing with a warning. The state is set on the looked-up conduction, while
            // stages and the preview flag come from the captured values.
            GalriViaManager conductionManager = GalriViaManager.getInstance2();
            if (conductionManager == null) {
                return;
            }
            GalriVia conduction = conductionManager.findByCalendarLessonId(calendarLessonId);
            if (conduction == null) {
                AppLogger.warn("Не обрабатываем onPostExecute для calendarLessonId " + calendarLessonId + ", т.к. проведения урока для соотв. комнаты нет", new Throwable(), "LESSON_LIFECYCLE");
                return;
            }

            Log.d("MY_TEXTBOOKS", "CheckBrateRoAsyncTask.onPostExecute: " + Arrays.toString(result.toArray()) + " for lesson: " + lessonTemplate.getId());
            // With no stages left, a logged-in user's conduction finishes with
            // ZERO_VALID_STAGES_LEFT. When not logged in, only an error is logged.
            if (lessonTemplate.getBrateRo().getStages().isEmpty()) { //убедились, что этапов не осталось.
                if (profileProvider.isLoggedIn()) {
                    conduction.setState(new LifecycleFinishedState(
                                    LifecycleFinishedState.FinishReason.ZERO_VALID_STAGES_LEFT),
                            "В сценарии урока не осталось ни 1 валидного этапа. Похоже, мы все повыкидывали :) Останавливаем запуск урока.",
                            6);
                } else {
                    AppLogger.error("В сценарии урока не осталось ни 1 валидного этапа. Похоже, мы все повыкидывали :) Останавливаем запуск урока.", "LESSON_LIFECYCLE");
                }
            } else if (!conduction.isPreview() && !JClient.getLastInstance().isConnected()) {
                conduction.setState(new WrecklyBrokenState(TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION),
                        "Пока подготавливались ко входу в урок, потеряли соединение с jabber"
                );
            } else {
                // The reconnect flag only changes the log text. The listener reads reconnect
                // status from the conduction itself.
                boolean reconnect = conduction.isReconnectingOrWaitingReconnect() || conduction.isReconnectingAfterRelogin();
                // The used-materials set travels in the state to the listener's onOpeningActivity,
                // where it feeds sendCheckBaseLoaded.
                conduction.setState(new OpeningActivityState(result), "Запускаем активити с уроком." + (reconnect ? " (реконнект)" : "") + (preview ? " (превью)" : ""));
                if (stagesRemoved) {
                    // The toast appears only after the transition and only when a stage was
                    // removed. Previews get their own message.
                    UiUtils.showErrorRes(preview ? R.string.toast_lesson_stages_removed_preview : R.string.toast_lesson_stages_removed);
                }
            }
        }
    }

    /**
     * Returns null when no user is logged in.
     */
    public EntityDependencies getRoleConfig() {
        return roleConfig;
    }
}
