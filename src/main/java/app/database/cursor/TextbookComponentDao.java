/*
 * Writes textbook components into the textbook_component table, one row per component and
 * profile. The row of the current profile is replaced when the component is saved again, so
 * re-saving after a change of the download folder keeps one up-to-date row per base.
 */
package app.database.cursor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.content3.ProfileManager;
import app.error.report.ErrorReporter;
import app.materials4.ComponentType;
import app.model.book.TextbookComponent;
import ru.telralor.mes.model.Contact;

public class TextbookComponentDao extends SqliteStore {

    public TextbookComponentDao() {
        openDatabase();
    }

    /**
     * With no current profile, the row is stored under user id 0. An SQLite error is reported
     * and swallowed.
     */
    public void saveComponent(TextbookComponent component) {
        Contact currentProfile = ProfileManager.getCurrentProfile();
        int userId = currentProfile == null ? 0 : currentProfile.getProfileId();
        TextbookComponent.LoadStatus status = component.getStatus();
        ContentValues cv = new ContentValues();
        cv.put("id", component.getBaseId());
        cv.put("user_id", userId);
        cv.put("base_id", component.getBaseId());
        cv.put("base_version", component.getVersion());
        cv.put("base_type", component.getBookType() == null ? null : component.getBookType().name());
        cv.put("size", component.getSizeKb());
        cv.put("is_required", component.isRequired());
        cv.put("is_demo", component.getBookType() == ComponentType.DEMO);
        cv.put("link", component.getLink());
        cv.put("server_link", component.getStoragePath());
        cv.put("state", status == null ? null : status.name());
        try {
            ensureOpen();
            database.insertWithOnConflict("textbook_component", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            ErrorReporter.logError(e, "SQLITE");
        }
    }
}
