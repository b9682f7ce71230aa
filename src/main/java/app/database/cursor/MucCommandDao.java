/*
 * Keeps the received MUC commands of one lesson in the muc_commands table, and keeps per-sender
 * times in LessonSyncPrefs. Every query, insert and delete is limited to the lessonId given to the
 * constructor. The constructor also builds a dependency component for the current profile and this
 * lesson and injects melsaNoStore into the instance. saveCommands stores a batch, loadCommands
 * reads one sender's commands for one query time, and cleanup clears both the prefs entries and
 * the lesson's table rows.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.UnparsedMucCommand;

import app.di6.RangeModule;

import app.prefs.LessonSyncPrefs;

import app.content3.ProfileManager;

import app.logging.AppLogger;

public class MucCommandDao extends SqliteStore {
    protected final int lessonId;

    LessonSyncPrefs melsaNoStore;

    final Executor executor2 = ProfileManager.getInstance().getBackgroundWorker();

    /**
     * With no current profile, profile id 0 goes to RangeModule. Injection has to finish here,
     * because saveTime, loadTime and cleanup use melsaNoStore without checking it for null.
     */
    public MucCommandDao(int lessonId) {
        this.lessonId = lessonId;
        Contact currentProfile = ProfileManager.getCurrentProfile();
        int profileId = currentProfile == null ? 0 : currentProfile.getProfileId();
        App.getAppComponent().getSessionComponentBuilder().setSessionModule(new RangeModule(profileId, lessonId)).build().injectSessionTarget(this);
    }

    /**
     * Deletes all rows of this lesson. An SQLite error is logged and swallowed, so cleanup still
     * returns normally.
     */
    private void clearCommands() {
        AppLogger.debug("Чистим команды в muc_commands", "LESSON_SAVED_STATE");
        openDatabase();
        try {
            database.delete(
                    "muc_commands",
                    "lesson_id=" + lessonId,
                    null
            );
        } catch (SQLiteException e) {
            AppLogger.error("Не удалось очистить сохраненные MUC команды", e, "LESSON_SAVED_STATE");
        }
    }

    /**
     * Clears the prefs before the table, so the prefs are cleared even if the table delete fails.
     */
    public void cleanup() {
        AppLogger.debug("cleanup: muc_commands, handledTillTimestamp", "LESSON_SAVED_STATE");
        melsaNoStore.clearMucCommands();
        ensureOpen();
        clearCommands();
    }

    public void cleanupAsync() {
        AppLogger.debug("Затираем сохраненное состояние урока", "LESSON_SAVED_STATE", "IN_LESSON");
        // Runs on the executor taken from ProfileManager, not on the inherited one.
        executor2.execute(this::cleanup);
    }

    /**
     * Works like clearCommands but is narrowed to one sender nick, which is bound as an argument.
     */
    public void clearCommandsForSender(String senderNick) {
        AppLogger.debug("Чистим команды в muc_commands для ника " + senderNick, "LESSON_SAVED_STATE");
        openDatabase();
        try {
            database.delete(
                    "muc_commands",
                    "lesson_id=" + lessonId +
                            " and " + "sender_nick=?",
                    new String[]{String.valueOf(senderNick)}
            );
        } catch (SQLiteException e) {
            AppLogger.error("Не удалось очистить сохраненные MUC команды", e, "LESSON_SAVED_STATE");
        }
    }

    /**
     * Returns only rows whose query_time equals fromTime exactly, not later ones. The sender nick
     * in each result comes from the argument, not from the row. An SQLite error is logged, and the
     * rows gathered so far, or an empty list, are returned.
     */
    public List<UnparsedMucCommand> loadCommands(String senderNick, long fromTime) {
        Cursor cursor = null;
        List<UnparsedMucCommand> result = new ArrayList<>();
        try {
            ensureOpen();
            String where =
                    "lesson_id=" + lessonId + " and " +
                            "sender_nick=? and " +
                            "query_time=" + fromTime;
            cursor = database.query(
                    "muc_commands",
                    new String[]{"query_time", "command"},
                    where,
                    new String[]{String.valueOf(senderNick)},
                    null,
                    null,
                    null
            );
            int idxQueryTime = cursor.getColumnIndex("query_time");
            int idxCommand = cursor.getColumnIndex("command");

            while (cursor.moveToNext()) {
                long queryTime = cursor.getLong(idxQueryTime);
                String command = cursor.getString(idxCommand);
                UnparsedMucCommand unparsedCommand = new UnparsedMucCommand(
                        senderNick,
                        queryTime,
                        command
                );
                result.add(unparsedCommand);
            }
        } catch (SQLiteException e) {
            Log.e("LESSON_SAVED_STATE", "Не удалось получить сохраненные команды MUC", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Writes all commands in one transaction. An empty list does nothing, null entries are logged
     * and skipped, and each command is serialized to JSON. If any insert or serialization fails,
     * setTransactionSuccessful is skipped, so ending the transaction rolls back every insert in
     * the batch.
     */
    public void saveCommands(List<MucCommandExtended> commands) {
        if (commands.size() > 0) {
            boolean transactionStarted = false;
            try {
                ensureOpen();
                database.beginTransaction();
                transactionStarted = true;
                for (MucCommandExtended cmd : commands) {
                    if (cmd == null) {
                        Log.e(getClass().getName(), "Потенциальная ошибка: одна из сущностей null");
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("lesson_id", lessonId);
                    cv.put("command", mapper.writeValueAsString(cmd.getMucCommand()));
                    cv.put("query_time", cmd.getSendTime());
                    cv.put("TYPE", cmd.getType().toString());
                    cv.put("from_user_id", cmd.getFromUserId());
                    cv.put("sender_nick", cmd.getSenderNick());
                    // CONFLICT_REPLACE replaces a row that clashes on a unique key instead of
                    // failing the whole batch.
                    database.insertWithOnConflict(
                            "muc_commands",
                            null,
                            cv,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                }
                database.setTransactionSuccessful();
            } catch (SQLiteException|IOException e) {
                Log.e("LESSON_SAVED_STATE", "Не удалось записать команды в базу", e);
            } finally {
                if (transactionStarted) database.endTransaction();
            }
        }
    }

    /**
     * Times are stored in LessonSyncPrefs, not in the table, so clearCommandsForSender and
     * clearCommands leave them in place.
     */
    public void saveTime(String senderNick, long time) {
        AppLogger.debug("writing time: " + senderNick + " -> " + time, "LESSON_SAVED_STATE",  "MUC_COMMAND_HANDLER");
        melsaNoStore.saveMucCommandTime(senderNick, time);
    }

    public long loadTime(String senderNick) {
        return melsaNoStore.getMucCommandTime(senderNick);
    }
}
