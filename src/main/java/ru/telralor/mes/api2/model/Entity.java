/*
 * Shared base for API model objects: each entity carries an integer id, compares and hashes by
 * that id alone, and must supply toString. Static helpers read JSON leniently, treating an absent
 * key, JSON null and the literal string "null" alike. They also fall back across alternative key
 * names for student lists and parse server date strings in several formats. Subclasses call these
 * helpers from their JSON constructors.
 */
package ru.telralor.mes.api2.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.content.HasId;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telralor.mes.api2.core.HttpRequests;
import ru.telralor.mes.api2.util.SerializationHelper;

public abstract class Entity implements Serializable, HasId {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'kk:mm:ss.SSS'Z'";
    private static final String DATE_TIME_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'kk:mm:ss'Z'";

    public static final ObjectMapper mapper = SerializationHelper.mapper;
    public int id;

    /**
     * Linear scan that returns the first element whose id matches; a null collection or no match
     * gives null.
     */
    public static <T extends HasId> T getById(Collection<T> entityCollection, int id) {
        if (entityCollection != null)
            for (T t : entityCollection)
                if (t.getId() == id) return t;

        return null;
    }

    private static Date getDate(String dateString) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, HttpRequests.LOCALE);
        return formatter.parse(dateString);
    }

    /**
     * Tries the UTC timestamp pattern with milliseconds first, then the same pattern without them.
     * A second ParseException propagates to parseDate.
     */
    private static Date getDateTime(String dateString) throws ParseException {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT, HttpRequests.LOCALE);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter.parse(dateString);
        } catch (ParseException ex) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT_NO_MILLIS, HttpRequests.LOCALE);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter.parse(dateString);
        }
    }

    public Entity() {
        super();
    }

    public Entity(JSONObject json) {
        super();
        // A missing or non-numeric id becomes 0.
        this.id = json.optInt("id", 0);
    }

    /**
     * Returns the first field, in argument order, that has a usable value. For fields ("a", "b")
     * where "a" is absent or "null", the value of "b" is returned; if none has one, the result is
     * null.
     */
    public static String optString(JSONObject json, String... fields) {
        for (String field : fields) {
            String value = optString(json, field);
            if (value != null) return value;
        }

        return null;
    }

    public static String optString(JSONObject json, String field) {
        // isNull is true both for an absent key and for JSON null, so the optString call below
        // always finds the key present and value is never null.
        if (json.isNull(field)) {
            return null;
        } else {
            String value = json.optString(field, null);
            return value.equalsIgnoreCase("null") ? null : value;
        }
    }

    /**
     * Key priority is pupil_ids, then student_profile_ids, then student_ids. The first array
     * present wins, even if it is empty.
     */
    static JSONArray optStudentProfileIdsOrPupilIds(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONArray studentProfileIds = json.optJSONArray("pupil_ids");
        if (studentProfileIds == null) {
            studentProfileIds = json.optJSONArray("student_profile_ids");
        }

        if (studentProfileIds == null) {
            studentProfileIds = json.optJSONArray("student_ids");
        }

        return studentProfileIds;
    }

    protected static JSONObject optStudentProfileOrPupil(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONObject studentProfile = json.optJSONObject("pupil");
        if (studentProfile == null) {
            studentProfile = json.optJSONObject("student_profile");

            if (studentProfile == null) {
                studentProfile = json.optJSONObject("student");
            }
        }

        return studentProfile;
    }

    /**
     * Null, empty and "null" give null. Otherwise the string is tried as a timestamp with millis,
     * then without millis, then as a plain date in HttpRequests.LOCALE. If all three fail, the
     * trace is printed and the current time is returned, so a non-null result does not prove the
     * input parsed.
     */
    public static Date parseDate(String dateString) {
        if (dateString == null || dateString.length() == 0 || dateString.equalsIgnoreCase("null")) {
            return null;
        }

        try {
            return getDateTime(dateString);
        } catch (ParseException ex) {
            try {
                return getDate(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison keeps a Group from equalling a Union with the same id. Within
        // one class only id counts, which keeps equals consistent with hashCode.
        if (o == null || getClass() != o.getClass()) return false;

        Entity entity = (Entity) o;

        return id == entity.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public abstract String toString();
}
