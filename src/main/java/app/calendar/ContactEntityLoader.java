/*
 * Adds a contact and a per-entity "got updates" flag to the loader base. When a non-null,
 * non-update result list is posted, a true flag is stored in shared preferences under a key built
 * from the subclass's update key and the entity type. Subclasses fill timestamp and timestampKey
 * before calling saveTimestamp.
 */
package app.calendar;

import android.util.Pair;

import java.util.List;

import app.presenter.CalendarLessonInitDelegate;

import ru.telralor.mes.user.model.Contact;

/**
 * Универсальная синхронизация данных из каких-либо источников
 *
 */
public abstract class ContactEntityLoader<APP, API> extends EntityLoader<APP, API> {

    protected final Contact contact;
    protected long timestamp;
    protected String timestampKey;

    public ContactEntityLoader(CalendarLessonInitDelegate.EntityCallback callback, Contact contact,
                               String forSessionId) {
        super(callback, forSessionId);
        this.contact = contact;
    }

    protected abstract Pair<String, Object> getUpdateKey();

    private String updatesPrefKey() {
        Pair<String, Object> updateKey = getUpdateKey();
        // Example: an update key ("student", 42) with an entity type printing as LESSONS gives
        // got_updates_student_42_entity_type_lessons.
        return "got_updates_" + updateKey.first + "_" + updateKey.second + "_entity_type_" + getEntityType().toString().toLowerCase();
    }

    @Override
    protected void postResult(List<APP> result, boolean update) {
        super.postResult(result, update);
        // Only a non-null full load sets the flag. Updates and null lists are still posted by the
        // parent but leave the flag unchanged.
        if (result != null && !update) {
            markUpdated();
        }
    }

    private void markUpdated() {
        preferences
                .edit()
                .putBoolean(updatesPrefKey(), true)
                .apply();
    }

    /**
     * Writes whatever timestamp currently holds under timestampKey, asynchronously through apply,
     * so both must be set first.
     */
    protected void saveTimestamp() {
        preferences
                .edit()
                .putLong(timestampKey, timestamp)
                .apply();
    }
}
