/*
 * Describes one of a user's profiles: its id, role name, optional school and role contact, and
 * class-level and subject id lists. Guest profiles carry only id and role name, while user
 * profiles carry the rest. rootJson is null from both factories. Equality and hashing use
 * profileId alone, which is what lets Session find a stored profile with indexOf.
 */
package ru.telralor.mes.user.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.telralor.mes.api2.Profiles;
import app.migration.mos.mes.mvp.models.SchoolDTO;

@Deprecated
public class Profile {

    /**
     * Guest form: every reference field except roleName is set to null.
     */
    private Profile(final int profileId, final String role) {
        this.profileId = profileId;
        this.roleName = role;
        this.rootJson = null;
        this.role = null;
        this.school = null;
        this.classLevelIds = null;
        subjectIds = null;
    }

    private Profile(final int profileId, final String role, final SchoolDTO school, final Contact contact,
            final List<Integer> classLevelIds, List<Integer> subjectIds) {
        this.profileId = profileId;
        this.roleName = role;
        this.school = school;
        this.role = contact;
        this.rootJson = null;
        this.classLevelIds = classLevelIds;
        this.subjectIds = subjectIds;
    }

    public static Profile createForGuest(final int profileId, final String role) {
        return new Profile(profileId, role);
    }

    public static Profile createForUser(final int profileId, final String role, final SchoolDTO school,
            final Contact contact, final List<Integer> classLevelIds, List<Integer> subjectIds) {
        return new Profile(profileId, role, school, contact, classLevelIds, subjectIds);
    }

    public final int      profileId;

    /**
     * Может быть null.
     */
    public final SchoolDTO   school;
    private List<Integer> classLevelIds;
    public final JSONObject  rootJson;

    /**
     * Может быть null.
     */
    public final Contact     role;
    public final String roleName;

    public final List<Integer> subjectIds;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Profile)) {
            return false;
        }

        final Profile profile = (Profile) o;

        // Only profileId counts, so two profiles with different roles or schools but the same id
        // are equal.
        return profileId == profile.profileId;
    }

    public List<Integer> getClassLevelIds() {
        return classLevelIds;
    }

    public int getProfileId() {
        return profileId;
    }

    public Contact getRole() {
        return role;
    }

    public Profiles.UserType getType() {
        // Parsed from roleName on every call rather than stored.
        return Profiles.UserType.fromString(roleName);
    }

    @Override
    public int hashCode() {
        // Matches equals, which also uses profileId alone.
        return profileId;
    }

    public void setClassLevelId(final Integer classLevelId) {
        // Null and 0 both clear the list. Any other value replaces it with a new one-element list,
        // so 5 gives [5].
        if (classLevelId == null || classLevelId == 0) {
            this.classLevelIds = null;
        } else {
            final List<Integer> classLevelIds = new ArrayList<>(1);

            classLevelIds.add(classLevelId);

            this.classLevelIds = classLevelIds;
        }
    }

    public void setClassLevelIds(final List<Integer> classLevelIds) {
        // Stores the given list itself without copying, so later changes by the caller show up
        // here.
        this.classLevelIds = classLevelIds;
    }

    @Override
    public String toString() {
        return "Profile{" + "profileId=" + profileId + ", roleName='" + roleName + '\'' + ", rootJson="
                + rootJson + "}";
    }
}
