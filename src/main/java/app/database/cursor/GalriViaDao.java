/*
 * Persists lesson conduction records for each profile in the lesson_conduction_manager table so
 * they can be restored later; rows are found by profile id plus room name. insertState writes a
 * full row, with the lesson state serialized to JSON by the inherited mapper. saveState and the
 * set methods later change single columns through updateColumn, and loadConductions turns rows
 * back into RestoredConduction objects. After a room is renamed, every later call must use the new
 * name. The database is opened in the constructor; the delete methods and loadConductions run on
 * the caller's thread, while the Async methods hand their work to the inherited execute or
 * executor.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.model.RestoredConduction;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import app.logging.AppLogger;

public class GalriViaDao extends SqliteStore {

    public GalriViaDao() {
        openDatabase();
    }

    /**
     * Updates one column of the row for this profile and room. The ContentValues overload is
     * chosen from the value's runtime type: Integer, Boolean, String or Long. Any other type, or
     * null, is only logged as a warning, and no row changes. An update that matches no row, for
     * example before insertState has run for that room, changes nothing and reports no error.
     */
    private void updateColumn(int userId, String roomName, String columnName, Object columnValue) {
        ContentValues cv = new ContentValues();
        if (columnValue instanceof Integer) {
            cv.put(columnName, (int) columnValue);
        } else if (columnValue instanceof Boolean) {
            cv.put(columnName, (boolean) columnValue);
        } else if (columnValue instanceof String) {
            cv.put(columnName, (String) columnValue);
        } else if (columnValue instanceof Long) {
            // setBecameBrokenTime passes a long, which is boxed to Long and lands here.
            cv.put(columnName, (long) columnValue);
        } else {
            Log.w("LESSON_SAVED_STATE", "При попытке проапдейтить значение в базе получили columnValue неподдерживаемого типа "
                    + (columnValue == null ? "null" : columnValue.getClass().getSimpleName()));
            return;
        }
        // The profile id is concatenated into the clause, while the room name is bound as an
        // argument; String.valueOf turns a null room name into the text "null".
        getDatabase().update(
                "lesson_conduction_manager",
                cv,
                "profile_id=" + userId + " AND " +
                        "room_name=?",
                new String[]{String.valueOf(roomName)});
    }

    /**
     * Writes a complete row for this profile and room. With CONFLICT_REPLACE, a row that clashes
     * on a unique key is replaced rather than duplicated. If serializing the state fails, the
     * error is logged and the row is still inserted, just without a state value.
     */
    private void insertState(int profileId, GalriVia galriVia) {
        ContentValues cv = new ContentValues();
        cv.put("profile_id", profileId);
        cv.put("room_name", galriVia.getRoom());
        try {
            cv.put("state", mapper.writeValueAsString(galriVia.getState()));
        } catch (IOException e) {
            AppLogger.error("Не удалось сохранить состояние " + galriVia.getState(), e, "LESSON_LIFECYCLE");
        }
        cv.put("is_wreckly_broken_due_to_no_teacher", galriVia.isWrecklyBrokenDueToNoTeacher());
        cv.put("start_lesson_received", galriVia.isStartLessonReceived());
        cv.put("received_invite", galriVia.isReceivedInvite());
        cv.put("lesson_template_id", galriVia.getLessonTemplateId());
        cv.put("lesson_conduction_uuid", galriVia.getUuid());
        database.insertWithOnConflict(
                "lesson_conduction_manager",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads every row of one profile and parses each row's state JSON back into a MelsaNo. A
     * row whose state cannot be parsed is logged and skipped, and the loop moves on to the next
     * row. A profile with no rows gives an empty list.
     */
    public List<RestoredConduction> loadConductions(int profileId) {
        Cursor cursor = null;
        List<RestoredConduction> result = new ArrayList<>();
        String where = "profile_id=" + profileId;
        try {
            cursor = database.query(
                    "lesson_conduction_manager",
                    null,
                    where,
                    null,
                    null,
                    null,
                    null
            );

            // Column indexes are looked up once, before the loop, and reused for every row.
            int idxRoomName = cursor.getColumnIndex("room_name");
            int idxState = cursor.getColumnIndex("state");
            int idxWrecklyBroken = cursor.getColumnIndex("is_wreckly_broken_due_to_no_teacher");
            int idxStartLessonReceived = cursor.getColumnIndex("start_lesson_received");
            int idxReceivedInvite = cursor.getColumnIndex("received_invite");
            int idxLessonTemplateId = cursor.getColumnIndex("lesson_template_id");
            int idxGalriViaUuid = cursor.getColumnIndex("lesson_conduction_uuid");
            while (cursor.moveToNext()) {
                String roomName = cursor.getString(idxRoomName);
                String state = cursor.getString(idxState);
                // Boolean columns were written through ContentValues and are stored as 1 or 0, so
                // any non-zero value reads back as true.
                boolean wrecklyBroken = cursor.getInt(idxWrecklyBroken) != 0;
                boolean startLessonReceived = cursor.getInt(idxStartLessonReceived) != 0;
                boolean receivedInvite = cursor.getInt(idxReceivedInvite) != 0;
                int lessonTemplateId = cursor.getInt(idxLessonTemplateId);
                // This index is looked up on every row, unlike the ones cached before the loop.
                long becameBrokenTime = cursor.getLong(cursor.getColumnIndex("became_wreckly_broken_due_to_no_teacher"));
                String galriViaUuid = cursor.getString(idxGalriViaUuid);
                try {
                    // The state is read from the cursor again here; the string read above is used
                    // only in the log messages.
                    result.add(new RestoredConduction(roomName,
                            lessonTemplateId,
                            mapper.readValue(cursor.getString(idxState), MelsaNo.class),
                            wrecklyBroken,
                            startLessonReceived,
                            receivedInvite,
                            becameBrokenTime,
                            galriViaUuid
                            ));
                } catch (IllegalArgumentException | JsonMappingException | JsonParseException e) {
                    AppLogger.error("Не удалось вычитать запись о комнате из базы (не удалось распарсить статус " + state + ")", e, "LESSON_LIFECYCLE");
                } catch (IOException e) {
                    AppLogger.error("Не удалось вычитать запись о комнате из базы (не удалось распарсить статус " + state + ")", e, "LESSON_LIFECYCLE");
                }
            }
        } catch (SQLiteException e) {
            // the rows read before the error are returned
        } finally {
            if (cursor != null) cursor.close();
        }

        return result;
    }

    /**
     * Deletes every room of one profile in a single statement, on the calling thread.
     */
    public void deleteProfile(int profileId) {
        // Удаляем записи о всех комнатах профиля
        String where = "profile_id=" + profileId;
        database.delete(
                "lesson_conduction_manager",
                where,
                null
        );
    }

    /**
     * Deletes one room of a profile on the calling thread; deleteRoomAsync queues this same call.
     */
    public void deleteRoom(int userId, String roomName) {
        String where =
                "profile_id=" + userId +
                        " and " + "room_name=?";
        database.delete(
                "lesson_conduction_manager",
                where,
                new String[]{String.valueOf(roomName)}
        );
    }

    /**
     * The Now wrappers are the bodies that the Async methods queue through execute.
     */
    private void deleteRoomNow(int userId, String roomName) {
        deleteRoom(userId, roomName);
    }

    private void insertNow(int profileId, GalriVia galriVia) {
        insertState(profileId, galriVia);
    }

    private void setBecameBrokenTime(int userId, String roomName, long becameBrokenTime) {
        updateColumn(userId, roomName, "became_wreckly_broken_due_to_no_teacher", becameBrokenTime);
    }

    private void setReceivedInvite(int userId, String roomName, boolean receivedInvite) {
        updateColumn(userId, roomName, "received_invite", receivedInvite);
    }

    private void setStartLessonReceived(int userId, String roomName, boolean startLessonReceived) {
        updateColumn(userId, roomName, "start_lesson_received", startLessonReceived);
    }

    /**
     * Renames the row by matching the old name, so later lookups must use newRoomName.
     */
    private void setRoomName(int userId, String roomName, String newRoomName) {
        updateColumn(userId, roomName, "room_name", newRoomName);
    }

    private void setWrecklyBroken(int userId, String roomName, boolean isWrecklyBroken) {
        updateColumn(userId, roomName, "is_wreckly_broken_due_to_no_teacher", isWrecklyBroken);
    }

    /**
     * Serializes the current state and writes it into the existing row. If serialization fails, a
     * warning is logged and the stored state stays as it was.
     */
    private void saveState(int profileId, GalriVia galriVia) {
        try {
            String state = mapper.writeValueAsString(galriVia.getState());
            updateColumn(profileId, galriVia.getRoom(), "state", state);
        } catch (IOException e) {
            AppLogger.warn("Не удалось проапдейтить состояние ведения урока в SQLite.",e, "LESSON_LIFECYCLE");
        }
    }

    public void insertAsync(int userId, GalriVia galriVia) {
        execute(() -> insertNow(userId, galriVia));
    }

    public void setBecameBrokenTimeAsync(int profileId, String roomName, long becameBrokenTime) {
        // The column setters call the inherited executor directly, while insertAsync,
        // saveStateAsync and deleteRoomAsync go through execute.
        executor.execute(() -> setBecameBrokenTime(profileId, roomName, becameBrokenTime));
    }

    public void saveStateAsync(int profileId, GalriVia galriVia) {
        execute(() -> saveState(profileId, galriVia));
    }

    public void setReceivedInviteAsync(int profileId, String roomName, boolean receivedInvite) {
        executor.execute(() -> setReceivedInvite(profileId, roomName, receivedInvite));
    }

    public void setStartLessonReceivedAsync(int profileId, String roomName, boolean startLessonReceived) {
        executor.execute(() -> setStartLessonReceived(profileId, roomName, startLessonReceived));
    }

    public void setRoomNameAsync(int profileId, String roomName, String newRoomName) {
        executor.execute(() -> setRoomName(profileId, roomName, newRoomName));
    }

    public void setWrecklyBrokenAsync(int profileId, String roomName, boolean isWrecklyBroken) {
        executor.execute(() -> setWrecklyBroken(profileId, roomName, isWrecklyBroken));
    }

    /**
     * Matches a substring of the stored JSON, so any row of any profile whose serialized state
     * contains NotEnteredYet is removed. This runs synchronously.
     */
    public void deleteNotEntered() {
        database.delete(
                "lesson_conduction_manager",
                "state" + " LIKE ?",
                new String[]{"%NotEnteredYet%"}
        );
    }

    public void deleteRoomAsync(int profileId, String roomName) {
        execute(() -> deleteRoomNow(profileId, roomName));
    }
}
