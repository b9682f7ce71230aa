/*
 * Shared string keys for JSON fields exchanged with the server, kept as constants so parsing and
 * building code spell them the same way. Most values are snake_case and equal the lowercased
 * constant name; the exceptions are noted below. Several constants share a value or differ only
 * slightly, so check the value and not just the constant name before using one.
 */
package ru.telralor.mes.api2.core;

public class JKeys {
    public static final String CODE = "code";
    public static final String ID = "id";
    public static final String AUTHORS = "authors";
    public static final String VERSION  ="version";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String ROLE = "role";
    public static final String CHILDREN = "children";
    public static final String USER = "user";
    public static final String USER_ID = "user_id";
    public static final String FIRST_NAME = "first_name";
    public static final String MIDDLE_NAME = "middle_name";
    public static final String LAST_NAME = "last_name";
    public static final String JID = "jid";
    public static final String PASSWORD = "password";
    public static final String CONTENT = "content";
    public static final String COMMAND = "command";
    public static final String RESOURCE = "resource";
    public static final String TEACHER = "teacher";
    public static final String SCHOOL = "school";
    /**
     * Written without an underscore inside shortname, unlike SHORT_NAME, which is short_name.
     */
    public static final String SCHOOL_SHORT_NAME = "school_shortname";
    public static final String UNKNOWN = "unknown";
    public static final String CLASS_UNIT = "class_unit";
    public static final String URL = "url";
    public static final String PROFILES = "profiles";
    /**
     * A JSON key, distinct from the Profile-Id header name in HttpRequests, although both
     * constants are called PROFILE_ID.
     */
    public static final String PROFILE_ID = "profile_id";
    /**
     * Holds the same key as TYPE, so either constant reads the same JSON field.
     */
    public static final String PROFILE_TYPE = "type";
    public static final String FORMAT = "format";
    public static final String DATA = "data";
    public static final String FILE = "file";
    public static final String CLASS_LEVEL = "class_level";
    /**
     * STUDENT and PUPIL are different keys, student and pupil, and cannot stand in for each other.
     */
    public static final String STUDENT = "student";
    public static final String PUPIL = "pupil";
    public static final String SHOW = "show";
    public static final String ROOM = "room";
    public static final String PAIRS = "pairs";
    public static final String KEY = "key";
    public static final String SEX = "sex";
    public static final String CALENDAR_LESSON_ID = "calendar_lesson_id";
    public static final String TASK_ID = "task_id";
    public static final String LEVEL = "level";
    public static final String SHORT_NAME = "short_name";
    public static final String DOMAIN = "domain";
    public static final String PATHS = "paths";
    public static final String PATH = "path";
    public static final String CLASS_UNIT_ID = "class_unit_id";
    public static final String REQUIRED_FOR_UPDATE = "required_for_update";
    public static final String ANSWER = "answer";
    public static final String ANSWER_STATUS = "answer_status";
    public static final String NICK = "nick";
    public static final String SPEC_ID = "spec_id";
    public static final String SPEC_PROFILE_ID = "spec_profile_id";
    public static final String SPEC_USER_ID = "spec_user_id";
    public static final String SPEC_NAME = "spec_name";
    public static final String DEFAULTS = "defaults";
    public static final String VARIANT_ID = "variant_id";
    public static final String STUDENT_IDS = "student_ids";
    /**
     * Unlike the other keys, its value is the upper-case constant name itself.
     */
    public static final String DEEP_LINK_BACK_URL = "DEEP_LINK_BACK_URL";
    /**
     * Its value is camelCase, as the constant name says, unlike the snake_case keys around it.
     */
    public static final String SENDER_ID_CAMEL = "senderId";
    public static final String STUDENT_PROFILE = "student_profile";
    public static final String MATERIAL_TYPE = "material_type";
    public static final String MATERIAL_ID = "material_id";
    public static final String BOOK_ID = "book_id";
    public static final String EBOOK_ID = "ebook_id";
    public static final String PUBLISHING_HOUSE_ID = "publishing_house_id";
    public static final String REASON = "reason";
    public static final String TO = "to";
    public static final String STUDENT_PROFILE_IDS = "student_profile_ids";
    public static final String MENTOR = "mentor";
    public static final String SUBJECTS = "subjects";
    public static final String STATUS = "status";
    public static final String FROM = "from";
    public static final String SUBJECT = "subject";
    public static final String DESCRIPTION = "description";
    public static final String CREATED_AT = "created_at";
    public static final String SINCE = "since";
    public static final String SCHOOL_ID = "school_id";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String USERS = "users";
    public static final String PUPILS = "pupils";
    public static final String RELEASE_NUMBER = "release_number";
    public static final String LESSON = "lesson";
    public static final String PUBLISHING_HOUSE = "publishing_house";
    public static final String CONDITION = "condition";
    public static final String PUBLISH_YEAR = "publish_year";

    public static final String PUBLISHED = "published";
    public static final String VARIANTS = "variants";

    public static final String HISTORY = "history";
    public static final String TASKS = "tasks";
    public static final String QUESTION_INDEX = "question_index";
    public static final String QUESTION_COUNT = "question_count";
    public static final String SELECTIONS = "selections";
    /**
     * pupil_ids, a different key from student_ids and student_profile_ids above.
     */
    public static final String PUPIL_IDS = "pupil_ids";
    public static final String TITLE = "title";
    public static final String TIME = "time";

}
