/*
 * Maps server role strings and gender strings onto fixed enums. UserType pairs each role with a
 * type name, a display name, a lesson-conduction flag and a sort priority, and fromString resolves
 * a raw role by looking it up in the role-name arrays from Contact. Gender.fromString turns the
 * two exact strings it knows into values and everything else into UNKNOWN.
 */
package ru.telralor.mes.api2;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import ru.telralor.mes.user.model.Contact;

public class Profiles {

    public enum UserType {

        /**
         * Only these five constants pass an explicit priority, from 5 down to 1; every constant
         * after them goes through the three-argument constructor and gets 0.
         */
        TEACHER("teacher", "Учитель", true, 5),
        AUTHOR("author", "Автор", false, 4),
        CONTENT_DEVELOPER("content_developer", "Пользователь библиотеки", true, 3),
        PARENT("parent", "Родитель", true, 2),
        PUPIL("student", "Ученик", true, 1),
        GUEST("demo", "Гость", false),
        UNKNOWN("unknown", "Неизвестный", false),
        DEPUTY("deputy", "Завуч", false),
        ADMIN("admin", "Администратор", false),
        DUMMY_MARKET_USER("market_user", "Пользователь", false),
        ;

        /**
         * Constants outside this list, namely DEPUTY, ADMIN and UNKNOWN, report false from
         * isSupported.
         */
        private static final List<UserType> supportedRoles = Arrays.asList(PUPIL, TEACHER, AUTHOR, DUMMY_MARKET_USER, PARENT, GUEST, CONTENT_DEVELOPER);
        private final String name;
        private final String userFriendlyName;
        private final boolean supportsGalriVia;
        private final int priority;

        UserType(String name, String userFriendlyName, boolean supportsGalriVia) {
            this(name, userFriendlyName, supportsGalriVia, 0);
        }

        /**
         * Case-insensitive match against each listed name; a null role matches nothing, because
         * equalsIgnoreCase returns false for null.
         */
        private static boolean checkRole(String[] roleNames, String role) {
            for (String r : roleNames) {
                if (r.equalsIgnoreCase(role))
                    return true;
            }
            return false;
        }

        /**
         * Checks the arrays in a fixed order and returns on the first hit, so a name present in
         * two arrays resolves to the earlier type; for example, a name listed for both Student and
         * Teacher gives PUPIL. DUMMY_MARKET_USER is never produced here, and anything unmatched
         * gives UNKNOWN.
         */
        public static UserType fromString(String role) {
            if (checkRole(Contact.Student.getRoleNames(), role))
                return PUPIL;
            if (checkRole(Contact.Admin.getRoleNames(), role))
                return ADMIN;
            if (checkRole(Contact.Teacher.getRoleNames(), role))
                return TEACHER;
            if (checkRole(Contact.Deputy.getRoleNames(), role))
                return DEPUTY;
            if (checkRole(Contact.Parent.getRoleNames(), role))
                return PARENT;
            if (checkRole(Contact.Author.getRoleNames(), role))
                return AUTHOR;
            if (checkRole(Contact.Guest.getRoleNames(), role))
                return GUEST;
            if (checkRole(Contact.ContentDeveloper.getRoleNames(), role))
                return CONTENT_DEVELOPER;
            return UNKNOWN;
        }

        UserType(String name, String userFriendlyName, boolean supportsGalriVia, int priority) {
            this.name = name;
            this.userFriendlyName = userFriendlyName;
            this.supportsGalriVia = supportsGalriVia;
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public String getTypeName() {
            return name;
        }

        public String getUserFriendlyName() {
            return userFriendlyName;
        }

        public boolean isSupported() {
            return supportedRoles.contains(this);
        }

        /**
         * @return то же самое, что supportsGalriVia
         */
        public boolean supportsJabber() {
            return supportsGalriVia();
        }

        public boolean supportsGalriVia() {
            return supportsGalriVia;
        }

    }

    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN;

        public static Gender fromString(String value) {
            // TextUtils.isEmpty covers both null and the empty string, and this guard also keeps
            // null away from the switch, which would throw on it.
            if (TextUtils.isEmpty(value)) {
                return UNKNOWN;
            }

            // Matching is exact and case-sensitive, so "Male" ends as UNKNOWN.
            switch (value) {
                case "male":
                    return MALE;
                case "female":
                    return FEMALE;
            }
            return UNKNOWN;
        }
    }

}
