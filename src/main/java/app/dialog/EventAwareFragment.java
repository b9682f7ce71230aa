/*
 * Dialog base that subscribes to the subclass's notification events on attach and unsubscribes on
 * destroy. Notifications reach handleEvent only while the fragment is resumed. Otherwise they are
 * queued in arrival order and replayed on the next onResume. Saving instance state switches the
 * fragment back to queueing.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.content3.ProfileManager;
import app.lesson.listener.DeferredLessonListener;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;
import ui.base.LoggingDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.telralor.mes.model.EntityType;

public abstract class EventAwareFragment extends LoggingDialogFragment implements NotificationObserver, DeferredLessonListener.ReadyCheck {
    protected static final ProfileManager logger = ProfileManager.getInstance();
    private boolean resumed = false;
    // Events received while not resumed, replayed in onResume
    private final List<Pair<NotificationEvent, Object[]>> pendingEvents = new ArrayList();

    protected abstract Set<NotificationEvent> getEventTypes();

    protected abstract void handleEvent(NotificationEvent event, Object[] args);

    private void queueEvent(Pair<NotificationEvent, Object[]> event) {
        this.pendingEvents.add(event);
    }

    /**
     * When resumed, events without an EntityType go straight to handleEvent, and events whose type
     * is unavailable are dropped. When not resumed, the event and its arguments are queued.
     */
    private void dispatchEvent(NotificationEvent event, boolean doNotUpdateContact, Object... args) {
        if (this.resumed) {
            EntityType entityTypeFromEvent = EntityType.fromEvent(event);
            if (entityTypeFromEvent == null) {
                handleEvent(event, args);
                return;
            } else {
                if (entityTypeFromEvent.isUnavailable()) {
                    return;
                }
                handleEvent(event, args);
                return;
            }
        }
        queueEvent(new Pair<>(event, args));
    }

    @Override
    public boolean isReady() {
        return this.resumed;
    }

    private void subscribeEvents() {
        Set<NotificationEvent> eventTypes = getEventTypes();
        // A subclass returning null subscribes to nothing; the set is copied into a list for
        // NotificationCenter.
        if (eventTypes != null) {
            NotificationCenter.addObservers(this, new ArrayList(eventTypes));
        }
    }

    private void unsubscribeEvents() {
        Set<NotificationEvent> eventTypes = getEventTypes();
        if (eventTypes != null) {
            NotificationCenter.removeObservers(this, eventTypes);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        subscribeEvents();
    }

    @Override
    public void onDestroy() {
        unsubscribeEvents();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before replay so each queued event goes to handleEvent instead of being queued
        // again; the queue is cleared only afterward.
        this.resumed = true;
        for (Pair<NotificationEvent, Object[]> event : this.pendingEvents) {
            dispatchEvent(event.first, true, event.second);
        }
        this.pendingEvents.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved the fragment counts as not resumed, so later events are queued and
        // isReady reports false.
        this.resumed = false;
    }

    @Override
    public final void onNotification(NotificationEvent event, Object... args) {
        dispatchEvent(event, false, args);
    }
}
