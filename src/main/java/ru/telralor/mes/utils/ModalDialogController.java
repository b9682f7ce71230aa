/*
 * Keeps the reasons a lesson conduction cannot go on normally (lost Jabber connection, teacher
 * left the room) in an insertion-ordered map, each with the time it was added. While any reason
 * remains, it shows either a red stripe in the given container or a ProgressDialog. onStateExited
 * adds a reason and onStateEntered removes one; both go through refreshModalDialog. On show, that
 * call moves the conduction to TryingToPreserveActivity and re-arms reconnectRunnable on the
 * shared UI handler. When that runnable fires, it either postpones itself by 5 seconds while a
 * reconnect seems under way or calls finishWreckedLesson, and release must be called to drop every
 * subscription.
 */
package ru.telralor.mes.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Set;

import ru.telralor.mes.R;
import ru.telralor.mes.api.model.lesson.CalendarLesson;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.MelsaNoType;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.lesson_conduction.states.ListeningMessagesState;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState.WreckReason;
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState;
import ru.telralor.mes.model.UserProfile;

import app.lesson.listener.DeferredLessonListener;
import app.melsano.EmptyMelsaNoListener;
import app.melsano.MelsaNoListener;
import talrerio.StateChangeListener;
import app.logging.AppLogger;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;
import app.content3.ProfileManager;
import lesson.conduction.GalriViaManager;

import static app.notification.NotificationEvent.LESSON_CONDUCTION_SWITCH_PERFORMED;
import static ru.telralor.mes.lesson_conduction.states.MelsaNo.Phase.FINISHING;
import static ru.telralor.mes.lesson_conduction.states.MelsaNo.Phase.WRECKLY_BROKEN;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.ENTERING_ROOM;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.FAILED_TO_PERFORM_OPERATION;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.LIFECYCLE_FINISHED;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.LISTENING_MESSAGES;
import static ru.telralor.mes.lesson_conduction.states.MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY;
import static ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION;

/**
 * Показывает модальный диалог (или красную полоску в контейнере), пока есть причины, мешающие ведению урока.
 * Если причины не уходят за отведенное время, закрывает активити ведения урока.
 */
public class ModalDialogController implements NotificationObserver, StateChangeListener
{
    /**
     * Events observed from the constructor until release; reason-specific events are added and
     * removed separately as reasons come and go.
     */
    private static final Set<NotificationEvent> conductionEvents = CollectionUtils.toSet(new NotificationEvent[] { LESSON_CONDUCTION_SWITCH_PERFORMED });
    private static final String[] mTAGS = { "IN_LESSON", "MODAL_DIALOG_CONTROLLER" };
    /**
     * Taken once, when the class loads, from the App singleton and shared by every instance; the
     * close timer is always posted on it.
     */
    private static final Handler uiHandler = App.getInstance().getHandler();
    /**
     * Reason mapped to System.currentTimeMillis() at the moment it was added; insertion order
     * fixes the line order of the shown message, and an empty map means nothing to show.
     */
    private final LinkedHashMap<WreckReason, Long> reasons = new LinkedHashMap<WreckReason, Long>();
    private final Activity activity;
    private final ViewGroup alertContainer;
    /**
     * host.isReady() only gates the UI steps; state changes and the timer still run when it is
     * false.
     */
    private final DeferredLessonListener.ReadyCheck host;
    private final GalriVia galriVia;
    private final MelsaNoListener conductionListener;
    /**
     * Set only in finishWreckedLesson; after that, new reasons, checkModalDialog and the hide UI
     * step do nothing.
     */
    private boolean lessonFinishing = false;
    /**
     * Stripe view inflated lazily on the first show and reused for every later show.
     */
    private View alertView;
    /**
     * Read only in stripe mode (alertContainer non-null); in dialog mode isModalDialogShown asks
     * progressDialog instead.
     */
    private boolean alertShown;
    private ProgressDialog progressDialog;
    /**
     * States in which the conduction is already reconnecting to the room; showModalDialog leaves
     * them untouched while LOST_JABBER_CONNECTION is recorded.
     */
    private final MelsaNoType[] reconnectingStates = new MelsaNoType[] { CHECKING_LESSON_IS_IN_PROGRESS, ENTERING_ROOM };
    /**
     * Close timer armed by showModalDialog; whether to wait longer or finish is decided only when
     * it fires, from the state at that moment.
     */
    private final Runnable reconnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized (this)
            {
                // The manager is null outside the login session scope; the timeout then ends
                // without re-posting, so the loop stops.
                final GalriViaManager conductionManager = GalriViaManager.getInstance2();
                if (null == conductionManager)
                {
                    AppLogger.warn("Пытаемся получить GalriViaManager за пределами sessionScope", "LESSON_LIFECYCLE");
                    return;
                }
                // A timeout that outlives its conduction changes nothing and is not re-posted.
                if ( ! conductionManager.getConductionHolder().getActiveConductions().contains(galriVia))
                {
                    AppLogger.warn("Ничего не делаем по таймауту перепоключения в урок, т.к. проведения урока уже нет", new Throwable(), "IN_LESSON", "LESSON_LIFECYCLE");
                    return;
                }
                final WreckReason currentReason = getCurrentReason();
                // True when the conduction stage is WRECKLY_BROKEN or FINISHING.
                final boolean wreckedOrFinishingStage = CollectionUtils.containsEnum(galriVia.getStage(), new MelsaNo.Phase[] { WRECKLY_BROKEN, FINISHING });
                final boolean tryingToPreserveActivity = galriVia.getStatus() == TRYING_TO_PRESERVE_ACTIVITY;
                // Postpones only when lost connection is the current reason, the conduction has
                // already left TRYING_TO_PRESERVE_ACTIVITY, and it is neither wrecked nor
                // finishing; with teacher-left as the only reason it always goes to the else
                // branch.
                if ((currentReason == LOST_JABBER_CONNECTION) && ! tryingToPreserveActivity && ! wreckedOrFinishingStage)
                {
                    // Реконнект еще идет - откладываем закрытие на 5 сек
                    reconnectExtraDelay += 5000;
                    // The deadline is still counted from the reason's timestamp, so each round
                    // moves it 5 s later. For example, if the lost-connection timeout were 30000
                    // and the reason was added at 10000 with the extra delay now 5000, firing at
                    // 40000 gives 10000+5000+30000-40000 = 5000 ms.
                    final long reconnectTimeout = getReconnectTimeout();
                    AppLogger.debug("Похоже, процесс реконнекта в урок пошел, отложим завершение активити по причине отсутсвия "
                            + "соединения на 5сек, закроем активити урока через " + reconnectTimeout, mTAGS);
                    // Re-posts this same runnable, so rounds repeat until a condition above stops
                    // holding or the checks at the top return early.
                    uiHandler.postDelayed(this, reconnectTimeout);
                }
                else
                {
                    AppLogger.warn("таймаут, закрываем диалог и активити ведения урока", "LESSON_LIFECYCLE", "IN_LESSON");
                    finishWreckedLesson();
                }
            }
        }
    };

    /** Дополнительная задержка, нарастающая, пока идет реконнект */
    private int reconnectExtraDelay;

    /**
     * A null alertContainer selects ProgressDialog mode for the controller's whole life; listener
     * and observer registration start immediately.
     */
    public ModalDialogController(final Activity activity, final ViewGroup alertContainer, final DeferredLessonListener.ReadyCheck hosting, final GalriVia conduction)
    {
        this.activity = activity;
        this.alertContainer = alertContainer;
        host = hosting;
        galriVia = conduction;

        conductionListener = new LifecycleListener();
        conduction.registerConductionListener(conductionListener);
        NotificationCenter.addObservers(this, conductionEvents);
    }

    private void unsubscribeReasonEvents(final WreckReason reason)
    {
        final Set<NotificationEvent> events = reason.getSubscriptionEvents();
        if (events != null)
        {
            NotificationCenter.removeObservers(this, events);
        }
    }

    /**
     * byTimer is true only when the call comes from checkModalDialog; it only affects which state
     * hideModalDialog sets.
     */
    private void refreshModalDialog(final boolean byTimer)
    {
        if (reasons.isEmpty())
        {
            hideModalDialog(byTimer);
        }
        else
        {
            showModalDialog();
        }
    }

    private void showModalDialog()
    {
        // A finishing activity gets no UI, no state change and no timer from this call.
        if (activity.isFinishing())
        {
            return;
        }
        if (host.isReady())
        {
            final String message = buildReasonMessage();
            // Stripe mode updates or adds the stripe; dialog mode updates the text of a dialog
            // already showing, or opens a new one.
            if (alertContainer != null)
            {
                AppLogger.debug("Показываем красную полоску.", mTAGS);
                showAlertMessage(message, alertContainer);
            }
            else
            {
                if (isModalDialogShown())
                {
                    progressDialog.setMessage(message);
                }
                else
                {
                    AppLogger.debug("открываем модальный диалог в ведении урока", mTAGS);
                    progressDialog = ProgressDialog.show(activity, "", message);
                }
            }
        }
        // The state and timer steps below run even when the host was not ready and nothing was
        // drawn.
        final MelsaNoType currentState = galriVia.getStatus();
        final boolean attemptingToPreserve = (currentState == TRYING_TO_PRESERVE_ACTIVITY);
        final boolean waitingForReconnect = (currentState == LIFECYCLE_FINISHED);
        // The state is left alone while the conduction is already preserving or its lifecycle has
        // finished, and also while a lost connection is being reconnected; in all other cases it
        // is moved to TryingToPreserveActivity.
        if (attemptingToPreserve || waitingForReconnect)
        {
            AppLogger.debug("LMDC.updateNotOk: не меняем статус урока, т.к. он " + currentState, "LESSON_LIFECYCLE");
        }
        else if (reasons.containsKey(LOST_JABBER_CONNECTION) && galriVia.isOneOf(reconnectingStates))
        {
            AppLogger.debug("LMDC.updateNotOk: не меняем статус урока, т.к. мы пытаемся реконнектиться в комнату (" + currentState
                    + "). Поменяем, когда реконнектнемся.", "LESSON_LIFECYCLE");
        }
        else
        {
            galriVia.setState(new TryingToPreserveActivityState(), "Переводим ведение урока в состояние TryingToPreserveActivity.", Log.WARN);
        }
        // Перезапускаем таймер закрытия активити урока
        uiHandler.removeCallbacks(reconnectRunnable);
        final long timeOut = getReconnectTimeout();
        AppLogger.debug("updateModalDialogController: если причины (по которым мы показываем диалог) не изменятся, закроем активити урока"
                + " через " + timeOut, mTAGS);
        // With the lifecycle finished the timer is only cancelled, never re-armed.
        if ( ! waitingForReconnect)
        {
            uiHandler.postDelayed(reconnectRunnable, timeOut);
        }
    }

    private void hideModalDialog(final boolean byTimer)
    {
        // With no reasons left there is nothing to time out, so the timer is always cancelled
        // first.
        uiHandler.removeCallbacks(reconnectRunnable);
        // UI step: nothing shown, or already finishing, means no change; a ready host hides at
        // once; otherwise the UI is left until a later refresh runs with the host ready.
        if ( ! isModalDialogShown())
        {
            AppLogger.debug("updateModalDialogController: причин показывать диалог нет, диалог не показывается", mTAGS);
        }
        else if (lessonFinishing)
        {
            AppLogger.debug("нет причин показывать диалог, но не делаем ничего, т.к. активити уже завершает работу", mTAGS);
        }
        else if (host.isReady())
        {
            AppLogger.debug("Скрываем модальный диалог (не осталось ни 1й причины его показывать), продолжаем урок.", mTAGS);
            hideAlertMessage();
        }
        else
        {
            AppLogger.debug("Скроем модальный диалог, когда можно будет апдейтить UI (не осталось ни 1й причины его показывать).", mTAGS);
        }
        // State step: during a reconnect in ENTERING_ROOM, a reason removal (byTimer false)
        // switches to ListeningMessages, but the check from checkModalDialog does not; outside the
        // four listed states, any call switches.
        if (galriVia.isReconnectingOrWaitingReconnect() && galriVia.isInState(ENTERING_ROOM) && !byTimer)
        {
            galriVia.setState(new ListeningMessagesState(), "Начинаем слушать MUC-сообщения (сетаем, т.к. реконнект).");
        }
        else if ( ! galriVia.isOneOf(ENTERING_ROOM, LISTENING_MESSAGES, CHECKING_LESSON_IS_IN_PROGRESS, FAILED_TO_PERFORM_OPERATION))
        {
            galriVia.setState(new ListeningMessagesState(), "Начинаем слушать MUC-сообщения.");
        }
    }

    private boolean addReason(final WreckReason reason)
    {
        // Only logged; the reason is still added below.
        if (activity.isFinishing())
        {
            AppLogger.error("Зачем добавлять причину в уже завершающуюся активити?", new Throwable(), mTAGS);
        }
        // A duplicate returns false and keeps the first timestamp, so repeated reports never push
        // the close deadline back.
        if (reasons.containsKey(reason))
        {
            AppLogger.debug("Not adding reason " + reason + ", already got it.", mTAGS);
            return false;
        }
        else
        {
            reasons.put(reason, System.currentTimeMillis());
            AppLogger.debug("Добавили причину показа модального диалога в ведении урока: " + reason, mTAGS);
            // Adding always refreshes with byTimer false, which shows the alert and restarts the
            // timer.
            refreshModalDialog(false);
            return true;
        }
    }

    /**
     * Localized messages joined by newlines in insertion order, for example lost connection then
     * teacher left gives two lines in that order; showModalDialog only calls this when the map is
     * non-empty.
     */
    private String buildReasonMessage()
    {
        final StringBuilder message = new StringBuilder();
        for (final WreckReason reason : reasons.keySet())
        {
            if (message.length() > 0)
            {
                message.append("\n");
            }
            message.append(activity.getResources().getString(reason.getMessageId()));
        }
        return message.toString();
    }

    private void handleTeacherLeft()
    {
        // An offline teacher adds the reason, which addReason ignores if already present; once the
        // teacher is back, the reason is removed only if it was recorded.
        if ( ! galriVia.isTeacherOnline())
        {
            addReason(WreckReason.TEACHER_LEFT_THE_ROOM);
        }
        else if (reasons.containsKey(WreckReason.TEACHER_LEFT_THE_ROOM))
        {
            onStateEntered(WreckReason.TEACHER_LEFT_THE_ROOM);
        }
    }

    private void finishWreckedLesson()
    {
        // Falls back to TEACHER_LEFT_THE_ROOM whenever lost connection is absent, which selects
        // the finish message.
        final WreckReason reason = getCurrentReason();
        uiHandler.removeCallbacks(reconnectRunnable);
        UiUtils.showErrorRes(reason.getMessageIdForWreckFinish());
        // Set before the state change so that callbacks arriving during or after it cannot add
        // reasons or touch the UI.
        lessonFinishing = true;
        // Only the event subscriptions are dropped; the reasons map itself is kept.
        for (final WreckReason keepReason : reasons.keySet())
        {
            unsubscribeReasonEvents(keepReason);
        }
        // WrecklyBroken is set only from TRYING_TO_PRESERVE_ACTIVITY; any other state is left as
        // it is.
        if (galriVia.getStatus() == TRYING_TO_PRESERVE_ACTIVITY)
        {
            galriVia.setState(new WrecklyBrokenState(reason), "Переводим состояние урока во WrecklyBroken.", Log.WARN);
        }
        hideAlertMessage();
    }

    /**
     * Milliseconds left until the close timer should fire, never negative. With lost connection
     * recorded, it is timestamp + extra delay + its timeout - now. With only teacher-left
     * recorded, it is that timestamp + teacher timeout - now, without the extra delay. With
     * neither recorded, it is the full lost-connection timeout plus the extra delay, not reduced
     * by elapsed time.
     */
    private long getReconnectTimeout()
    {
        final Long reconnectTime = reasons.get(WreckReason.LOST_JABBER_CONNECTION);
        final long currentTime = System.currentTimeMillis();
        if (reconnectTime == null)
        {
            final Long teacherLeftTime = reasons.get(WreckReason.TEACHER_LEFT_THE_ROOM);
            if (teacherLeftTime == null)
            {
                return WreckReason.LOST_JABBER_CONNECTION.getTimeout() + reconnectExtraDelay;
            }
            else
            {
                return Math.max(teacherLeftTime + WreckReason.TEACHER_LEFT_THE_ROOM.getTimeout() - currentTime, 0L);
            }
        }
        else
        {
            return Math.max(reconnectTime + reconnectExtraDelay + WreckReason.LOST_JABBER_CONNECTION.getTimeout() - currentTime, 0L);
        }
    }

    private void hideAlertMessage()
    {
        // Failures while removing the stripe or dismissing the dialog are logged and do not reach
        // the caller.
        try
        {
            if (alertContainer != null)
            {
                removeAlertView(alertContainer);
            }
            else if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (final Exception e)
        {
            AppLogger.error("hideAlertMessage error", e, "IN_LESSON");
        }
    }

    private void removeAlertView(final ViewGroup alertContainer)
    {
        if (alertContainer == null)
        {
            return;
        }
        alertContainer.removeView(alertView);
        // Cleared here so isModalDialogShown reports false in stripe mode.
        alertShown = false;
    }

    private void subscribeReasonEvents(final WreckReason reason)
    {
        // A reason with no subscription events (null) subscribes to nothing.
        final Set<NotificationEvent> events = reason.getSubscriptionEvents();
        if (events != null)
        {
            NotificationCenter.addObservers(this, events);
        }
    }

    @SuppressLint("InflateParams")
    private void showAlertMessage(final String message, final ViewGroup alertContainer)
    {
        if (alertContainer == null)
        {
            return;
        }
        if (alertView == null)
        {
            // Inflated without a parent, as the InflateParams suppression acknowledges; the
            // container supplies layout params when the view is added.
            alertView = LayoutInflater.from(activity).inflate(R.layout.red_alert_message_stripe, null);
        }
        final TextView messageView = (TextView) alertView.findViewById(R.id.tv_message);
        messageView.setText(message);
        // Added only when not already a child, so repeated shows just replace the text.
        if (alertContainer.indexOfChild(alertView) < 0)
        {
            alertContainer.addView(alertView);
        }
        alertShown = true;
    }

    /**
     * Убирает причину показа модального диалога.
     */
    @Override
    public void onStateEntered(final WreckReason reason)
    {
        // The extra delay resets whenever lost connection is reported gone, even if it was not
        // recorded.
        if (reason == WreckReason.LOST_JABBER_CONNECTION)
        {
            reconnectExtraDelay = 0;
        }
        if (activity.isFinishing())
        {
            AppLogger.error("Зачем удалять причину из уже завершающейся активити?", new Throwable(), mTAGS);
        }
        final boolean removed = reasons.remove(reason) != null;
        if (removed)
        {
            AppLogger.debug("Удалили причину показа модального диалога в ведении урока: " + reason, mTAGS);
            // Checked before the refresh below may hide the alert, so the solved-problem message
            // appears only while the alert was visible.
            if (isModalDialogShown())
            {
                UiUtils.showErrorRes(reason.getMessageIdForSolvedProblem());
            }
            unsubscribeReasonEvents(reason);
            // Removal refreshes with byTimer false: an empty map hides the alert and may set
            // ListeningMessages, while remaining reasons re-show it and restart the timer.
            refreshModalDialog(false);
        }
        else
        {
            AppLogger.debug("Пытались удалить причину показа модального диалога " + reason + ", но ее и так не было.", new Throwable(), mTAGS);
        }
    }

    /**
     * Добавляет причину показа модального диалога.
     */
    @Override
    public void onStateExited(final WreckReason reason)
    {
        AppLogger.debug("Trying to show modal progress for reason: " + reason, new Throwable(), mTAGS);
        // Once finishing, no new reason is recorded.
        if (lessonFinishing)
        {
            AppLogger.warn("Не показываем модальный диалог, активити уже завершает работу.", new Throwable(), mTAGS);
            return;
        }
        final boolean added = addReason(reason);
        if (added)
        {
            // Only lost connection gets extra work, and only when it was newly added.
            switch (reason)
            {
                case LOST_JABBER_CONNECTION:
                    final CalendarLesson calendarLesson;
                    // Without a profile, the calendar lesson is not updated and the reason's
                    // events are not subscribed.
                    if (ProfileManager.getCurrentProfile() == null)
                    {
                        AppLogger.error("Не смогли проапдейтить статус урока, когда отвалился Jabber, profile == null.", new Throwable(), mTAGS);
                    }
                    else
                    {
                        calendarLesson = galriVia.getCalendarLesson(false);
                        if (calendarLesson != null)
                        {
                            calendarLesson.setNewStatus(CalendarLesson.Status.IN_PROGRESS);
                        }
                        // These subscriptions are what deliver lost-connection events to
                        // onNotification; they are dropped again on removal, on finish and on
                        // release.
                        subscribeReasonEvents(reason);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Synchronized on the controller, so notifications are handled one at a time.
     */
    @Override
    public synchronized void onNotification(final NotificationEvent notification, final Object... args)
    {
        switch (notification)
        {
            case ENTERED_JABBER_ROOM:
                // The check only decides the log; removal is attempted either way, which also
                // resets the extra delay.
                if (reasons.containsKey(LOST_JABBER_CONNECTION))
                {
                    AppLogger.debug("Модальный диалог, получили ENTERED_JABBER_ROOM, удаляем причину LOST_JABBER_CONNECTION", "IN_LESSON");
                }
                onStateEntered(LOST_JABBER_CONNECTION);
                break;
            case LESSON_CONDUCTION_SWITCH_PERFORMED:
                uiHandler.removeCallbacks(reconnectRunnable);
                break;
            default:
                break;
        }
    }

    /**
     * Dialog mode asks the dialog itself; stripe mode uses the flag kept by show and remove.
     */
    public boolean isModalDialogShown()
    {
        if (alertContainer == null)
        {
            return (progressDialog != null) && progressDialog.isShowing();
        }
        return alertShown;
    }

    private TryingToPreserveActivityState.WreckReason getCurrentReason()
    {
        // Lost connection takes priority; otherwise TEACHER_LEFT_THE_ROOM is returned even when
        // the map does not contain it.
        return reasons.containsKey(LOST_JABBER_CONNECTION) ? LOST_JABBER_CONNECTION : TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM;
    }

    /**
     * Отписывает контроллер от всех событий и слушателей урока.
     */
    public void release()
    {
        uiHandler.removeCallbacks(reconnectRunnable);
        // Drops reason subscriptions, the constant observers and the lifecycle listener; the
        // reasons map and any visible alert stay as they are.
        for (final WreckReason reason : reasons.keySet())
        {
            unsubscribeReasonEvents(reason);
        }
        NotificationCenter.removeObservers(this, conductionEvents);
        galriVia.unregisterConductionListener(conductionListener);
    }

    /**
     * Drops the subscriptions when the conduction ends or breaks; it unregisters itself from the
     * conduction.
     */
    private final class LifecycleListener extends EmptyMelsaNoListener
    {
        private void unsubscribeAll()
        {
            for (final WreckReason reason : reasons.keySet())
            {
                unsubscribeReasonEvents(reason);
            }
            galriVia.unregisterConductionListener(this);
        }

        @Override
        public void onLifecycleFinished(final GalriVia conduction, final MelsaNo what, final LifecycleFinishedState state)
        {
            super.onLifecycleFinished(conduction, what, state);
            // Only the lifecycle-finished path cancels the close timer; the wreckly-broken path
            // drops subscriptions only.
            uiHandler.removeCallbacks(reconnectRunnable);
            unsubscribeAll();
        }

        @Override
        public void onWrecklyBroken(final GalriVia conduction, final MelsaNo what, final WrecklyBrokenState state)
        {
            super.onWrecklyBroken(conduction, what, state);
            unsubscribeAll();
        }
    }

    /**
     * Проверяет причины показа диалога и обновляет его, если урок еще ведется.
     */
    public void checkModalDialog()
    {
        // Previews and an already finishing controller are never checked.
        if (lessonFinishing || galriVia.isPreview())
        {
            return;
        }
        if (CollectionUtils.containsEnum(galriVia.getStage(), new MelsaNo.Phase[] { WRECKLY_BROKEN, FINISHING }))
        {
            return;
        }
        final UserProfile userProfile = ProfileManager.getCurrentProfile();
        // The teacher presence check runs only for a logged-in pupil profile; other users just get
        // the refresh with byTimer true.
        if (userProfile != null && userProfile.isPupil() && ProfileManager.getInstance().isLoggedIn())
        {
            handleTeacherLeft();
        }
        refreshModalDialog(true);
    }

    @Override
    public boolean canHandleState(final WreckReason attemptingToOpenWhiteboard)
    {
        // Reports whether the given reason is currently recorded.
        return reasons.containsKey(attemptingToOpenWhiteboard);
    }
}
