/*
 * Models a user contact whose concrete subclass encodes the role, with getType and toString
 * reporting it. Role strings become subclasses through UserType.fromString. fromSupportedRole
 * accepts only a subset of types and maps everything else to Unknown, which isSupportedRoleName
 * treats as the rejection marker. Instances carry name, school and subject data, compare equal by
 * id, school and userId, and format names for display with the middle name dropped for students.
 */
package ru.telralor.mes.user.model;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.api2.Profiles.Gender;
import ru.telralor.mes.api2.Profiles.UserType;
import ru.telralor.mes.api2.model.Entity;
import ru.telralor.mes.model.Subject;
import app.migration.mos.mes.mvp.models.SchoolDTO;
import app.migration.mos.mes.mvp.models.StudentProfileDTO;

/**
 * Контакт пользователя; подклассы соответствуют ролям
 */
public abstract class Contact extends Entity {

    public static class Unknown extends Contact {
        /**
         * Private, so Unknown instances come only from the factory methods inside Contact.
         */
        private Unknown() {
        }

        @Override
        public UserType getType() {
            return UserType.UNKNOWN;
        }

        @Override
        public String toString() {
            return "unknown";
        }
    }

    public static class Teacher extends Contact {
        /**
         * Each getRoleNames returns a fresh array that callers may modify. The same-named static
         * methods in subclasses hide this one rather than override it, so the result depends on
         * the class named at the call.
         */
        public static String[] getRoleNames() {
            return new String[]{"teacher"};
        }

        @Override
        public UserType getType() {
            return UserType.TEACHER;
        }

        @Override
        public String toString() {
            return "teacher";
        }
    }

    public static class Deputy extends Teacher {
        /**
         * Private like Admin's, so only code inside Contact, namely fromRole, creates a Deputy.
         */
        private Deputy() {
        }

        public static String[] getRoleNames() {
            return new String[]{"deputy", "principal"};
        }

        @Override
        public UserType getType() {
            return UserType.DEPUTY;
        }

        @Override
        public String toString() {
            return "deputy";
        }
    }

    public static class Admin extends Teacher {
        private Admin() {
        }

        public static String[] getRoleNames() {
            return new String[]{"admin", "methodist"};
        }

        @Override
        public UserType getType() {
            return UserType.ADMIN;
        }

        @Override
        public String toString() {
            return "admin";
        }
    }

    public static class Student extends Contact {

        public Student(StudentProfileDTO dto) {
            super();
            // id and studentProfileId both take the DTO id, so the two stay equal for contacts
            // built this way.
            this.id = dto.getId();
            this.studentProfileId = dto.getId();
            this.userId = dto.getUserId();
            this.fullName = dto.getShortName();
            // The short name is split on single spaces with the surname first: "X Y" gives
            // lastName X and firstName Y, and any third word is ignored. A one-word name becomes
            // firstName while lastName keeps its empty default. An empty short name splits into
            // one empty element, so firstName ends up empty.
            String[] names = dto.getShortName().split(" ");
            if (names.length > 1) {
                this.firstName = names[1];
                this.lastName = names[0];
            } else {
                if (names.length > 0) {
                    this.firstName = names[0];
                }
            }

        }

        public Student() {
            super();
        }

        public static String[] getRoleNames() {
            return new String[]{"student"};
        }

        @Override
        public UserType getType() {
            return UserType.PUPIL;
        }

        @Override
        public String toString() {
            return "student";
        }

        public String shortName;
    }

    public static class Parent extends Contact {
        public static String[] getRoleNames() {
            return new String[]{"parent"};
        }

        @Override
        public UserType getType() {
            return UserType.PARENT;
        }

        @Override
        public String toString() {
            return "parent";
        }
    }

    public static class Guest extends Contact {
        public static String[] getRoleNames() {
            return new String[]{"demo"};
        }

        @Override
        public UserType getType() {
            return UserType.GUEST;
        }

        @Override
        public String toString() {
            return "demo";
        }
    }

    public static class Author extends Teacher {
        public static String[] getRoleNames() {
            return new String[]{"author"};
        }

        @Override
        public UserType getType() {
            return UserType.AUTHOR;
        }

        @Override
        public String toString() {
            return "author";
        }
    }

    public static class ContentDeveloper extends Contact {
        public static String[] getRoleNames() {
            return new String[]{"content_developer"};
        }

        @Override
        public UserType getType() {
            return UserType.CONTENT_DEVELOPER;
        }

        @Override
        public String toString() {
            return "content_developer";
        }
    }

    public abstract UserType getType();

    public static boolean isSupportedRoleName(final String roleName) {
        // Relies on fromSupportedRole returning Unknown for every type it does not list, so roles
        // whose type is DEPUTY or ADMIN count as unsupported.
        return !(fromSupportedRole(roleName) instanceof Unknown);
    }

    public String getClassName() {
        return "";
    }

    private static Contact fromRole(String roleName) {
        // Unlike fromSupportedRole, this also maps DEPUTY and ADMIN. Any other type yields
        // Unknown.
        UserType type = UserType.fromString(roleName);

        switch (type) {
            case TEACHER:
                return new Teacher();
            case DEPUTY:
                return new Deputy();
            case ADMIN:
                return new Admin();
            case PARENT:
                return new Parent();
            case GUEST:
                return new Guest();
            case AUTHOR:
                return new Author();
            case PUPIL:
                return new Student();
            case CONTENT_DEVELOPER:
                return new ContentDeveloper();
            default:
                return new Unknown();
        }

    }

    public static Contact fromSupportedRole(final String roleName) {
        // Types outside this switch, including DEPUTY and ADMIN, give Unknown. A new instance is
        // created on every call.
        UserType type = UserType.fromString(roleName);

        switch (type) {
            case TEACHER:
                return new Teacher();
            case PARENT:
                return new Parent();
            case GUEST:
                return new Guest();
            case AUTHOR:
                return new Author();
            case PUPIL:
                return new Student();
            case CONTENT_DEVELOPER:
                return new ContentDeveloper();
            default:
                return new Unknown();

        }
    }

    public SchoolDTO school;

    public int userId;

    /**
     * firstName and lastName start empty while middleName starts null; getFormattedName treats
     * both empty and null as absent.
     */
    public String firstName = "";

    public String lastName = "";

    public String middleName;

    public String fullName;

    public String dateOfBirth;

    public String gender;

    /**
     * Filled from the DTO id by the Student(StudentProfileDTO) constructor.
     */
    public int studentProfileId;

    /**
     * Дисциплины
     */
    private final List<Subject> subjects = new ArrayList<Subject>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) obj;
        // id comes from Entity. The same three fields feed hashCode, so equal contacts get equal
        // hashes; names, type and subjects play no part.
        if (id != other.id) {
            return false;
        }
        if (school == null) {
            if (other.school != null) {
                return false;
            }
        } else if (!school.equals(other.school)) {
            return false;
        }
        if (userId != other.userId) {
            return false;
        }
        return true;
    }


    /**
     * @return First name, middle name and last name separated by spaces with the following rules: 1) If the first name
     * is empty, skip it. 2) If the last name is empty, skip it. 3) For students, skip the middle name.
     */
    public String getFormattedName() {
        final StringBuilder result = new StringBuilder();

        // The PUPIL check means students never show a middle name. A space is added only when
        // something already precedes the part. For example, first A, middle B, last C gives "A B
        // C"; with first empty it gives "B C"; for a student it gives "A C".
        boolean firstNameNotEmpty = firstName != null && firstName.length() > 0;
        boolean middleNameNotEmpty = getType() != UserType.PUPIL && middleName != null && middleName.length() > 0;
        boolean lastNameNotEmpty = lastName != null && lastName.length() > 0;

        result.append(firstNameNotEmpty ? firstName : "");
        result.append(result.length() > 0 && middleNameNotEmpty ? " " : "");
        result.append(middleNameNotEmpty ? middleName : "");
        result.append(result.length() > 0 && lastNameNotEmpty ? " " : "");
        result.append(lastNameNotEmpty ? lastName : "");

        return result.toString();
    }

    public String getFirstName() {
        return firstName;
    }

    public Gender getGender() {
        // Null, empty or the literal text null default to MALE. Any other value is upper-cased and
        // must name a Gender constant, or Enum.valueOf throws IllegalArgumentException.
        return gender == null || gender.length() == 0 || gender.equalsIgnoreCase("null")
                ? Gender.MALE : Gender.valueOf(gender.toUpperCase());
    }

    @Override
    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public long getSchoolId() {
        // 0 stands for a contact without a school.
        return school == null ? 0 : school.getId();
    }

    public String getSchoolName() {
        return school == null ? "" : school.getName() == null ? "" : school.getName();
    }

    public String getShortSchoolName() {
        // Falls back from the short name to the full name, then to an empty string.
        return school == null
                ? ""
                : school.getShortName() != null
                ? school.getShortName()
                : school.getName() != null ? school.getName() : "";
    }

    /**
     * Добавляет дисциплины, если список не null
     */
    public void addDisciplines(final List<Subject> subjects) {
        if (subjects != null) {
            this.subjects.addAll(subjects);
        }
    }

    public void addSubjects(final List<Subject> subjects) {
        // Unlike addDisciplines, this has no null guard, so a null list makes addAll throw
        // NullPointerException.
        this.subjects.addAll(subjects);
    }

    public List<Subject> getSubjects() {
        // Returns a copy, so callers can't change the stored subjects through it; additions go
        // through addSubjects or addDisciplines.
        return new ArrayList<>(subjects);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the usual multiply-by-31 combination of the fields that equals compares, with a
        // missing school counting as 0.
        result = prime * result + id;
        result = prime * result + (school == null ? 0 : school.hashCode());
        result = prime * result + userId;
        return result;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists fields for logging; id and role type are not included.
        return "Contact{" + "school=" + school + ", userId=" + userId + ", firstName='" + firstName + '\''
                + ", lastName='" + lastName + '\'' + ", middleName='" + middleName + '\'' + ", fullName='" + fullName
                + '\'' + ", dateOfBirth='" + dateOfBirth + '\'' + ", gender='" + gender + '\'' + ", studentProfileId="
                + studentProfileId + ", subjects=" + subjects + '}';
    }
}
