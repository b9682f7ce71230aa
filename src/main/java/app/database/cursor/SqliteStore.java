/*
 * Base class for SQLite-backed stores that gives subclasses the shared database helper, a Jackson
 * mapper shared by all instances, and the profile manager's executor. getDatabase opens the
 * database on each call, while openDatabase and ensureOpen cache it in the database field, which
 * closeTransaction relies on.
 */
package app.database.cursor;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import app.content3.ProfileManager;
import app.error.report.ErrorReporter;

import java.util.concurrent.Executor;

public abstract class SqliteStore {

    protected final ProfileManager app = ProfileManager.getInstance();
    protected SQLiteDatabase database;
    /**
     * Shared by every subclass: nulls are left out when writing, unknown properties are ignored
     * when reading, and objects without properties serialize instead of failing.
     */
    protected static final ObjectMapper mapper = new ObjectMapper();
    static {
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    }
    /**
     * Initialized from app, which is declared above it and so is set first.
     */
    protected final Executor executor = app.getBackgroundWorker();

    /**
     * Ends a transaction on the cached database field, so openDatabase or ensureOpen must have run
     * first. Calling it with no open transaction is logged, not thrown.
     */
    public void closeTransaction(){
        try {
            database.endTransaction();
        }catch (IllegalStateException e1){
            Log.e("MY_TEXTBOOKS", "DataSource::endTransaction already closed", e1);
        }catch (SQLiteException e2){
            ErrorReporter.logError(e2, "SQLITE");
        }
    }

    /**
     * Falls back to a read-only database when a writable one cannot be opened; the result is not
     * stored in the database field.
     */
    protected SQLiteDatabase getDatabase() {
        SQLiteOpenHelper helper = DatabaseHelper.getInstance();
        try {
            return helper.getWritableDatabase();
        } catch (SQLiteException e) {
            return helper.getReadableDatabase();
        }
    }

    protected synchronized void openDatabase() {
        SQLiteOpenHelper helper = DatabaseHelper.getInstance();
        try {
            database = helper.getWritableDatabase();
        }catch (SQLiteException e){
            database = helper.getReadableDatabase();
        }
    }

    /**
     * The null check is not synchronized, so two threads may both call openDatabase; openDatabase
     * itself is synchronized.
     */
    void ensureOpen() {
        if (database == null){
            openDatabase();
        }
    }
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
