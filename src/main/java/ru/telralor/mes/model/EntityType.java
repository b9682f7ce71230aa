/*
 * Tracks, for each kind of loadable data, whether its latest data came from the network, from a
 * local cache, or is not known yet, and maps each kind to the notification event raised when it
 * changes. Enum constants are singletons, so this availability state is global and shared by every
 * caller; onLogin resets it to UNKNOWN for all kinds. Loaders record outcomes through
 * setAvailableFromWeb and setAvailableFromCache, and readers use isAvailable and the related
 * checks to decide whether data can be shown.
 */
package ru.telralor.mes.model;

import app.notification.NotificationEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.app.App;
import ru.telralor.mes.utils.CollectionUtils;

public enum EntityType {
    CALENDAR_LESSONS {
        @Override
        public boolean cacheVersionCanBeUsedBeforeUpdateFromServer() {
            return false;
        }
    },
    BOOKMARKS;

    /**
     * Filled in the static block. Both fromEvent and getCorrespondingEvent read it.
     */
    public static Map<EntityType, NotificationEvent> eventsMap;
    /**
     * Null until onLogin or a setter runs. Every check compares against a specific constant, so
     * null behaves as neither AVAILABLE nor UNAVAILABLE.
     */
    private Availability cacheAvailability;
    private boolean loadingBegan = false;
    private Availability webAvailability;

    private enum Availability {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE;

        /**
         * A null Boolean means the outcome is not known yet.
         */
        private static Availability fromBoolean(Boolean some) {
            if (some == null) {
                return UNKNOWN;
            }
            return some.booleanValue() ? AVAILABLE : UNAVAILABLE;
        }
    }

    static {
        eventsMap = new HashMap();
        eventsMap.put(CALENDAR_LESSONS, NotificationEvent.CALENDAR_LESSONS_CHANGED);
        eventsMap.put(BOOKMARKS, NotificationEvent.BOOKMARKS_CHANGED);
        // Fails class initialization if any constant lacks an event, so a constant added without a
        // mapping fails as soon as the enum is first used.
        if (eventsMap.size() != values().length) {
            List<EntityType> notContained = new ArrayList(Arrays.asList(values()));
            notContained.removeAll(eventsMap.keySet());
            throw new RuntimeException("It seems, you have forgotten to map the following entity types on events: " + notContained);
        }
    }

    /**
     * Builds a diagnostic string such as "BOOKMARKS(web AVAILABLE, cache UNKNOWN)", with several
     * entries separated by commas. A null list gives an empty string.
     */
    public static String attachAvailability(List<EntityType> overallMandatory) {
        if (overallMandatory == null) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (EntityType me : overallMandatory) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(me);
            names.append("(web ");
            names.append(me.getWebAvailability());
            names.append(", cache ");
            names.append(me.getCacheAvailability());
            names.append(")");
        }
        return names.toString();
    }

    public static void onLogin() {
        for (EntityType entityType : values()) {
            Availability existAvailability = Availability.UNKNOWN;
            entityType.cacheAvailability = existAvailability;
            entityType.webAvailability = existAvailability;
            entityType.setLoadingBegan(false);
        }
    }

    public boolean cacheVersionCanBeUsedBeforeUpdateFromServer() {
        return false;
    }

    public boolean cacheVersionIsTooOld() {
        return false;
    }

    /**
     * With the shown overrides, both hooks return false for every constant, so this reduces to
     * isUpdateFailed: the cache may be used only after the web load has failed.
     */
    public final boolean canUseCacheVersion() {
        return isUpdateFailed() || (cacheVersionCanBeUsedBeforeUpdateFromServer() && !cacheVersionIsTooOld());
    }

    public Availability getCacheAvailability() {
        return this.cacheAvailability;
    }

    public NotificationEvent getCorrespondingEvent() {
        return eventsMap.get(this);
    }

    public void setAvailableFromCache(Boolean availableFromCache, Integer count) {
        this.cacheAvailability = Availability.fromBoolean(availableFromCache);
        App.logDebug("ENTITY_TYPE", this + " is " + (Boolean.TRUE.equals(availableFromCache) ? "" : "not ") + "taken from server" + (Boolean.TRUE.equals(availableFromCache) ? ", size: " + count : ""));
    }

    public void setAvailableFromWeb(boolean availableFromWeb, Integer count) {
        this.webAvailability = Availability.fromBoolean(availableFromWeb);
        App.logDebug("ENTITY_TYPE", this + " is " + (availableFromWeb ? "" : "not ") + "taken from server" + (availableFromWeb ? ", size: " + count : ""));
    }

    public static EntityType fromEvent(NotificationEvent event) {
        return CollectionUtils.findKeyByValue(eventsMap, event);
    }

    public Availability getWebAvailability() {
        return this.webAvailability;
    }

    public boolean isActual() {
        return true;
    }

    /**
     * True when the web load succeeded, or when the cache holds data and the cache may be used.
     * For example, web UNAVAILABLE with cache AVAILABLE gives true, while web UNKNOWN with cache
     * AVAILABLE gives false.
     */
    public boolean isAvailable() {
        return this.webAvailability == Availability.AVAILABLE || (isAvailableFromCache() && canUseCacheVersion());
    }

    public boolean isAvailableFromCache() {
        return this.cacheAvailability == Availability.AVAILABLE;
    }

    public boolean isAvailableFromWeb() {
        return this.webAvailability == Availability.AVAILABLE;
    }

    /**
     * Also true after a failed web load, so a caller that waits can stop whether or not any data
     * exists.
     */
    public boolean isAvailableOrFailed() {
        return isAvailable() || this.webAvailability == Availability.UNAVAILABLE;
    }

    public boolean isLoadingBegan() {
        return this.loadingBegan;
    }

    /**
     * Requires both sources to have failed; UNKNOWN in either one keeps this false.
     */
    public boolean isUnavailable() {
        return this.webAvailability == Availability.UNAVAILABLE && this.cacheAvailability == Availability.UNAVAILABLE;
    }

    public boolean isUpdateFailed() {
        return this.webAvailability == Availability.UNAVAILABLE;
    }

    public boolean requiresBackgroundPreprocessingOnLoaded() {
        return false;
    }

    public void setLoadingBegan(boolean loadingBegan) {
        this.loadingBegan = loadingBegan;
    }
}
