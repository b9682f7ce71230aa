/*
 * Keeps the app's local SQLite schema. A map from table name to create statement builds a fresh
 * database, and a version-keyed table of steps brings an older file up to DATABASE_VERSION. One
 * instance, made when the class loads, is shared through getInstance. On a new file onCreate runs
 * every statement in the map. On an older file onUpgrade walks the versions one at a time and
 * applies the step stored under each; most steps drop a table and create it again, which discards
 * its rows. If a step throws SQLiteException, every mapped table is dropped and rebuilt from the
 * map, so the map must always hold the newest layout.
 */
package app.database.cursor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.AppLogger;
import app.presenter.CalendarLessonInitDelegate;
import app.error.report.ErrorReporter;
import ru.telralor.mes.app.App;

/**
 * Building this helper touches no database. SQLiteOpenHelper opens the file, and so runs onCreate,
 * onUpgrade or onDowngrade, only when a caller first asks it for a readable or writable database.
 */
@Deprecated
@SuppressLint("Assert")
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Replaces whole tables. For each create statement it drops the table of that name and creates
     * it anew, all inside one transaction, so any rows those tables held are gone afterwards.
     * Statements run in the order given. It is used directly as a version step, as a member of
     * MigrationGroup, and as the base of the anonymous subclass registered under key 82.
     */
    public static class TableCreationMigration implements Migration {
        /**
         * Group 2 lazily takes everything after "create table ", and after an optional "if not
         * exists ", up to the first space that is followed by an opening parenthesis. Matching
         * ignores case, so upper-case statements yield a name too.
         */
        private static final Pattern tableNamePattern = Pattern.compile("create table (if not exists )?(.+?) \\(", Pattern.CASE_INSENSITIVE);
        /**
         * Holds the varargs array as passed. With zero statements, apply only opens and commits an
         * empty transaction.
         */
        private final String[] statements;

        /**
         * Package-private, so steps are built only by this class and its own code, mostly in the
         * static block below.
         */
        TableCreationMigration(String... statements) {
            this.statements = statements;
        }

        /**
         * Returns the table name read from a create statement, or null when the statement is null
         * or does not match. Example: "create table requests (id integer, ...)" gives "requests",
         * and "create table if not exists foo (a)" gives "foo". "create table foo(a)" gives null,
         * because no space comes before the parenthesis.
         */
        private static String tableNameOf(String statement) {
            if (statement == null) {
                return null;
            }
            // find searches anywhere in the string, so text before "create table" does not stop a
            // match.
            Matcher matcher = tableNamePattern.matcher(statement);
            if (matcher.find()) {
                return matcher.group(2);
            } else {
                return null;
            }
        }

        /**
         * The drop comes before each create so that a plain create never meets an existing table.
         * When no name can be read, an error is logged and the create still runs without a drop. A
         * plain create then throws SQLiteException if the table already exists, and that exception
         * ends the whole batch.
         */
        @Override
        public void apply(SQLiteDatabase db) {
            try {
                // Inside onUpgrade this nests within the transaction that SQLiteOpenHelper already
                // holds around the upgrade.
                db.beginTransaction();
                for (String statement : statements) {
                    String tableName = tableNameOf(statement);
                    if (tableName == null) {
                        // The new RuntimeException is never thrown. It is passed only so the log
                        // entry carries a stack trace that shows which step hit the unreadable
                        // statement.
                        Log.e("SQLITE", "Не удалось получить название таблицы из createSql", new RuntimeException());
                    }
                    else {
                        // The drop uses the name read from the statement itself, so the table
                        // dropped is always the one about to be created.
                        dropTable(db, tableName);
                    }
                    db.execSQL(statement);
                }
                // This line is reached only when every drop and create in the batch succeeded. An
                // exception skips it, so the batch is not committed and the exception still
                // reaches the caller.
                db.setTransactionSuccessful();
            }
            finally {
                // Placed in finally so the transaction is closed on success and on failure alike.
                db.endTransaction();
            }
        }
    }

    /**
     * Runs one raw SQL string with no drop and no transaction of its own. It serves for ALTER
     * TABLE steps that must keep existing rows. Any failure, such as adding a column that already
     * exists, reaches onUpgrade as SQLiteException.
     */
    private static class SqlStatementMigration implements Migration {
        private final String sql;

        SqlStatementMigration(String sql) {
            this.sql = sql;
        }

        @Override
        public void apply(SQLiteDatabase db) {

            // execSQL takes a single statement that returns no rows. The trailing semicolon in the
            // ALTER strings registered below is accepted.
            db.execSQL(sql);
        }
    }

    /**
     * Lets one version step run several migrations in sequence. Members run in array order, and
     * the first exception stops the rest and propagates to onUpgrade.
     */
    private static class MigrationGroup implements Migration {
        final Migration[] migrations;

        /**
         * The array is used as passed; its order is the order of execution.
         */
        MigrationGroup(Migration... migrations) {
            this.migrations = migrations;
        }

        @Override
        public void apply(SQLiteDatabase db) {

            // Null members are skipped, so an empty slot does not break the step.
            for (Migration migration : migrations) {
                if (migration != null) {
                    migration.apply(db);
                }
            }
        }
    }

    /**
     * One upgrade step. apply receives the database being upgraded. Any exception it throws ends
     * the walk in onUpgrade, and only SQLiteException leads to the full rebuild.
     */
    public interface Migration {

        /**
         * Implementations should change only the tables they name. The caller owns the database
         * and its outer transaction, so apply must not close it.
         */
        void apply(SQLiteDatabase db);
    }

    /**
     * Version recorded in the database file. Raising it makes SQLiteOpenHelper call onUpgrade with
     * the file's old version, so the new step must be registered under the previous value.
     * Example: moving to 107 needs a migration under key 106; otherwise that step is only logged
     * as missing.
     */
    private static final int DATABASE_VERSION = 106;

    /**
     * A file name inside the app's database directory, not a path.
     */
    private static final String DATABASE_NAME = "database";

    /**
     * Maps a version V to the step that turns a V file into a V+1 file. onUpgrade looks up the
     * keys one by one, and a key with no entry is logged and skipped.
     */
    private static final SparseArray<Migration> migrations = new SparseArray<>();

    /**
     * Created during class initialisation, so whatever App.getInstance() returns at that moment
     * becomes this helper's context for good.
     */
    private static final DatabaseHelper instance = new DatabaseHelper(App.getInstance());

    /**
     * Returns the same object on every call; no other instance can exist because the constructor
     * is private.
     */
    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Table name to current create statement. onCreate runs every value on a new file, and
     * dropAndRecreate drops every key after a failed upgrade. A table missing from the map is
     * therefore neither created on new installs nor cleared by the fallback. Each key must equal
     * the name inside its statement. HashMap gives no fixed order, so the tables are created in an
     * unspecified sequence.
     */
    private static final Map<String, String> tableSchemas = new HashMap<>();

    /**
     * Formats to "create table requests (id integer, sent_date integer, is_accepted integer,
     * user_id integer, primary key (sent_date, user_id))". A row is therefore unique per send date
     * and user, and id is not part of the key.
     */
    private static final String requestsSchema = String.format("create table %s (%s integer, %s integer, %s integer, %s integer, primary key (%s, %s))",
            "requests", "id", "sent_date", "is_accepted", "user_id", "sent_date", "user_id");

    /**
     * Here id alone is the INTEGER PRIMARY KEY, which SQLite uses as the rowid. An insert that
     * leaves id out receives the next free value.
     */
    private static final String requestItemsSchema = String.format("create table %s (%s integer primary key, %s integer, %s text, %s text, %s text, %s integer, %s text, %s integer, %s integer, %s integer)",
            "request_items", "id", "request_id", "name", "authors", "publisher", "quantity", "cover_url", "user_id",
            "textbook_id", "sent_date");

    /**
     * Twelve columns are followed by a six-column key over base_id, entry_path, entry_anchor,
     * sentence, words_before and words_after. Two rows clash only when all six match, and neither
     * id nor user_id takes part, so equal entries from different users collide.
     */
    private static final String favouriteEntriesSchema = String.format("create table %s (%s integer, %s integer, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s integer, %s integer, primary key (%s, %s, %s, %s, %s, %s))",
            "favourite_entries", "id", "bookmark_id", "base_id", "entry_path", "entry_anchor", "entry_title",
            "entry_type", "words_before", "sentence", "words_after", "position", "user_id", "base_id", "entry_path",
            "entry_anchor", "sentence", "words_before", "words_after");

    /**
     * Like most schemas below, the key is the pair (id, user_id), so one server id can be stored
     * once per user. The format call builds only the key clause, and the table's closing
     * parenthesis is appended after it.
     */
    private static final String messagesSchema = "create table messages (id integer, user_id integer, date integer, author_id integer, recipient_ids text, message text, is_read integer, is_important integer,"
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * The appended text makes the statement end in "human_size text,primary key (id,user_id))".
     * The missing space after the comma is valid SQL.
     */
    private static final String messageAttachmentsSchema = "create table message_attachments (id integer, user_id integer, message_id integer, name text, url text, content_type text, file_size integer,human_size text,"
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * This statement already includes the state column that the ALTER step under key 29 adds.
     * Every later step that recreates calendar_lessons starts from this full layout.
     */
    private static final String calendarLessonsSchema = "create table calendar_lessons (id integer, user_id integer, lesson_id integer, discipline_id integer, teacher_id integer, room_id integer, room_name text, end integer, duration integer, union_id integer, union_type text, union_name text, state text,"
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * controllable_item_ids is a text column, so a list of ids is stored as one string in whatever
     * form the writing code chooses.
     */
    private static final String lessonsSchema = "create table lessons (id integer, user_id integer, name text, lesson_topic_id integer, lesson_type_id integer, position integer, update_at integer, controllable_item_ids text, removable integer, subject_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * begin, end and hours are integer columns. end is accepted as a column name here, as the same
     * name is in calendar_lessons and events.
     */
    private static final String lessonTopicsSchema = "create table lesson_topics (id integer, user_id integer, lesson_plan_id integer, name text, end integer, hours integer, begin integer, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String lessonTargetsSchema = "create table lesson_targets (id integer, user_id integer, lesson_target_type_id integer, name text, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * lesson_target_types, lesson_stage_types, activity_types and lesson_types share one shape:
     * id, user_id, name and position, keyed by (id, user_id).
     */
    private static final String lessonTargetTypesSchema = "create table lesson_target_types (id integer, user_id integer, name text, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String dorreTroTypesSchema = "create table lesson_stage_types (id integer, user_id integer, name text, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String activityTypesSchema = "create table activity_types (id integer, user_id integer, name text, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * grades is a text column, so the grade list of a system is kept as one string per row.
     */
    private static final String gradeSystemsSchema = "create table grade_systems (id integer, user_id integer, name text, position integer, school_id integer, parent_id integer, grades text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * The smallest schema: only id, user_id and name, with the usual composite key.
     */
    private static final String ticksSchema = "create table ticks (id integer, user_id integer, name text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Holds references to a lesson, a stage type and an activity type only as plain integer
     * columns; no foreign key is declared.
     */
    private static final String brateRoSchema = "create table lesson_stages (id integer, user_id integer, name text, duration integer, comment text, lesson_id integer, lesson_stage_type_id integer, activity_type_id integer, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String lessonTypesSchema = "create table lesson_types (id integer, user_id integer, name text, position integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String eventsSchema = "create table events (id integer, user_id integer, description text, long_description text, end integer, begin integer,place_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * The column unified_assessment has the same name as its table, which SQLite accepts.
     */
    private static final String unifiedAssessmentSchema = "create table unified_assessment (id integer, user_id integer, unified_assessment integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * lesson_stage_id and several list-like fields are text, while book_version_id is integer.
     * That last column matches the ALTER step under key 43.
     */
    private static final String dorreTroBookItemsSchema = "create table lesson_stage_book_items (id integer, user_id integer, lesson_stage_id text, device_types text, item_url text,path text,parts_count integer,title text,pupils_profile_ids text,path_type text,instructions text, book_version_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String testsForCheckSchema = "create table tests_for_check (id integer, user_id integer, book_item_id integer, pupil_id integer, created_at text, grade text, assignment_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * The key is (id, user_id). pupil_ids is a text column that holds the group's pupils as one
     * string.
     */
    private static final String groupsSchema = "create table groups (id integer, name text, user_id integer, discipline_id integer, teacher_id integer, is_template integer, is_selfchosen integer, is_variant integer, calendar_id integer, timetable_id integer, pupil_ids text, union_type text, union_id integer, school_id integer, field_group_type text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String testTemplatesSchema = "create table test_templates (id integer, user_id integer, name text, group_ids text, union_type text, update_at integer, union_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Keyed by (test_result_id, book_item_id) without user_id, so a second user with the same pair
     * replaces or clashes with the first, depending on how rows are inserted.
     */
    private static final String homeworkTestAnswersSchema = "create table homework_test_answers (user_id integer, test_result_id integer, status string, test_information string, book_item_id integer, entry_path string, screenshot_path string, "
            + String.format("primary key (%s,%s)", "test_result_id", "book_item_id") + ")";

    /**
     * The table name is written "shedules" here and as its map key; the two must stay identical
     * for the fallback to drop the table.
     */
    private static final String shedulesSchema = "create table shedules (id integer, user_id integer, date integer, room_name text, start_at integer, stop_at integer, week_day integer, calendar_lesson_id integer, ordinal_number integer, day_term integer, subject_id integer, subject text, teacher_id integer, union_id integer, union_type text, lesson_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * parent_id is declared text here, although most other id columns in this schema are integer.
     */
    private static final String bookItemSchema = "create table book_item (id integer, user_id integer, book_version_id integer, item_type_id integer, item_form_id integer, title text, content text, parent_id text, item_url text, position integer,parts_count integer,article text,path text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * is_sended is an integer flag. Timestamps start_at and stop_at are integers, while created_at
     * and update_at are text.
     */
    private static final String arrangementDataSchema = "create table arrangement_data (id integer, user_id integer, is_sended integer, name text, description text, start_at integer, stop_at integer, school_id integer, initiator_id integer, initiator_type text, initiator_name text, created_at text, address text, update_at text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Each row is a profile in an arrangement, copied flat with name parts and class details, so
     * no join is needed to show it.
     */
    private static final String arrangementProfilesSchema = "create table arrangement_profiles (id integer, user_id integer, profile_id integer, arrangement_id integer, first_name text, last_name text, middle_name text, contact_type text, class_id integer, class_level_id integer, class_level_name text, class_unit_name text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String arrangementClassUnitsSchema = "create table arrangement_class_units (id integer, user_id integer, class_id integer, arrangement_id integer, name text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String arrangementClassLevelsSchema = "create table arrangement_class_levels (id integer, user_id integer, class_level_id integer, arrangement_id integer, name text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String arrangementGroupsSchema = "create table arrangement_groups (id integer, user_id integer, group_id integer, arrangement_id integer, name text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * A row per status change of a profile in an arrangement, keyed like the others by (id,
     * user_id).
     */
    private static final String arrangementStatusesSchema = "create table arrangement_statuses (id integer, user_id integer, profile_id integer, status_id integer, arrangement_id integer, created_at text, update_at text, state text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * This full layout already contains subject_id and grade_system_id, the two columns that the
     * group under key 57 also adds with ALTER.
     */
    private static final String assignmentSchema = "create table assignment (id integer, user_id integer, name text, text1 text, state integer, prepare_for integer, teacher_id integer, activity_type_id integer, calendar_lesson_id integer, lesson_stage_id integer, union_id integer, union_type text, material_required integer, verification_required integer, subject_id integer, grade_system_id integer,unified_assessment integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String assignmentBookItemSchema = "create table assignment_book_item (id integer, user_id integer, assignment_id integer, book_item_id integer, group_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * file_size is an integer, while created_at, file_updated_at and update_at are text.
     */
    private static final String attachmentsSchema = "create table attachments (id integer, user_id integer, name text, url text, content_type text, file_size integer, created_at text, file_updated_at text, lesson_stage_id integer, update_at text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String performedWorksSchema = "create table performed_works (id integer, user_id integer, state text, text1 text, union_id integer, union_type text, assignment_id integer, attachment_id integer, created_at text, grade text, update_at text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Stores the subject and class level names next to their ids, so rows can be shown without
     * other tables.
     */
    private static final String controllableItemSchema = "create table controllable_item (id integer, user_id integer, name text, parent_id integer, children_count integer, code text, subject_id integer, subject_name text, class_level_id integer, class_level_name text, class_level_level integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    private static final String achievementsSchema = "create table achievements (id integer, user_id integer, profile_id integer, kind text, view text, arrangement text, level text, result text, comment text, teacher_profile_id integer, done_on text, category text, attachment_id integer, created_at text, update_at text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Every address part is its own text column, and full_address holds the joined form.
     */
    private static final String addressSchema = "create table address (id integer, user_id integer, profile_id integer, address_type_id integer, postcode text, country text, region text, territory text, settlement text, city_devision text, district text, street text, house text, house_slash text, housing text, building text, flat text,military_unit_number text,full_address text,registration_number text,registration_valid_from text,registration_valid_to text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";


    /**
     * No user_id column; the key is (id, student_profile_id), so rows are told apart per student
     * profile.
     */
    private static final String studentSchoolInfoSchema = "create table student_school_info (id integer, student_profile_id integer, institution_name text, enrollment_date text, study_mode text, class_level text, class_profile text, retirement_date text, retirement_reason text, profile_subjects_result text, gia_result text, street text, spo_result text, ege_result text, address text, "
            + String.format("primary key (%s,%s)", "id", "student_profile_id") + ")";

    /**
     * groupe and age_parallel replace the class columns of the school table. The three summary
     * columns are integers.
     */
    private static final String studentPreschoolInfoSchema = "create table student_preschool_info (id integer, student_profile_id integer, institution_name text, enrollment_date text, study_mode text, groupe text, age_parallel text, retirement_date text, retirement_reason text, education_results text, integrative_summary integer, education_summary integer, competency_summary integer, address text, "
            + String.format("primary key (%s,%s)", "id", "student_profile_id") + ")";

    /**
     * number, issued_on, valid_from and valid_to are integers, while series and issued_by are
     * text.
     */
    private static final String userDocumentsSchema = "create table user_documents (id integer, user_id integer, profile_id integer, document_type_id integer, series text, number integer, issued_on integer, issued_by text, valid_from integer, valid_to integer, document_type_name text, document_type_code integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * compilation_count has DEFAULT -1, so an insert that omits it stores -1 rather than NULL.
     * server_compilation_count has no default.
     */
    private static final String textbookSchema = "create table textbook (id integer, user_id integer, discipline_id integer, subject_name text, name text, authors text, publishing_house text, description text, release_number integer, from_class_level integer, to_class_level integer, compilation_count integer DEFAULT -1, server_compilation_count integer, publisher text, published text, book_type text, cover_url text, ebook_id integer, version text, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * link and server_link are separate text columns, and state is text.
     */
    private static final String textbookComponentSchema = "create table textbook_component (id integer, user_id integer, base_name integer, base_version integer, base_type text, size integer, is_required integer, is_demo integer, link text, server_link text, state text, base_id integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * The four-column key (lesson_id, stage_id, user_id, path) allows one row per path within a
     * stage for each user.
     */
    private static final String lessonSavedStateChildrenSchema = "create table lesson_saved_state_children (lesson_id integer, stage_id integer, user_id integer, path text, test_answer text, "
            + String.format("primary key (%s,%s,%s,%s)", "lesson_id", "stage_id", "user_id", "path") + ")";

    /**
     * The key lists user_id before lesson_id. Column order does not change uniqueness; it only
     * sets which leading column the key's index can serve on its own.
     */
    private static final String lessonSavedStatePupilsSchema = "create table lesson_saved_state_pupils (lesson_id integer, user_id integer, last_display_command text, last_display_command_type text, test_begin_time integer, test_added_time integer, required_base_ids text, checked_lesson_stage_ids text, checked_results text, "
            + String.format("primary key (%s,%s)", "user_id", "lesson_id") + ")";

    /**
     * Same idea as the children table but without stage_id: one answer per lesson, user and path.
     */
    private static final String lessonSavedStatePupilAnswersSchema = "create table lesson_saved_state_pupil_answers (lesson_id integer, user_id integer, path text, test_answer text, "
            + String.format("primary key (%s,%s,%s)", "lesson_id", "user_id", "path") + ")";

    /**
     * priority, deadline and is_done are integers; is_done holds the flag as a number.
     */
    private static final String todoListSchema = "create table todo_list (id integer, user_id integer, description text, priority integer, deadline integer, is_done integer, "
            + String.format("primary key (%s,%s)", "id", "user_id") + ")";

    /**
     * Keyed by (id, path) rather than (id, user_id), so one id can map to several paths.
     */
    private static final String performedWorkAttachmentsSchema = "create table performed_work_attachments (id integer, user_id integer, path text, "
            + String.format("primary key (%s,%s)", "id", "path") + ")";

    /**
     * Keyed by all four identifying columns, so each user, assignment, book item and attachment
     * combination has one state. The closing parenthesis is appended as its own piece.
     */
    private static final String homeworkPerformStatusSchema = "create table homework_perform_status (user_id integer, assignment_id integer, book_item_id integer, attachment_id integer, state integer, "
            + String.format("primary key (%s,%s,%s,%s)", "user_id", "assignment_id", "book_item_id", "attachment_id")
            + ")";

    /**
     * Keyed by (profile_id, room_name). No user_id column exists, and the integer columns hold
     * flags and ids for the conduction state.
     */
    private static final String galriViaManagerSchema = "create table lesson_conduction_manager (profile_id integer, room_name text, state text, is_wreckly_broken_due_to_no_teacher integer, start_lesson_received integer, received_invite integer, lesson_template_id integer, became_wreckly_broken_due_to_no_teacher integer, lesson_conduction_uuid text, "
            + String.format("primary key (%s,%s)", "profile_id", "room_name") + ")";

    static {
        // Tables without a constant appear below as literals, and the same literal is repeated in
        // several steps. A layout change to such a table must be made both here and in the step
        // that brings older files to the new version.
        tableSchemas.put("requests", requestsSchema);
        tableSchemas.put("request_items", requestItemsSchema);
        tableSchemas.put("favourite_entries", favouriteEntriesSchema);
        // id is AUTOINCREMENT, so SQLite never reuses an id even after rows are deleted.
        tableSchemas.put("homework", "create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)");
        // Same columns as homework except class_id takes the place of user_id.
        tableSchemas.put("klass_homework", "create table klass_homework (id integer primary key autoincrement, class_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)");
        tableSchemas.put("news", "create table news (id integer primary key autoincrement, user_id integer, title text, content text, author_id integer, school_id integer, created_at integer, update_at integer, is_important integer, is_read integer, attachment_id integer)");
        // rating is REAL. The statement ends with a space before its closing parenthesis, which is
        // still valid SQL.
        tableSchemas.put("tests_statistic", "create table tests_statistic (id integer primary key autoincrement, user_id integer, discipline_id integer, test_path text, test_title text, date text, duration text, rating real, user_votes_count integer, tasks_json text, book_item_id integer )");
        tableSchemas.put("messages", messagesSchema);
        tableSchemas.put("message_attachments", messageAttachmentsSchema);
        tableSchemas.put("progress_pupils_statistic", "create table progress_pupils_statistic (id integer primary key autoincrement, date text, user_id integer, quarter_i text, quarter_ii text, quarter_iii text, quarter_iv text)");
        tableSchemas.put("progress_classes_statistic", "create table progress_classes_statistic (id integer primary key autoincrement, date text, class_id integer, quarter_i text, quarter_ii text, quarter_iii text, quarter_iv text)");
        // id alone is the key here, unlike the (id, user_id) tables, so the same grade id cannot
        // be stored twice for different users.
        tableSchemas.put("grades", "create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)");
        tableSchemas.put("period_grades", "create table period_grades (id integer primary key, user_id integer, value integer, comment text, contact_id integer, academic_period_id integer, discipline_id integer)");
        tableSchemas.put("attendances", "create table attendances (id integer primary key, user_id integer, lesson_id integer, calendar_lesson_id integer, contact_id integer, absence_reason_id text, comment text )");
        // No user_id column, so these rows are shared by all users of the file.
        tableSchemas.put("absence_reasons", "create table absence_reasons (id integer primary key, name text, absence_type text)");
        tableSchemas.put("lessons", lessonsSchema);
        tableSchemas.put("lesson_types", lessonTypesSchema);
        tableSchemas.put("lesson_topics", lessonTopicsSchema);
        tableSchemas.put("lesson_targets", lessonTargetsSchema);
        tableSchemas.put("lesson_target_types", lessonTargetTypesSchema);
        tableSchemas.put("lesson_stages", brateRoSchema);
        tableSchemas.put("lesson_stage_types", dorreTroTypesSchema);
        tableSchemas.put("lesson_stage_book_items", dorreTroBookItemsSchema);
        tableSchemas.put("activity_types", activityTypesSchema);
        tableSchemas.put("grade_systems", gradeSystemsSchema);
        tableSchemas.put("ticks", ticksSchema);
        tableSchemas.put("calendar_lessons", calendarLessonsSchema);
        tableSchemas.put("events", eventsSchema);
        tableSchemas.put("booknotes", "create table booknotes (id integer primary key, user_id integer, path text, pb_id integer, pe_id integer, selection text, start_position integer, end_position integer, comment text, color text, book_version_id integer, first_words text, last_words text)");
        tableSchemas.put("synopsis", "create table synopsis (id integer primary key, user_id integer, title text, book_version integer)");
        // A foreign key on synopsis_id is declared. SQLite checks it only when foreign key
        // enforcement is switched on for the connection.
        tableSchemas.put("synopsis_item", "create table synopsis_item (id integer primary key, synopsis_id integer, position integer, span_id text, comment text, FOREIGN KEY(synopsis_id) REFERENCES synopsis(id))");
        tableSchemas.put("tests_for_check", testsForCheckSchema);
        // SQLite has no separate boolean type; the declared type of is_correct only sets the
        // column's affinity.
        tableSchemas.put("answer_data", "create table answer_data (id integer primary key, user_id integer, is_correct boolean, answer text, primary_score integer, book_item_id integer, test_result_id integer, state integer, comment text, path text)");
        tableSchemas.put("groups", groupsSchema);
        tableSchemas.put("test_templates", testTemplatesSchema);
        tableSchemas.put("arrangement_data", arrangementDataSchema);
        tableSchemas.put("arrangement_profiles", arrangementProfilesSchema);
        tableSchemas.put("arrangement_class_units", arrangementClassUnitsSchema);
        tableSchemas.put("arrangement_class_levels", arrangementClassLevelsSchema);
        tableSchemas.put("arrangement_groups", arrangementGroupsSchema);
        tableSchemas.put("arrangement_statuses", arrangementStatusesSchema);
        tableSchemas.put("book_item", bookItemSchema);
        tableSchemas.put("assignment_book_item", assignmentBookItemSchema);
        tableSchemas.put("assignment", assignmentSchema);
        tableSchemas.put("attachments", attachmentsSchema);
        tableSchemas.put("shedules", shedulesSchema);
        tableSchemas.put("achievements", achievementsSchema);
        tableSchemas.put("address", addressSchema);
        tableSchemas.put("student_school_info", studentSchoolInfoSchema);
        tableSchemas.put("student_preschool_info", studentPreschoolInfoSchema);
        // With ON CONFLICT REPLACE, an insert whose profile_id, path and book_id match an existing
        // row deletes that row and stores the new one, instead of failing.
        tableSchemas.put("book_usage_statistic_item", "create table book_usage_statistic_item (id integer primary key, user_id integer, book_id integer, article text, path text, title text, profile_id integer, book_item_id integer,UNIQUE (profile_id, path, book_id) ON CONFLICT REPLACE)");
        // Points at book_usage_statistic_item by id. Because replacing a statistic row gives it a
        // new row, sessions that held the old id no longer match it.
        tableSchemas.put("book_usage_session", "create table book_usage_session (id integer primary key, book_usage_statistic_id integer, date integer, time integer, FOREIGN KEY(book_usage_statistic_id) REFERENCES book_usage_statistic_item(id))");
        tableSchemas.put("textbook", textbookSchema);
        tableSchemas.put("textbook_component", textbookComponentSchema);
        // A plain link table with no key, so the same pair may be stored more than once.
        tableSchemas.put("textbook_to_textbook_component", "create table textbook_to_textbook_component (textbook_id integer, textbook_component_id integer, FOREIGN KEY(textbook_id) REFERENCES textbook(id), FOREIGN KEY(textbook_component_id) REFERENCES textbook_component(id))");
        tableSchemas.put("user_documents", userDocumentsSchema);
        tableSchemas.put("controllable_item", controllableItemSchema);
        // Keyed by stage_id alone, so one saved state exists per stage whatever the lesson or
        // user.
        tableSchemas.put("lesson_saved_state_lesson_stages", "create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)");
        tableSchemas.put("lesson_saved_state_children", lessonSavedStateChildrenSchema);
        tableSchemas.put("lesson_saved_state_pupils", lessonSavedStatePupilsSchema);
        tableSchemas.put("lesson_saved_state_pupil_answers", lessonSavedStatePupilAnswersSchema);
        tableSchemas.put("todo_list", todoListSchema);
        tableSchemas.put("check_test_comment", "create table check_test_comment (id integer primary key, user_id integer, test_answer_id integer, test_comment_user_id integer, comment text )");
        tableSchemas.put("homework_perform_status", homeworkPerformStatusSchema);
        tableSchemas.put("performed_works", performedWorksSchema);
        // No key is declared, so identical commands are all kept as separate rows.
        tableSchemas.put("muc_commands", "create table muc_commands (lesson_id integer, command text, query_time integer, TYPE text, from_user_id integer, sender_nick text)");
        tableSchemas.put("unified_assessment", unifiedAssessmentSchema);
        tableSchemas.put("lesson_conduction_manager", galriViaManagerSchema);
        tableSchemas.put("homework_test_answers", homeworkTestAnswersSchema);
        tableSchemas.put("performed_work_attachments", performedWorkAttachmentsSchema);



        // Steps are appended in rising key order, which SparseArray.append expects. The walk in
        // onUpgrade starts at key 1 for a file at version 1.
        migrations.append(1, new TableCreationMigration(favouriteEntriesSchema));
        // homework is recreated under keys 2, 3, 5, 6, 16 and 24, each time dropping any rows it
        // held.
        migrations.append(2, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        migrations.append(3, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)",
                "create table tests_statistic (id integer primary key autoincrement, user_id integer, discipline_id integer, test_path text, test_title text, date text, duration text, rating real, user_votes_count integer, tasks_json text, book_item_id integer )"));
        // Key 4 recreates only tests_statistic, and key 3 above already recreated it together with
        // homework.
        migrations.append(4, new TableCreationMigration("create table tests_statistic (id integer primary key autoincrement, user_id integer, discipline_id integer, test_path text, test_title text, date text, duration text, rating real, user_votes_count integer, tasks_json text, book_item_id integer )"));
        migrations.append(5, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        migrations.append(6, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        migrations.append(7, new TableCreationMigration(requestItemsSchema));
        // Two statements in one step are dropped and created in one transaction, so both tables
        // change or neither does.
        migrations.append(8, new TableCreationMigration("create table progress_pupils_statistic (id integer primary key autoincrement, date text, user_id integer, quarter_i text, quarter_ii text, quarter_iii text, quarter_iv text)", "create table progress_classes_statistic (id integer primary key autoincrement, date text, class_id integer, quarter_i text, quarter_ii text, quarter_iii text, quarter_iv text)"));
        migrations.append(9, new TableCreationMigration(messagesSchema));
        migrations.append(10, new TableCreationMigration("create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)"));
        // Mixes a literal with a constant; both are handled the same way.
        migrations.append(11, new TableCreationMigration("create table period_grades (id integer primary key, user_id integer, value integer, comment text, contact_id integer, academic_period_id integer, discipline_id integer)", calendarLessonsSchema));
        migrations.append(12, new TableCreationMigration(eventsSchema));
        // Nothing is registered under 13, so a file at version 13 logs a missing updater and moves
        // on to this step at 14.
        migrations.append(14, new TableCreationMigration(favouriteEntriesSchema));
        migrations.append(15, new TableCreationMigration(requestsSchema, requestItemsSchema));
        migrations.append(16, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        migrations.append(17, new TableCreationMigration(favouriteEntriesSchema));
        migrations.append(18, new TableCreationMigration(favouriteEntriesSchema));
        // ADD COLUMN throws SQLiteException when the column already exists. onUpgrade catches it
        // and rebuilds the whole schema, so every table is emptied.
        migrations.append(19, new SqlStatementMigration("ALTER TABLE homework ADD COLUMN elapsed_time integer;"));
        migrations.append(20, new TableCreationMigration("create table booknotes (id integer primary key, user_id integer, path text, pb_id integer, pe_id integer, selection text, start_position integer, end_position integer, comment text, color text, book_version_id integer, first_words text, last_words text)"));
        migrations.append(21, new TableCreationMigration(favouriteEntriesSchema));
        migrations.append(22, new TableCreationMigration(requestsSchema, requestItemsSchema));
        migrations.append(24, new TableCreationMigration("create table homework (id integer primary key autoincrement, user_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        // Adds a column without dropping, so existing tests_statistic rows keep their data and get
        // NULL in tasks_json.
        migrations.append(25, new SqlStatementMigration("ALTER TABLE tests_statistic ADD COLUMN tasks_json text;"));
        migrations.append(26, new TableCreationMigration(calendarLessonsSchema));
        migrations.append(27, new TableCreationMigration(lessonsSchema, lessonTypesSchema));
        // Six tables recreated together, in this order, inside one transaction.
        migrations.append(28, new TableCreationMigration(lessonTopicsSchema, lessonTargetsSchema, lessonTargetTypesSchema, dorreTroTypesSchema, brateRoSchema, activityTypesSchema));
        migrations.append(29, new SqlStatementMigration("ALTER TABLE calendar_lessons ADD COLUMN state text;"));
        migrations.append(30, new TableCreationMigration("create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)"));
        migrations.append(31, new TableCreationMigration(calendarLessonsSchema, lessonTopicsSchema));
        migrations.append(32, new TableCreationMigration("create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)", calendarLessonsSchema));
        migrations.append(33, new TableCreationMigration(calendarLessonsSchema));
        // append with a key that is not above the last falls back to put, which replaces the
        // value. Only this grades step remains under 33, and the calendar_lessons step appended
        // just before under the same key never runs.
        migrations.append(33, new TableCreationMigration("create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)"));
        // absence_reasons comes before attendances; attendances refers to a reason only through a
        // text column.
        migrations.append(34, new TableCreationMigration("create table absence_reasons (id integer primary key, name text, absence_type text)", "create table attendances (id integer primary key, user_id integer, lesson_id integer, calendar_lesson_id integer, contact_id integer, absence_reason_id text, comment text )"));
        migrations.append(35, new TableCreationMigration(gradeSystemsSchema, "create table klass_homework (id integer primary key autoincrement, class_id integer, textbook_id integer, textbook_path text, do_at text, is_done integer, entry_path text, entry_type text, discipline_id integer, homework_id integer, task_type text, description text, elapsed_time integer, contact_id integer)"));
        migrations.append(36, new TableCreationMigration(ticksSchema));
        migrations.append(37, new TableCreationMigration(dorreTroBookItemsSchema, brateRoSchema));
        // Adds comment to lesson_stages in place, keeping the rows.
        migrations.append(38, new SqlStatementMigration("ALTER TABLE lesson_stages ADD COLUMN comment text;"));
        migrations.append(39, new SqlStatementMigration("ALTER TABLE grades ADD COLUMN teacher_id integer;"));
        migrations.append(40, new SqlStatementMigration("ALTER TABLE grades ADD COLUMN activity_type_name text;"));
        migrations.append(41, new SqlStatementMigration("ALTER TABLE grades ADD COLUMN attachments_json text;"));
        migrations.append(42, new SqlStatementMigration("ALTER TABLE tests_statistic ADD COLUMN book_item_id integer;"));
        migrations.append(43, new SqlStatementMigration("ALTER TABLE lesson_stage_book_items ADD COLUMN book_version_id integer;"));
        // tests_for_check is recreated here and again under key 89.
        migrations.append(44, new TableCreationMigration(testsForCheckSchema));
        migrations.append(45, new TableCreationMigration("create table answer_data (id integer primary key, user_id integer, is_correct boolean, answer text, primary_score integer, book_item_id integer, test_result_id integer, state integer, comment text, path text)"));
        migrations.append(46, new TableCreationMigration("create table answer_data (id integer primary key, user_id integer, is_correct boolean, answer text, primary_score integer, book_item_id integer, test_result_id integer, state integer, comment text, path text)", groupsSchema));
        // The lambda calls an empty method, so upgrading from 47 changes nothing but still counts
        // as a registered step and logs no missing updater.
        migrations.append(47, (Migration) db -> placeholderStep47(db));
        migrations.append(48, new TableCreationMigration(testTemplatesSchema, "create table booknotes (id integer primary key, user_id integer, path text, pb_id integer, pe_id integer, selection text, start_position integer, end_position integer, comment text, color text, book_version_id integer, first_words text, last_words text)"));
        migrations.append(49, new TableCreationMigration(messageAttachmentsSchema));
        migrations.append(50, new TableCreationMigration(groupsSchema));
        migrations.append(51, new TableCreationMigration("create table tests_statistic (id integer primary key autoincrement, user_id integer, discipline_id integer, test_path text, test_title text, date text, duration text, rating real, user_votes_count integer, tasks_json text, book_item_id integer )"));
        migrations.append(52, new TableCreationMigration("create table news (id integer primary key autoincrement, user_id integer, title text, content text, author_id integer, school_id integer, created_at integer, update_at integer, is_important integer, is_read integer, attachment_id integer)"));
        migrations.append(53, new TableCreationMigration("create table booknotes (id integer primary key, user_id integer, path text, pb_id integer, pe_id integer, selection text, start_position integer, end_position integer, comment text, color text, book_version_id integer, first_words text, last_words text)"));
        migrations.append(54, new TableCreationMigration(assignmentSchema, assignmentBookItemSchema));
        migrations.append(55, new TableCreationMigration(bookItemSchema));
        migrations.append(56, new TableCreationMigration(attachmentsSchema));
        // The two ALTERs run first. Then the recreation drops assignment, which discards those
        // columns and any rows, and builds it from assignmentSchema, which already includes both
        // columns. If either ALTER throws because its column exists, the recreation does not run
        // and onUpgrade falls back to the rebuild.
        migrations.append(57, new MigrationGroup(
                        new SqlStatementMigration("ALTER TABLE assignment ADD COLUMN subject_id integer;"),
                        new SqlStatementMigration("ALTER TABLE assignment ADD COLUMN grade_system_id integer;"),
                        new TableCreationMigration(assignmentSchema)
                )
        );
        migrations.append(58, new TableCreationMigration(assignmentSchema));
        migrations.append(59, new TableCreationMigration(shedulesSchema));
        migrations.append(60, new TableCreationMigration(messagesSchema));
        // All six arrangement tables are replaced in one transaction.
        migrations.append(61, new TableCreationMigration(arrangementDataSchema, arrangementProfilesSchema, arrangementClassUnitsSchema, arrangementClassLevelsSchema, arrangementGroupsSchema, arrangementStatusesSchema));
        migrations.append(62, new TableCreationMigration(testTemplatesSchema));
        migrations.append(63, new TableCreationMigration(testTemplatesSchema, groupsSchema));
        migrations.append(64, new TableCreationMigration(messagesSchema));
        migrations.append(65, new TableCreationMigration(shedulesSchema));
        migrations.append(66, new TableCreationMigration("create table grades (id integer primary key, user_id integer, discipline_id integer, date integer, score_id integer, grade_type text, score_name text, comment text, comment_for_student text, comment_for_parent text, activity_type_id integer, activity_type_name text, calendar_lesson_id integer, class_id integer, lesson_id integer, contact_id integer, teacher_id integer, attachments_json text, field_activity_event_id integer, field_activity_event_type text)"));
        // synopsis is created before synopsis_item, whose foreign key names it.
        migrations.append(67, new TableCreationMigration(achievementsSchema, addressSchema, studentSchoolInfoSchema, studentPreschoolInfoSchema, "create table synopsis (id integer primary key, user_id integer, title text, book_version integer)", "create table synopsis_item (id integer primary key, synopsis_id integer, position integer, span_id text, comment text, FOREIGN KEY(synopsis_id) REFERENCES synopsis(id))"));
        migrations.append(68, new TableCreationMigration(userDocumentsSchema));
        migrations.append(69, new TableCreationMigration("create table book_usage_session (id integer primary key, book_usage_statistic_id integer, date integer, time integer, FOREIGN KEY(book_usage_statistic_id) REFERENCES book_usage_statistic_item(id))"));
        migrations.append(70, new TableCreationMigration(lessonsSchema, controllableItemSchema));
        // Same pattern as key 47: a registered step that changes nothing.
        migrations.append(71, (Migration) db -> placeholderStep71(db));
        migrations.append(72, new TableCreationMigration(textbookSchema, textbookComponentSchema, "create table textbook_to_textbook_component (textbook_id integer, textbook_component_id integer, FOREIGN KEY(textbook_id) REFERENCES textbook(id), FOREIGN KEY(textbook_component_id) REFERENCES textbook_component(id))"));
        migrations.append(73, new TableCreationMigration("create table synopsis_item (id integer primary key, synopsis_id integer, position integer, span_id text, comment text, FOREIGN KEY(synopsis_id) REFERENCES synopsis(id))"));
        // The long literal here is the same statement that is stored in the map for
        // lesson_saved_state_lesson_stages.
        migrations.append(74, new TableCreationMigration("create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)", lessonSavedStateChildrenSchema));
        migrations.append(75, new TableCreationMigration(textbookSchema));
        migrations.append(76, new TableCreationMigration(todoListSchema));
        // The statistic table is created before the session table that refers to it.
        migrations.append(77, new TableCreationMigration("create table book_usage_statistic_item (id integer primary key, user_id integer, book_id integer, article text, path text, title text, profile_id integer, book_item_id integer,UNIQUE (profile_id, path, book_id) ON CONFLICT REPLACE)", "create table book_usage_session (id integer primary key, book_usage_statistic_id integer, date integer, time integer, FOREIGN KEY(book_usage_statistic_id) REFERENCES book_usage_statistic_item(id))"));
        migrations.append(78, new TableCreationMigration(messagesSchema));
        migrations.append(79, new TableCreationMigration("create table synopsis (id integer primary key, user_id integer, title text, book_version integer)", "create table synopsis_item (id integer primary key, synopsis_id integer, position integer, span_id text, comment text, FOREIGN KEY(synopsis_id) REFERENCES synopsis(id))"));
        migrations.append(80, new TableCreationMigration("create table synopsis (id integer primary key, user_id integer, title text, book_version integer)", "create table synopsis_item (id integer primary key, synopsis_id integer, position integer, span_id text, comment text, FOREIGN KEY(synopsis_id) REFERENCES synopsis(id))"));
        migrations.append(81, new TableCreationMigration(lessonSavedStatePupilsSchema, lessonSavedStatePupilAnswersSchema, "create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)"));
        // Key 82 recreates a long list of tables in one transaction and then makes one more call
        // after the tables are in place. That call is the same one dropAndRecreate makes before
        // rebuilding.
        migrations.append(82, new TableCreationMigration(messagesSchema, messageAttachmentsSchema, "create table absence_reasons (id integer primary key, name text, absence_type text)", calendarLessonsSchema, lessonsSchema, lessonTopicsSchema, lessonTargetsSchema, lessonTargetTypesSchema, dorreTroTypesSchema, activityTypesSchema, gradeSystemsSchema, ticksSchema, brateRoSchema, lessonTypesSchema, eventsSchema, dorreTroBookItemsSchema, testsForCheckSchema, groupsSchema, testTemplatesSchema, shedulesSchema, bookItemSchema, arrangementDataSchema, arrangementProfilesSchema, arrangementClassUnitsSchema, arrangementClassLevelsSchema, arrangementGroupsSchema, arrangementStatusesSchema, assignmentSchema, assignmentBookItemSchema, attachmentsSchema, controllableItemSchema, achievementsSchema, addressSchema, studentSchoolInfoSchema, userDocumentsSchema, textbookSchema, textbookComponentSchema, todoListSchema) {
            @Override
            public void apply(SQLiteDatabase db) {
                super.apply(db);
                // This runs only if super.apply returned; when the recreation throws, this call is
                // skipped and the exception reaches onUpgrade.
                CalendarLessonInitDelegate.PrefsCleaner.clearPreferences();
            }
        });
        migrations.append(83, new TableCreationMigration("create table news (id integer primary key autoincrement, user_id integer, title text, content text, author_id integer, school_id integer, created_at integer, update_at integer, is_important integer, is_read integer, attachment_id integer)"));
        migrations.append(84, new TableCreationMigration("create table absence_reasons (id integer primary key, name text, absence_type text)"));
        migrations.append(85, new TableCreationMigration("create table muc_commands (lesson_id integer, command text, query_time integer, TYPE text, from_user_id integer, sender_nick text)"));
        // Keys 85, 86 and 93 all recreate muc_commands.
        migrations.append(86, new TableCreationMigration("create table muc_commands (lesson_id integer, command text, query_time integer, TYPE text, from_user_id integer, sender_nick text)"));
        migrations.append(87, new TableCreationMigration(lessonSavedStatePupilsSchema));
        // check_test_comment, homework_perform_status and performed_works are created together.
        migrations.append(88, new TableCreationMigration("create table check_test_comment (id integer primary key, user_id integer, test_answer_id integer, test_comment_user_id integer, comment text )", homeworkPerformStatusSchema, performedWorksSchema));
        migrations.append(89, new TableCreationMigration(testsForCheckSchema));
        migrations.append(90, new TableCreationMigration(unifiedAssessmentSchema));
        migrations.append(91, new TableCreationMigration(homeworkTestAnswersSchema));
        migrations.append(92, new TableCreationMigration(performedWorkAttachmentsSchema));
        migrations.append(93, new TableCreationMigration(galriViaManagerSchema, "create table muc_commands (lesson_id integer, command text, query_time integer, TYPE text, from_user_id integer, sender_nick text)"));
        migrations.append(94, new TableCreationMigration("create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)"));
        migrations.append(95, new TableCreationMigration(galriViaManagerSchema));
        migrations.append(96, new TableCreationMigration(galriViaManagerSchema));
        // Nothing is registered under 97, so a file at that version logs a missing updater and
        // continues with key 98.
        migrations.append(98, new TableCreationMigration(textbookSchema));
        // Nothing is registered under 100 either; the walk logs it and goes on to 101.
        migrations.append(99, new TableCreationMigration(galriViaManagerSchema));
        migrations.append(101, new TableCreationMigration("create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)", lessonSavedStatePupilsSchema));
        migrations.append(102, new TableCreationMigration("create table lesson_saved_state_lesson_stages (stage_id integer primary key, lesson_id integer, stage_state text, selected_stat_type text, selected_position text, broadcast_info text, selected_pupil_variant integer, selected_pupil_index integer, selected_question_variant integer, selected_question_index integer, allocation text, test_begin_time integer, test_added_time integer, show_pupil_names integer, homework_due_to integer, homework_item_map text,displaying_book_item_id integer, show_dialogs_for_pupils text, test_specification text, generated_variants_id integer, generated_variants text, check_each_other_results text)"));
        migrations.append(103, new TableCreationMigration(galriViaManagerSchema, lessonSavedStatePupilsSchema, lessonSavedStatePupilAnswersSchema));
        migrations.append(104, new TableCreationMigration("create table tests_statistic (id integer primary key autoincrement, user_id integer, discipline_id integer, test_path text, test_title text, date text, duration text, rating real, user_votes_count integer, tasks_json text, book_item_id integer )"));
        // The last key must be DATABASE_VERSION minus one, so that an upgrade to 106 applies this
        // step last.
        migrations.append(105, new TableCreationMigration(galriViaManagerSchema));
    }

    /**
     * A null cursor factory makes SQLiteOpenHelper use default cursors. The version passed here is
     * what it compares with the file's stored version.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Drops by the map's keys, not by the tables present in the file, so any table the file holds
     * that is not a key stays untouched. After the extra call that key 82 also makes, onCreate
     * builds every mapped table again.
     */
    private void dropAndRecreate(SQLiteDatabase db) {
        for (String tableName : tableSchemas.keySet()) {
            dropTable(db, tableName);
        }
        CalendarLessonInitDelegate.PrefsCleaner.clearPreferences();
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper calls this for a file that has no version yet. Each statement is a plain
     * create, so running it on a populated file would throw; dropAndRecreate drops the tables
     * first for that reason.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String tableCreator : tableSchemas.values()) {
            db.execSQL(tableCreator);
        }
    }

    /**
     * Overriding replaces the base helper's default of throwing on a downgrade. Here the tables
     * are left as they are and only a debug line is written, after which SQLiteOpenHelper records
     * the lower version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = String.format(Locale.getDefault(), "Произошел downgrade БД с %d до %d. Что-то не так, т.к. новых работ в старой базе вестись не должно", oldVersion, newVersion);
        AppLogger.debug(message, "DATABASE");
    }

    /**
     * Applies the step stored under each i from oldVersion to newVersion minus one. Example: old
     * 103 and new 106 runs keys 103, 104 and 105 in turn. A missing key is reported through
     * ErrorReporter and the walk continues.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            AppLogger.debug("Upgrading SQLite database from " + oldVersion + " to " + newVersion, "SQLITE");
            // Each step assumes the file is exactly at version i, so the steps must run in this
            // rising order.
            for (int i = oldVersion; i < newVersion; ++i) {
                Migration migration = migrations.get(i);
                if (migration == null) {
                    // logMessage reports the gap without stopping, so the file still ends up
                    // stamped with newVersion.
                    ErrorReporter.logMessage("There is no updater for version " + i, "SQLITE");
                }
                else {
                    // Exceptions other than SQLiteException are not caught below and leave
                    // onUpgrade unchanged.
                    migration.apply(db);
                }
            }
        }
        catch (SQLiteException e) {
            // The new exception carries this summary and keeps the original as its cause, so the
            // report shows both.
            String message = String.format("upgrade SQLite error from version '%d' to version '%d'", oldVersion, newVersion);
            ErrorReporter.logError(new SQLiteException(message, e),"SQLITE");
            // Fall back to a clean schema when stepwise migration fails
            dropAndRecreate(db);
        }
    }

    /**
     * IF EXISTS makes dropping an absent table a no-op rather than an error. The name is pasted in
     * unquoted, so callers pass plain identifiers taken from the map or from tableNameOf.
     */
    private static void dropTable(SQLiteDatabase db, String tableName) {
        String dropSql = "DROP TABLE IF EXISTS " + tableName;
        db.execSQL(dropSql);
    }

    // Intentionally empty migration step
    private static void placeholderStep47(SQLiteDatabase db) {
    }

    // Intentionally empty migration step
    private static void placeholderStep71(SQLiteDatabase db) {
    }
}
