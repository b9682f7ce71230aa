/*
 * Persists a teacher's in-progress lesson state for one lesson id in SQLite so that it can be
 * restored later. Per-stage rows live in lesson_saved_state_lesson_stages and pupils' test answers
 * live in lesson_saved_state_children, both keyed by lesson_id. Lesson-wide values (current stage
 * id, lesson time, timer flag) go through melsaNoStore instead. saveEmptyStateAsync seeds one
 * row per template stage in the background, and the setters then change single columns of an
 * existing stage row through updateColumn or updateJsonColumn. loadMelsaNo rebuilds a
 * TeacherLessonSavedState from both tables, and cleanup removes everything for the lesson.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.content3.ProfileManager;
import app.logging.AppLogger;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.LessonTemplate;
import ru.telralor.mes.model.TeacherLessonSavedState;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;
import ru.telralor.mes.utils.CollectionUtils;

public class LessonSavedStateStore2 extends MucCommandDao {

    /**
     * Opens the database once the superclass constructor has stored the lesson id.
     */
    public LessonSavedStateStore2(int lessonId) {
        super(lessonId);
        openDatabase();
    }

    /**
     * Builds one SavedDorreTro from the cursor's current row; the caller positions the cursor.
     * Column indexes are looked up by name on every call, plain columns are read directly, and
     * JSON text columns are parsed with the shared SqliteStore.mapper. A parse failure surfaces as
     * IOException, which loadMelsaNo turns into a null result.
     */
    private TeacherLessonSavedState.SavedDorreTro readSavedStage(JsonCursorWrapper cursor) throws IOException {
        int columnIndexStageId = cursor.getColumnIndex("stage_id");
        int columnIndexStageState = cursor.getColumnIndex("stage_state");
        int columnIndexSelectedStatType = cursor.getColumnIndex("selected_stat_type");
        int columnIndexSelectedPosition = cursor.getColumnIndex("selected_position");
        int columnIndexBroadcastInfo = cursor.getColumnIndex("broadcast_info");

        int columnIndexSelectedPupilVariant = cursor.getColumnIndex("selected_pupil_variant");
        int columnIndexSelectedPupilIndex = cursor.getColumnIndex("selected_pupil_index");

        int columnIndexSelectedQuestionVariant = cursor.getColumnIndex("selected_question_variant");
        int columnIndexSelectedQuestionIndex = cursor.getColumnIndex("selected_question_index");

        int columnIndexShowPupilNames = cursor.getColumnIndex("show_pupil_names");
        int columnIndexAllocation = cursor.getColumnIndex("allocation");
        int columnIndexTestBeginTime = cursor.getColumnIndex("test_begin_time");
        int columnIndexTestAddedTime = cursor.getColumnIndex("test_added_time");
        int columnIndexHomeworkItemMap = cursor.getColumnIndex("homework_item_map");
        int columnIndexDisplayingBookItemId = cursor.getColumnIndex("displaying_book_item_id");
        int columnIndexShowDialogsForStudents =  cursor.getColumnIndex("show_dialogs_for_pupils");

        int stageId = cursor.getInt(columnIndexStageId);
        // The stored text must match a constant name exactly, or valueOf throws
        // IllegalArgumentException.
        DorreTro.State stageState = DorreTro.State.valueOf(cursor.getString(columnIndexStageState));
        BroadcastInfo.StatType selectedStatType = BroadcastInfo.StatType.valueOf(cursor.getString(columnIndexSelectedStatType));
        int selectedPosition = cursor.getInt(columnIndexSelectedPosition);
        ObjectMapper mapper = SqliteStore.mapper;
        BroadcastInfo broadcastInfo = mapper.readValue(cursor.getString(columnIndexBroadcastInfo), BroadcastInfo.class);

        int selectedPupilsVariant = cursor.getInt(columnIndexSelectedPupilVariant);
        int selectedPupilIndex = cursor.getInt(columnIndexSelectedPupilIndex);

        int selectedQuestionVariant = cursor.getInt(columnIndexSelectedQuestionVariant);
        int selectedQuestionIndex = cursor.getInt(columnIndexSelectedQuestionIndex);

        // Booleans are stored as integers and only 1 counts as true, matching setShowPupilNames,
        // which writes 1 or 0.
        boolean showPupilNames = cursor.getInt(columnIndexShowPupilNames) == 1;
        MapType homeworkItemMapType = mapper.getTypeFactory().constructMapType(HashMap.class, Integer.class, Boolean.class);
        String innerHomeworkItemMap = cursor.getString(columnIndexHomeworkItemMap);
        Map<Integer, Boolean> homeworkItemMap;
        // An empty or null column gives an empty map instead of null.
        if (TextUtils.isEmpty(innerHomeworkItemMap)) {
            homeworkItemMap = new HashMap<>();
        } else {
            homeworkItemMap = mapper.readValue(innerHomeworkItemMap, homeworkItemMapType);
        }

        int displayingBookItemId = cursor.getInt(columnIndexDisplayingBookItemId);
        long testBeginTime = cursor.getLong(columnIndexTestBeginTime);
        long testAddedTime = cursor.getLong(columnIndexTestAddedTime);

        String allocationString = cursor.getString(columnIndexAllocation);
        HashMap<Integer, ArrayList<Integer>> allocation = null;

        // A missing allocation leaves allocation null. A stage in DOING_TEST, FINISHED or
        // ANALYZING_BLITZ with no allocation is moved back to ALLOCATING_STUDENTS. For example, a
        // row with stage_state FINISHED and an empty allocation loads as ALLOCATING_STUDENTS with
        // allocation null.
        if (TextUtils.isEmpty(allocationString)) {
            if(CollectionUtils.containsEnum(stageState, new DorreTro.State[] {DorreTro.State.DOING_TEST, DorreTro.State.FINISHED, DorreTro.State.ANALYZING_BLITZ})) {
                Log.w("LESSON_SAVED_STATE", "При восстановлении состояния урока обнаружили, что состояние этапа - " + stageState + ", а распределения нет, поменяем состояние на ALLOCATING_STUDENTS и сбросим все, что связано с тестом в этапе");
                stageState = DorreTro.State.ALLOCATING_STUDENTS;
            }
        } else {
            // The anonymous TypeReference keeps the full generic type, so Jackson builds Integer
            // keys and ArrayList values instead of a raw map with string keys.
            allocation = mapper.readValue(allocationString, new TypeReference<HashMap<Integer, ArrayList<Integer>>>() {
            });
        }

        String stringPupilsShowingDialogs = cursor.getString(columnIndexShowDialogsForStudents);
        CollectionType collectionType = mapper.getTypeFactory().constructCollectionType(HashSet.class, Integer.class);
        Set<Integer> pupilsShowingDialogs;
        // Same empty-column rule as the homework map: no text gives an empty set.
        if (TextUtils.isEmpty(stringPupilsShowingDialogs)) {
            pupilsShowingDialogs = new HashSet<>();
        } else {
            pupilsShowingDialogs = mapper.readValue(stringPupilsShowingDialogs, collectionType );
        }

        Specification specification = cursor.readJsonClass("test_specification", Specification.class);

        int generatedVariantsId = cursor.getIntByName("generated_variants_id");

        // The collection type tells the parser to build GeneratedVariant elements, and the result
        // is cast back to the list type.
        List<GeneratedVariant> generatedVariants = (List<GeneratedVariant>) cursor.readJsonValue("generated_variants",
                                                                        mapper.getTypeFactory().constructCollectionType(ArrayList.class, GeneratedVariant.class));

        // Arguments must follow the SavedDorreTro constructor order exactly; many neighbours
        // share int or long, so a swap would still compile.
        return new TeacherLessonSavedState.SavedDorreTro(
                stageId, stageState, selectedStatType, selectedPosition, broadcastInfo,
                selectedPupilsVariant, selectedPupilIndex,
                selectedQuestionVariant, selectedQuestionIndex,
                showPupilNames, allocation, testBeginTime, testAddedTime, homeworkItemMap, displayingBookItemId, pupilsShowingDialogs, specification, generatedVariantsId, generatedVariants
        );
    }

    /**
     * Resets the lesson-wide values in melsaNoStore. Then, in one transaction, it deletes this
     * lesson's stage and answer rows and inserts one fresh row per stage of the current profile's
     * lesson template, copying each stage's id, state, stat type and serialized broadcast info.
     * Runs on the executor thread started by saveEmptyStateAsync.
     */
    private void writeStagesAsync(long lessonTime, boolean timerFlag) {
        //сбрасываем параметры этапа
        melsaNoStore.saveStage(0);
        melsaNoStore.saveEndTime(lessonTime);
        melsaNoStore.saveSynced(timerFlag);

        //пересоздаем пустые этапы, чтобы потом была возможность их наполнить
        SQLiteDatabase writableDatabase = getDatabase();
        // The transaction makes delete-and-reinsert all or nothing. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the previous
        // rows in place.
        writableDatabase.beginTransaction();
        String where = "lesson_id=" + lessonId;
        try {
            // удаляем предыдущие данные
            writableDatabase.delete("lesson_saved_state_lesson_stages", where, null);
            // Answers from an earlier run of the lesson are dropped together with the stages.
            writableDatabase.delete("lesson_saved_state_children", where, null);

            // загружаем свежие и пишем пустые в БД
            LessonTemplate lessonTemplate = ProfileManager.getCurrentProfile().getLessonTemplateById(lessonId);
            for (DorreTro dorreTro : lessonTemplate.getBrateRo().getStages()) {
                ContentValues values = new ContentValues();
                // Columns not put here, such as allocation or selected_position, are not set by
                // this insert.
                values.put("stage_id", dorreTro.getId());
                values.put("lesson_id", lessonTemplate.getId());
                values.put("stage_state", dorreTro.getState().toString());
                values.put("selected_stat_type", dorreTro.getStatType().toString());
                String broadcastInfoString = serializeBroadcastInfo(dorreTro.getBroadcastInfo());
                values.put("broadcast_info", broadcastInfoString);

                // The local name COLUMN_POSITION holds the column homework_due_to, which every
                // fresh row gets as 0.
                String COLUMN_POSITION = "homework_due_to";
                values.put(COLUMN_POSITION, 0);
                // CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead of
                // failing the insert.
                writableDatabase.insertWithOnConflict("lesson_saved_state_lesson_stages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Log.d("LESSON_SAVED_STATE", "При попытке создать в SQLite пустые DorreTro обнаружили, что они уже есть. Видимо, мы перезаходим в этот урок.", e);
        } catch (SQLiteException e) {
            Log.w("LESSON_SAVED_STATE", "Ошибка при создании пустых BrateRo в SQLite.", e);
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Returns the JSON text, or null when serialization fails; the caller then stores SQL NULL in
     * broadcast_info.
     */
    private String serializeBroadcastInfo(BroadcastInfo broadcastInfo) {
        try {
            return SqliteStore.mapper.writeValueAsString(broadcastInfo);
        } catch (IOException e) {
            Log.w("LESSON_SAVED_STATE", "Ошибка при сериализации BroadcastInfo", e);
            return null;
        }
    }

    /**
     * Writes one column of this lesson's row for the given stage. Only null, Integer, String and
     * Long are accepted, because ContentValues needs a typed put; anything else, Boolean included,
     * is logged and nothing is written. For example, setTestBeginTime(3, 1000L) autoboxes to Long
     * and updates test_begin_time where lesson_id=lessonId AND stage_id=3. If that stage row does
     * not exist yet, zero rows change.
     */
    private void updateColumn(int dorreTroId, String columnName, Object columnValue) {
        ContentValues values = new ContentValues();
        if (columnValue == null) {
            values.putNull(columnName);
        } else if (columnValue instanceof Integer) {
            values.put(columnName, (Integer) columnValue);
        } else if (columnValue instanceof String) {
            values.put(columnName, (String) columnValue);
        } else if (columnValue instanceof Long) {
            values.put(columnName, (Long) columnValue);
        } else {
            Log.w("LESSON_SAVED_STATE", "При попытке проапдейтить значение в базе получили columnValue неподдерживаемого типа " + columnValue.getClass().getSimpleName());
            return;
        }

        SQLiteDatabase db = getDatabase();
        String where = "lesson_id=" + lessonId +
                " AND stage_id=" + dorreTroId;
        db.update("lesson_saved_state_lesson_stages",
                values, where, null);
    }

    /**
     * Serializes the value to JSON and stores it through updateColumn, so a null value clears the
     * column. A serialization error is logged with the caller's message and nothing is written.
     */
    private void updateJsonColumn(int dorreTroId, String columnName, Object columnValue, String errorMessage) {
        try {
            String string = columnValue == null ? null : SqliteStore.mapper.writeValueAsString(columnValue);
            updateColumn(dorreTroId, columnName, string);
        } catch (IOException e) {
            AppLogger.warn( errorMessage, e, "IN_LESSON", "LESSON_SAVED_STATE");
        }
    }

    /**
     * Writes variant and index in a single update so the pair changes together, since updateColumn
     * handles only one column.
     */
    public void setSelectedPupil(int dorreTroId, int variant, int selectedpupilIndex){
        ContentValues values = new ContentValues();
        values.put("selected_pupil_variant", variant);
        values.put("selected_pupil_index", selectedpupilIndex);
        SQLiteDatabase database = getDatabase();
        String where = "lesson_id=" + lessonId + " AND stage_id=" + dorreTroId;
        database.update("lesson_saved_state_lesson_stages", values, where, null);
    }

    /**
     * Same paired single update as setSelectedPupil, for the question columns.
     */
    public void setSelectedQuestion(int dorreTroId, int variant, int selectedQuestionIndex){
        ContentValues values = new ContentValues();
        values.put("selected_question_variant", variant);
        values.put("selected_question_index", selectedQuestionIndex);
        SQLiteDatabase database = getDatabase();
        String where = "lesson_id=" + lessonId + " AND stage_id=" + dorreTroId;
        database.update("lesson_saved_state_lesson_stages", values, where, null);
    }

    /**
     * The set is stored as a JSON array, which readSavedStage reads back into a HashSet of
     * Integer.
     */
    public void setPupilsShowingDialogs(int dorreTroId, Set<Integer> pupilsId) {
        try {
            updateColumn(dorreTroId, "show_dialogs_for_pupils", SqliteStore.mapper.writeValueAsString(pupilsId));
        } catch (IOException e) {
            AppLogger.error("Не удалось записать в базу ид учеников, для которых надо выбрать вариант.", e , "IN_LESSON");
        }
    }

    /**
     * Stores one pupil's answer as JSON in the children table with lesson, stage, user and a path
     * built as baseId.objectId; for example, base 12 and object 7 give "12.7". With
     * CONFLICT_REPLACE, a newer answer replaces a stored row that clashes on a unique constraint.
     * Failures are logged at debug level and swallowed.
     */
    public void saveTestAnswer(int stageId, TestAnswer testAnswer){
        try{
            ContentValues values = new ContentValues();
            values.put("lesson_id",lessonId);
            values.put("stage_id", stageId);
            values.put("user_id", testAnswer.getUserId());
            values.put("path",testAnswer.getBaseId() + "." + testAnswer.getObjectId());
            values.put("test_answer", SqliteStore.mapper.writeValueAsString(testAnswer));
            SQLiteDatabase database = getDatabase();
            database.insertWithOnConflict("lesson_saved_state_children", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (IOException e) {
            Log.d("LESSON_SAVED_STATE", "Не удалось записать TestAnswer в базу", e);
        }
        catch(SQLiteException e){
            Log.d("LESSON_SAVED_STATE", "Не удалось записать TestAnswer в базу", e);
        }
    }

    /**
     * Prefers a writable handle and falls back to a readable one if getWritableDatabase throws
     * SQLiteException, so reads in loadMelsaNo can still proceed.
     */
    @Override
    protected SQLiteDatabase getDatabase() {
        SQLiteOpenHelper databaseHelper = DatabaseHelper.getInstance();
        try {
            return databaseHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            return databaseHelper.getReadableDatabase();
        }
    }

    /**
     * Runs the superclass cleanup first, clears the three lesson-wide values in melsaNoStore,
     * then deletes this lesson's stage and answer rows in one transaction. No exception is caught
     * here: on failure endTransaction rolls the deletes back and the exception reaches the caller,
     * while the melsaNoStore values are already cleared.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        SQLiteDatabase db = getDatabase();
        String where = "lesson_id=" + lessonId;

        melsaNoStore.clearStage();
        melsaNoStore.clearEndTime();
        melsaNoStore.clearSynced();

        db.beginTransaction();
        try {
            db.delete("lesson_saved_state_lesson_stages", where, null);
            db.delete("lesson_saved_state_children", where, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns at once because seeding runs later on the profile executor. Setters called before it
     * finishes may update rows that are then deleted and re-created.
     */
    public void saveEmptyStateAsync(long lessonTime, boolean timerFlag) {
        AppLogger.debug("Создаем пустую запись о состоянии урока " + lessonId + " в базе.", "IN_LESSON");
        ProfileManager.getInstance().getBackgroundWorker().execute(() -> writeStagesAsync(lessonTime, timerFlag));
    }

    /**
     * Returns null when the lesson has no stage rows or reading them fails. Otherwise it returns a
     * state with the lesson-wide values from melsaNoStore, every stage row and every stored
     * test answer. Answer rows are read in a second pass after the stage cursor is closed. An
     * SQLiteException in that pass is only logged, and the loaded stages are still returned.
     */
    public TeacherLessonSavedState loadMelsaNo() {
        TeacherLessonSavedState lessonSavedState;
        String where = "lesson_id=" + lessonId;
        SQLiteDatabase database = getDatabase();

        int uid = melsaNoStore.getStage();
        long time = melsaNoStore.getEndTime();
        boolean timerFlag =  melsaNoStore.isSynced();

        lessonSavedState = new TeacherLessonSavedState(uid, time, timerFlag);
        JsonCursorWrapper cursor = null;
        JsonCursorWrapper cursorTestAnswers = null;
        try {
            cursor = new JsonCursorWrapper(database.query("lesson_saved_state_lesson_stages", null, where, null, null, null, null));
            if (cursor.getCount() == 0) {
                Log.d("LESSON_SAVED_STATE", "У урока нет сохраненного состояния, возвращаем null.");
                return null;
            }

            while (cursor.moveToNext()) {
                TeacherLessonSavedState.SavedDorreTro savedStage = readSavedStage(cursor);
                lessonSavedState.addSavedDorreTro(savedStage);
            }
            cursor.close();

        } catch (SQLiteException e) {
            Log.e("LESSON_SAVED_STATE", "Не удалось восстановить состояние урока, ошибка при чтении из SQLite.", e);
            return null;
        } catch (IOException e) {
            Log.e("LESSON_SAVED_STATE", "Не удалось восстановить состояние урока, ошибка при чтении из SQLite.", e);
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }

        try {

            cursorTestAnswers = new JsonCursorWrapper(database.query("lesson_saved_state_children", null, "lesson_id=" + lessonId, null, null, null, null));
            while (cursorTestAnswers.moveToNext()) {
                int stageId = cursorTestAnswers.getIntByName("stage_id");
                TestAnswer testAnswer = cursorTestAnswers.readJsonClass("test_answer", TestAnswer.class);
                // Rows whose JSON yields no TestAnswer are skipped.
                if (testAnswer != null) {
                    lessonSavedState.addTestAnswer(stageId, testAnswer);
                }
            }

        } catch (SQLiteException e) {
            Log.w("LESSON_SAVED_STATE", "Ошибка при восстановлении информации об ответах учеников", e);
        }finally {
            if(cursorTestAnswers != null)cursorTestAnswers.close();
        }

        return lessonSavedState;
    }

    /**
     * Once a non-empty allocation is written, readSavedStage no longer moves a test-related stage
     * back to ALLOCATING_STUDENTS. Database errors from the update are caught and logged here as
     * well.
     */
    public void updateAllocation(int dorreTroId, HashMap<Integer, ArrayList<Integer>> allocation) {
        try {
            String allocationString = SqliteStore.mapper.writeValueAsString(allocation);
            updateColumn(dorreTroId, "allocation", allocationString);
        } catch (IOException | SQLiteException e) {
            Log.d("LESSON_SAVED_STATE", "Не удалось записать Allocation в базу", e);
        }
    }

    public void setSelectedPosition(int dorreTroId, int selectedPosition) {
        updateColumn(dorreTroId, "selected_position", selectedPosition);
    }

    /**
     * Converted to 1 or 0 because updateColumn rejects Boolean values.
     */
    public void setShowPupilNames(int dorreTroId, boolean showPupilNames) {
        updateColumn(dorreTroId, "show_pupil_names", showPupilNames ? 1 : 0);
    }

    /**
     * Stores the given id as the lesson-wide stage id in melsaNoStore. loadMelsaNo passes
     * this value as the first TeacherLessonSavedState argument, and writeStagesAsync resets it to
     * 0.
     */
    public void resetStageTimer(int pupilsVariantStageId) {
        melsaNoStore.saveStage(pupilsVariantStageId);
    }

    /**
     * Stored as the enum's string form, which readSavedStage turns back into a constant with
     * valueOf.
     */
    public void setSelectedStatType(int dorreTroId, BroadcastInfo.StatType statType) {
        updateColumn(dorreTroId, "selected_stat_type", statType.toString());
    }

    public void setStageState(int dorreTroId, DorreTro.State stageState) {
        updateColumn(dorreTroId, "stage_state", stageState.toString());
    }

    /**
     * Passed as long, so updateColumn's Long branch writes it.
     */
    public void setTestAddedTime(int dorreTroId, long addedTime) {
        updateColumn(dorreTroId, "test_added_time", addedTime);
    }

    public void setTestBeginTime(int dorreTroId, long testBeginTime) {
        updateColumn(dorreTroId, "test_begin_time", testBeginTime);
    }

    /**
     * A null specification clears the column; readSavedStage reads it back with readJsonClass.
     */
    public void setTestSpecification(int dorreTroId, Specification specification) {
        updateJsonColumn(dorreTroId, "test_specification", specification, "Не удалось записать спецификацию в базу данных");
    }

    public void setTimerFlag(boolean flag) {
        melsaNoStore.saveSynced(flag);
    }

    /**
     * If serialization fails, serializeBroadcastInfo returns null and updateColumn writes SQL NULL
     * to broadcast_info.
     */
    public void setBroadcastInfo(int dorreTroId, BroadcastInfo broadcastInfo) {
        String broadcastInfoString = serializeBroadcastInfo(broadcastInfo);
        updateColumn(dorreTroId, "broadcast_info", broadcastInfoString);
    }

    public void setLessonTime(long lessonTime) {
        melsaNoStore.saveEndTime(lessonTime);
    }

    /**
     * Stored as a JSON array that readSavedStage parses back into an ArrayList of
     * GeneratedVariant.
     */
    public void setGeneratedVariants(int dorreTroId, List<GeneratedVariant> generatedVariants) {
        updateJsonColumn(dorreTroId, "generated_variants", generatedVariants, "Не удалось записать информацию о сгенерированных вариантах (тестирующая система) в базу данных");
    }

    /**
     * Integer column, read back by name with getIntByName in readSavedStage.
     */
    public void setGeneratedVariantsId(int dorreTroId, int generatedVariantsId) {
        updateColumn(dorreTroId, "generated_variants_id", generatedVariantsId);
    }
}
