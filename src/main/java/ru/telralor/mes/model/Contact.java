/*
 * Holds a person's identity and name parts for lesson screens, built either from a user-model
 * contact or from raw fields. Identity is the pair of profile id and user id, which equals and
 * hashCode use, while ordering and toString use the short display name made of last and first
 * name. Static helpers search or collect contacts in a collection by profile id or user id. The
 * name formatter joins non-empty parts with spaces and is shared by the short and full name
 * getters.
 */
package ru.telralor.mes.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;

@Deprecated
public class Contact implements Comparable<Contact>, Serializable {
    /**
     * Only the user-model constructor sets this; the field-based constructor leaves it null.
     */
    private ru.telralor.mes.user.model.Contact contact = null;
    private String dateOfBirth;
    protected String firstName;
    private final Profiles.Gender gender;
    protected String lastName;
    private String midName;
    protected int profileId;
    protected final int userId;
    private final List<Subject> subjects = new ArrayList<>();
    private Profiles.UserType type;

    /**
     * A linear scan that returns the first match, and null for a null collection. Unlike this,
     * getByUserId requires a non-null collection.
     */
    private static Contact getByProfileId(Collection<Contact> contacts, int profileId) {
        if (contacts == null) {
            return null;
        }
        for (Contact c : contacts) {
            if (c.getProfileId() == profileId) {
                return c;
            }
        }
        return null;
    }

    public static Contact getByUserId(Collection<Contact> contacts, int userId) {
        for (Contact c : contacts) {
            if (c.getUserId() == userId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Empty or null parts are skipped, so ("Lee", "Ann", "") gives "Lee Ann" and (null, "Ann",
     * null) gives "Ann".
     */
    public static String getFormattedName(String lastName, String firstName, String midName) {
        boolean hasLastName;
        boolean hasFirstName;
        boolean hasMidName;
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(lastName)) {
            hasLastName = true;
        } else {
            hasLastName = false;
        }
        if (!TextUtils.isEmpty(firstName)) {
            hasFirstName = true;
        } else {
            hasFirstName = false;
        }
        if (!TextUtils.isEmpty(midName)) {
            hasMidName = true;
        } else {
            hasMidName = false;
        }
        name.append(hasLastName ? lastName : "");
        name.append(name.length() > 0 && (hasFirstName || hasMidName) ? " " : "");
        name.append(hasFirstName ? firstName : "");
        name.append((name.length() <= 0 || !hasFirstName || !hasMidName) ? "" : " ");
        name.append(hasMidName ? midName : "");
        return name.toString();
    }

    /**
     * Duplicate profile ids collapse through the set. The returned list follows HashSet iteration
     * order, not the input order.
     */
    public static List<Integer> getIdsSet(Collection<Contact> contacts) {
        Set<Integer> ids = new HashSet<>();
        for (Contact c : contacts) {
            ids.add(Integer.valueOf(c.getProfileId()));
        }
        return new ArrayList<>(ids);
    }

    /**
     * Returns null both when no contact matches and when the collection is null.
     */
    static Integer getUserIdByProfileId(Collection<Contact> contacts, int profileId) {
        Contact c = getByProfileId(contacts, profileId);
        return c == null ? null : Integer.valueOf(c.getUserId());
    }

    public boolean equals(Object O) {
        if (this == O) {
            return true;
        }
        if (!(O instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact) O;
        // Names play no part here: two contacts with equal ids are equal even if their names
        // differ.
        return this.profileId == contact.profileId && this.userId == contact.userId;
    }

    public int hashCode() {
        // For example, profile id 2 and user id 5 give 67.
        return (this.profileId * 31) + this.userId;
    }

    /**
     * Orders by the short display name only, so it can return 0 for contacts that equals treats as
     * different.
     */
    public int compareTo(Contact another) {
        return getFormattedName().compareTo(another.getFormattedName());
    }

    /**
     * The middle name is passed as empty, so it never appears here. getFormattedNameAsFullName
     * includes all three parts.
     */
    public String getFormattedName() {
        return getFormattedName(this.lastName, this.firstName, "");
    }

    public Contact(ru.telralor.mes.user.model.Contact user) {
        this.contact = user;
        this.profileId = user.getId();
        this.userId = user.userId;
        this.type = user.getType();
        // A missing or "unknown" first name is replaced by the student's shortName when there is
        // one, otherwise by the localized data_unavailable string. The other name parts are
        // blanked, so the display shows only that text.
        if (TextUtils.isEmpty(user.getFirstName()) || user.getFirstName().equals("unknown")) {
            String shortName = user instanceof ru.telralor.mes.user.model.Contact.Student ? ((ru.telralor.mes.user.model.Contact.Student) user).shortName : null;
            this.firstName = TextUtils.isEmpty(shortName) ? App.getAppResources().getString(R.string.data_unavailable) : shortName;
            this.midName = "";
            this.lastName = "";
        } else {
            this.firstName = user.getFirstName();
            this.midName = user.getMiddleName();
            this.lastName = user.getLastName();
        }
        this.dateOfBirth = user.dateOfBirth;
        this.gender = user.getGender();
        this.subjects.addAll(user.getSubjects());
    }

    public Contact(int profileId, int userId, Profiles.UserType type, String firstName, String midName, String lastName, Profiles.Gender gender, String dateOfBirth) {
        this.profileId = profileId;
        this.userId = userId;
        this.type = type;
        this.firstName = firstName;
        this.midName = midName;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
    }

    public static Contact fromTestRespondentStatistics(TestRespondentStatistics stat) {
        // The user id is fixed at 0, so such contacts equal only others with the same profile id
        // and a zero user id.
        return new Contact(Integer.valueOf(stat.getPupilProfileId()).intValue(), 0, Profiles.UserType.PUPIL, stat.getName(), null, null, stat.getGender(), null);
    }

    public ru.telralor.mes.user.model.Contact getContact() {
        return this.contact;
    }

    public String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFormattedNameAsFullName() {
        return getFormattedName(this.lastName, this.firstName, this.midName);
    }

    public Profiles.Gender getGender() {
        return this.gender;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMidName() {
        return this.midName;
    }

    public int getProfileId() {
        return this.profileId;
    }

    public List<Subject> getSubjects() {
        // Returns a copy, so callers cannot change the stored subjects through it.
        return new ArrayList<>(this.subjects);
    }

    public Profiles.UserType getType() {
        return this.type;
    }

    public final int getUserId() {
        return this.userId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setType(Profiles.UserType type) {
        this.type = type;
    }

    public String toString() {
        return "Contact [" + getFormattedName() + "]";
    }
}
