/*
 * Saves and restores a pupil's in-lesson state in two SQLite tables: one row per lesson in
 * lesson_saved_state_pupils holds the last displayed command, test times, required bases and
 * peer-check results, and lesson_saved_state_pupil_answers holds one JSON test answer per row. The
 * public schedule methods pass the private writers to executor2, so those writes run off the
 * calling thread, while loadState, deleteTestAnswers and cleanup run on the caller. Single-column
 * writes go through putColumnValue, which updates the lesson's row and inserts it if it is
 * missing. scheduleEmptyRecord resets the lesson to a blank row, and loadState reports that row as
 * no state until a last command is written.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.content3.ProfileManager;
import app.logging.AppLogger;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.PupilLessonSavedState;
import ru.telralor.mes.model.muc.MucCommandType;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.utils.VariantUrls;

/**
 * Информаци о сосстоянии текущего урока
 */
public class LessonSavedStateStore extends MucCommandDao {

    /**
     * Profile id of the current profile at construction, or 0 when there is none; stored with new
     * rows and used to filter answers in loadTestAnswers.
     */
    private final int userId;
    /**
     * Kept here as well as passed to the superclass; every query, update and delete in this class
     * filters on it.
     */
    private final int lessonId2;

    public LessonSavedStateStore(int lessonId) {
        super(lessonId);
        Contact currentProfile = ProfileManager.getCurrentProfile();
        // A missing profile does not fail construction, so rows may be written with user_id 0.
        this.userId = currentProfile == null ? 0: currentProfile.getProfileId();
        this.lessonId2 = lessonId;
    }

    private void writeTestAddedTime(long testAddedTime) {
        Log.d("LESSON_SAVED_STATE", "Writing test added time: " + testAddedTime);
        // The long is boxed to Long, so putColumnValue takes its Long branch.
        putColumnValue("test_added_time", testAddedTime);
    }

    private void saveTestAnswer(TestAnswer answer) {
        try {
            ContentValues values = new ContentValues();
            values.put("lesson_id", lessonId2);
            values.put("user_id", userId);
            // For testing-system answers the key path is built from the variant id and question
            // index instead of the answer's own path.
            values.put("path", answer.isTestingSystem() ?
                    VariantUrls.getControlTestTaskUrl(answer.getVariantId(), answer.getQuestionIndex()) :
                    answer.getPath());
            // Answers are stored as JSON text; loadTestAnswers returns these strings unparsed.
            String jsValue = mapper.writeValueAsString(answer);
            values.put("test_answer", jsValue);
            Log.d("LESSON_SAVED_STATE", "Writing test answer: " + jsValue);
            // CONFLICT_REPLACE overwrites an existing row that clashes on a unique key instead of
            // failing, so re-answering may replace the earlier answer rather than add a second
            // one.
            getDatabase().insertWithOnConflict("lesson_saved_state_pupil_answers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (IOException e){
            Log.d("LESSON_SAVED_STATE", "Не удалось записать TestAnswer в базу", e);
        } catch (SQLiteException e) {
            Log.d("LESSON_SAVED_STATE", "Не удалось записать TestAnswer в базу", e);
        }
    }

    private void writeTestBeginTime(long testBeginTime) {
        Log.d("LESSON_SAVED_STATE", "Writing test begin time: " + testBeginTime);
        putColumnValue("test_begin_time", testBeginTime);
    }

    private void saveRequiredBaseIds(List<CheckBaseLoaded.BookPath> requiredBaseInfo) {
        try {
            // Stored as a JSON array of BookPath; parseState reads it back as an ArrayList of
            // BookPath.
            String requiredBaseIdsStr = mapper.writeValueAsString(requiredBaseInfo);
            putColumnValue("required_base_ids", requiredBaseIdsStr);
        }catch (IOException e){
            AppLogger.error("не удалось записать baseInfo", e, "LESSON_SAVED_STATE", "IN_LESSON");
        }
    }

    /**
     * Only Integer, Boolean, String and Long are written. Any other type, or null, is logged and
     * skipped, so the column keeps its old value.
     */
    private void putColumnValue(String columnName, Object columnValue){
        ContentValues values = new ContentValues();
        if (columnValue instanceof Integer){
            values.put(columnName, (Integer) columnValue);
        }else if (columnValue instanceof Boolean){
            values.put(columnName, (Boolean) columnValue);
        }else if (columnValue instanceof String){
            values.put(columnName, (String) columnValue);
        } else if (columnValue instanceof Long) {
            values.put(columnName, (Long) columnValue);
        }else {
            Log.w("LESSON_SAVED_STATE", "При попытке проапдейтить значение в базе получили columnValue неподдерживаемого типа "
                    + (columnValue == null ? "null" : columnValue.getClass().getSimpleName()));
            return;
        }
        SQLiteDatabase database = getDatabase();
        // The update matches on lesson_id alone, not user_id.
        int affectedRows = database.update("lesson_saved_state_pupils",
                values,
                "lesson_id=" + lessonId2,
                null);
        // No row existed yet, for example when no empty record was created first, so the row is
        // inserted with its keys. The Throwable in the log records the call stack that reached
        // this case.
        if (affectedRows == 0){
            values.put("lesson_id", lessonId2);
            values.put("user_id", userId);
            getDatabase().insertWithOnConflict("lesson_saved_state_pupils",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.w("LESSON_SAVED_STATE", "Апдейтили поле "+ columnName +" в уроке "+lessonId2
                    +" значением "+ values + ", ни 1 записи не проапдейтилось",
                    new Throwable());
        }

    }

    /**
     * Expects the cursor to be positioned on a lesson row. It reads the test answers from the
     * second table and decodes the JSON columns, replacing unreadable lists and maps with empty
     * ones.
     */
    private PupilLessonSavedState parseState(Cursor cursor) {
        int lastDisplayCommandIndex = cursor.getColumnIndex("last_display_command");
        int lastDisplayCommandTypeIndex = cursor.getColumnIndex("last_display_command_type");
        int testBeginTimeIndex = cursor.getColumnIndex("test_begin_time");
        int testAddedTimeIndex = cursor.getColumnIndex("test_added_time");
        int requiredBaseIdsStrIndex = cursor.getColumnIndex("required_base_ids");
        int checkedDorreTroIds = cursor.getColumnIndex("checked_lesson_stage_ids");
        int checkedResult = cursor.getColumnIndex("checked_results");
        MucCommandType lastDisplayType;
        String lastDisplay = cursor.getString(lastDisplayCommandIndex);
        String lastDisplayCommandTypeStr = cursor.getString(lastDisplayCommandTypeIndex);
        // A row made by createEmptyRecord has no command type, so it counts as having no saved
        // state.
        if (TextUtils.isEmpty(lastDisplayCommandTypeStr)) {
            Log.w("LESSON_SAVED_STATE", "Похоже, в бд нет сохраненного состояния для урока, только пустая запись, возвращаем null.");
            return null;
        }
        // valueOf throws IllegalArgumentException for a stored name that no MucCommandType
        // constant has.
        lastDisplayType = MucCommandType.valueOf(lastDisplayCommandTypeStr);

        // Answers are read with a separate query while this cursor is still open.
        List<String> testAnswersList = loadTestAnswers();
        long testBeginTime = cursor.getLong(testBeginTimeIndex);
        long testAddedTime = cursor.getLong(testAddedTimeIndex);

        List<CheckBaseLoaded.BookPath> requiredBaseInfo;
        String requiredBasesIdsStr = cursor.getString(requiredBaseIdsStrIndex);
        if (requiredBasesIdsStr == null){
            requiredBaseInfo = null;
        }else {
            CollectionType baseIdsCollectionType = mapper.getTypeFactory().constructCollectionType(ArrayList.class, CheckBaseLoaded.BookPath.class);
            try {
                requiredBaseInfo = mapper.readValue(requiredBasesIdsStr, baseIdsCollectionType);
            } catch (IOException e){
                AppLogger.error("Не удалось десериализовать необходимые для урока базы: "+ requiredBasesIdsStr, e, "LESSON_SAVED_STATE", "IN_LESSON");
                requiredBaseInfo = null;
            }
        }
        // A missing or unreadable base list is only warned about; the state is still returned with
        // null bases.
        if (requiredBaseInfo == null){
            AppLogger.warn("При восстановлении состояния урока нет сохраненных баз. Должны быть кроме случаев, когда мы вылетели до получения соответствующей команды, а значит, она не обрабатывалась и придет в слушатель активити при текущем запуске.", "LESSON_SAVED_STATE", "IN_LESSON");
        }

        String checkedDorreTroIdsStr = cursor.getString(checkedDorreTroIds);
        CollectionType collectionType = mapper.getTypeFactory()
                .constructCollectionType(ArrayList.class, Integer.class);
        List<Integer> checkedStageIds;
        // An empty or null column gives an empty list. For example, the text [3,5] gives the list
        // 3, 5.
        if (TextUtils.isEmpty(checkedDorreTroIdsStr)){
            checkedStageIds = new ArrayList<>();
        }else {
            try {
                checkedStageIds = mapper.readValue(checkedDorreTroIdsStr, collectionType);
            } catch (IOException e) {
                AppLogger.warn("Не удалось десериализовать ид этапов, по которым ученик поставил оценки в рамках взаимопроверки ("+checkedDorreTroIdsStr+")", new Throwable(), "IN_LESSON", "LESSON_SAVED_STATE");
                checkedStageIds = new ArrayList<>();
            }
        }

        String checkedResultStr = cursor.getString(checkedResult);
        Map<Integer, Integer> checkedResystMap;
        // Stored as a JSON object whose string keys are converted to Integer, so {"3":4} becomes a
        // map from 3 to 4. Unreadable text gives an empty map without logging.
        if (TextUtils.isEmpty(checkedResultStr)){
            checkedResystMap = new HashMap<>();
        }else {
            MapType checkedResystMapType = mapper.getTypeFactory()
                    .constructMapType(HashMap.class, Integer.class, Integer.class);
            try {
                checkedResystMap = mapper.readValue(checkedResultStr, checkedResystMapType);
            } catch (IOException e) {
                checkedResystMap = new HashMap<>();
            }
        }

        if (lastDisplayType == null) {
            return null;
        }

        return new PupilLessonSavedState(lastDisplay, lastDisplayType, testAnswersList, testBeginTime, testAddedTime, requiredBaseInfo, checkedStageIds, checkedResystMap);
    }

    /**
     * Fills the inherited database field on first use. Answers are returned in cursor order,
     * filtered by both lesson and user.
     */
    private List<String> loadTestAnswers() {
        if (database == null) {
            database = getDatabase();
        }
        Cursor answersCursor = null;
        List<String> result = new ArrayList<>();
        try {
            String selection = "lesson_id=" + lessonId2 + " AND user_id=" + userId;
            answersCursor = database.query("lesson_saved_state_pupil_answers",
                    null,
                    selection,
                    null, null, null, null);
            int testAnswerIndex = answersCursor.getColumnIndex("test_answer");
            while (answersCursor.moveToNext()) {
                result.add(answersCursor.getString(testAnswerIndex));
            }
        } catch (SQLiteException e) {
            // return whatever has been read so far
        } finally {
            if (answersCursor != null) {
                answersCursor.close();
            }
        }
        return result;
    }

    /**
     * Both deletes and the insert share one transaction, so the answers and the state row are
     * cleared together. The new row holds only lesson_id and user_id.
     */
    private void createEmptyRecord() {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            String whereClause = "lesson_id=" + lessonId2;
            database.delete("lesson_saved_state_pupils", whereClause, null);
            database.delete("lesson_saved_state_pupil_answers", whereClause, null);
            ContentValues values = new ContentValues();
            values.put("lesson_id", lessonId2);
            values.put("user_id", userId);
            database.insert("lesson_saved_state_pupils", null, values);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e("LESSON_SAVED_STATE", "Не удалось создать пустую запись в БД для сохранения состояния урока", e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Command data and type are written in one transaction so that both columns change together. A
     * null data leaves last_display_command as it was, because putColumnValue skips null.
     */
    private void writeLastCommand(String data, MucCommandType type) {
        String text = TextUtils.isEmpty(data) ? "" : ", " + data;
        Log.d("LESSON_SAVED_STATE", "Writing last command: " + type + text);
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            putColumnValue("last_display_command", data);
            putColumnValue("last_display_command_type", type.toString());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("LESSON_SAVED_STATE", "Error: " + type + text, e);
        } finally {
            database.endTransaction();
        }
    }

    public void scheduleTestAddedTime(long testAddedTime) {
        AppLogger.debug("Scheduling writing test added time: "+testAddedTime, new Throwable(), "LESSON_SAVED_STATE");
        // Only the write is deferred; the debug log with a stack trace is written right away.
        executor2.execute(() -> writeTestAddedTime(testAddedTime));
    }

    @Override
    public void cleanup() {
        super.cleanup();
        SQLiteDatabase database = getDatabase();
        String whereClause = "lesson_id=" + lessonId2;
        database.beginTransaction();
        try {
            database.delete("lesson_saved_state_pupils", whereClause, null);
            database.delete("lesson_saved_state_pupil_answers", whereClause, null);
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }

    public void scheduleEmptyRecord() {
        AppLogger.debug("Создаем пустую запись о состоянии урока " + lessonId2 + " в базе.", "IN_LESSON");
        executor2.execute(this::createEmptyRecord);
    }

    /**
     * Runs on the calling thread, not on executor2, and removes answers for all users of this
     * lesson.
     */
    public void deleteTestAnswers() {
        Log.d("LESSON_SAVED_STATE", "Deleting all test answers.");
        getDatabase().delete("lesson_saved_state_pupil_answers",
                "lesson_id=" + lessonId2, null);
    }

    /**
     * Returns null when the lesson has no row or only the empty record. Otherwise only the first
     * matching row is parsed, and the cursor is closed after parsing in every case.
     */
    public PupilLessonSavedState loadState() throws SQLiteException {
        Cursor savedState = null;
        SQLiteDatabase database = getDatabase();
        String selection = "lesson_id=" + lessonId2;
        try {
            savedState = database.query("lesson_saved_state_pupils", null, selection,
                    null, null, null, null);
            if (savedState.getCount() == 0) {
                Log.d("LESSON_SAVED_STATE", "У урока нет сохраненного состояния, возвращаем null.");
                return null;
            }
            if (!savedState.moveToNext()) return null;
            return parseState(savedState);
        }catch (SQLiteException e){
            throw e;
        }finally {
            if (savedState != null) {
                savedState.close();
            }
        }
    }

    public void scheduleLastCommand(MucCommandType type, String jsText) {
        executor2.execute(() -> writeLastCommand(jsText, type));
    }

    public void scheduleSaveTestAnswer(TestAnswer answer) {
        executor2.execute(() -> saveTestAnswer(answer));
    }

    public void scheduleTestBeginTime(long testBeginTime) {
        executor2.execute(() -> writeTestBeginTime(testBeginTime));
    }

    public void scheduleRequiredBaseIds(List<CheckBaseLoaded.BookPath> requiredBaseInfo) {
        executor2.execute(() -> saveRequiredBaseIds(requiredBaseInfo));
    }

}
