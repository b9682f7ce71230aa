/*
 * Base model for a set of students such as a class unit or group. It is read from server JSON: a
 * name, an id, student ids from the student_ids key and a union type. The type is resolved through
 * an overridable getType, so subclasses can force their own kind. studentProfiles and
 * student_profile_ids are transient, so default Java serialization skips them.
 */
package ru.telralor.mes.api2.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telralor.mes.api2.core.ParseHelper;
import ru.telralor.mes.user.model.Contact;

public class Union extends Entity {

    public String name;
    public transient List<Contact.Student> studentProfiles = new ArrayList<>();
    public transient Set<Integer> student_profile_ids = new HashSet<>();
    public UnionType type;

    public String getName() {
        return name;
    }

    protected UnionType getType(String unionType) {
        return UnionType.fromString(unionType);
    }

    Union(JSONObject json) {
        // Uses the no-argument Entity constructor, so Entity(JSONObject) does not read the id
        // here; "id" is listed among ParseHelper's int fields instead.
        super();
        ParseHelper<Union> helper = new ParseHelper<Union>() {
            @Override
            public List<String> getStringFields() {
                return Collections.singletonList("name");
            }

            @Override
            public List<String> getIntFields() {
                return Collections.singletonList("id");
            }

            @Override
            public List<String> getDateFields() {
                return null;
            }
        };
        helper.parse(this, json);
        // Starts a fresh set, so only ids under student_ids are kept; Group widens this to the
        // other key names.
        student_profile_ids = new HashSet<>();

        JSONArray studentProfileIds = json.optJSONArray("student_ids");
        if (studentProfileIds != null)
            for (int i = 0; i < studentProfileIds.length(); i++) {
                Integer profileId = studentProfileIds.optInt(i);
                student_profile_ids.add(profileId);
            }

        // Called from the constructor, so an override runs before subclass fields are initialised;
        // Group's override ignores the string.
        type = getType(optString(json, "type"));
    }

    Union() {
        super();
    }

    public enum UnionType {
        ClassUnit,
        Group,
        Unknown;

        public static UnionType fromString(String typeString) {
            // Null, empty and "null" map to Unknown. Any other unrecognised name is logged as a
            // warning and also becomes Unknown, so this method never throws.
            if (TextUtils.isEmpty(typeString) || typeString.equals("null")) {
                return UnionType.Unknown;
            }
            try {
                return UnionType.valueOf(typeString);
            } catch (IllegalArgumentException ex) {
                Log.w("com.example.lms_api2", String.format("CalendarLesson.UnionType valueOf('%s')", typeString), ex);
                return UnionType.Unknown;
            }
        }
    }

    @Override
    public String toString() {
        return "Union{" +
                "pupils=" + studentProfiles +
                ", name='" + name + '\'' +
                ", student_profile_ids=" + student_profile_ids +
                '}';
    }
}
