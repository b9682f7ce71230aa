/*
 * Reads and writes the reports table through a RoomDatabase, using the columns id, status,
 * timestamp, json_body and statistics_type. The constructor prepares one insert adapter and three
 * reusable statements; each write method takes its statement, binds values, runs it between the
 * database's beginTransaction() and endTransaction() calls with setTransactionSuccessful() reached
 * only on success, and hands the statement back in finally. Reads walk a Cursor and always close
 * it, and getAllReports defers its query to a Callable wrapped by Maybe.fromCallable.
 */
package reports;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Поддержка SQL для таблицы reports. */
public final class ReportDao2 implements ReportDao {

	/** The database. */
	private final RoomDatabase database;

	/** The insert adapter. */
	private final EntityInsertionAdapter<LrsReportEntity> insertAdapter;

	/** The update report statement. */
	private final SharedSQLiteStatement updateReportStatement;

	/** The update status statement. */
	private final SharedSQLiteStatement updateStatusStatement;

	/** The clear statement. */
	private final SharedSQLiteStatement clearStatement;

	/**
	 * Instantiates a new report dao 2.
	 *
	 * @param database the database
	 */
	public ReportDao2(RoomDatabase database) {
		this.database = database;
		this.insertAdapter = new EntityInsertionAdapter<LrsReportEntity>(database) {
			@Override
			public String createQuery() {
				// INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a
				// unique or primary key before inserting, so a conflicting report overwrites the
				// old row instead of failing.
				return "INSERT OR REPLACE INTO `reports` (`id`,`status`,`timestamp`,`json_body`,`statistics_type`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, LrsReportEntity value) {
				// Placeholder indices 1 to 5 follow the column list above; a null field is bound
				// with bindNull, and any other value goes through bindString at the same index.
				if (value.getId() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, value.getId());
				}
				if (value.getStatus() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, value.getStatus());
				}
				if (value.getTimestamp() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.getTimestamp());
				}
				if (value.getJsonBody() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.getJsonBody());
				}
				if (value.getStatisticsType() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.getStatisticsType());
				}
			}
		};
		this.updateReportStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				final String _query = "UPDATE reports SET timestamp = ?, status = ?, json_body = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateStatusStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				final String _query = "UPDATE reports SET status = ? WHERE id = ?";
				return _query;
			}
		};
		this.clearStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM reports";
				return _query;
			}
		};
	}

	@Override
	public void deleteAll() {
		this.database.assertNotMainThread();
		final SupportSQLiteStatement stmt = this.clearStatement.acquire();
		this.database.beginTransaction();
		try {
			// The finally block runs endTransaction() and returns the statement whether or not the
			// delete throws, and setTransactionSuccessful() is reached only if the delete completes.
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.clearStatement.release(stmt);
		}
	}

	@Override
	public void insert(LrsReportEntity report) {
		this.database.assertNotMainThread();
		this.database.beginTransaction();
		try {
			this.insertAdapter.insert(report);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public long countMatching(SupportSQLiteQuery query) {
		this.database.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(this.database, query, false, null);
		try {
			final long _result;
			// A query with no rows yields 0 rather than an exception; otherwise only column 0 of
			// the first row is read, so the query must put its count there.
			if (_cursor.moveToFirst()) {
				_result = _cursor.getLong(0);
			} else {
				_result = 0L;
			}
			return _result;
		} finally {
			_cursor.close();
		}
	}

	@Override
	public long getCount() {
		// The statement takes no arguments (count 0), and release() is called on it in finally after
		// the cursor is closed.
		final RoomSQLiteQuery _statement= RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM reports", 0);
		this.database.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
		try {
			final long _result;
			if (_cursor.moveToFirst()) {
				_result = _cursor.getLong(0);
			} else {
				_result = 0L;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void updateStatus(String id, String status) {
		this.database.assertNotMainThread();
		final SupportSQLiteStatement stmt = this.updateStatusStatement.acquire();
		// With a null id the WHERE clause compares against NULL, which in SQL is never true, so no
		// row changes.
		if (status == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, status);
		}
		if (id == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, id);
		}
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.updateStatusStatement.release(stmt);
		}
	}

	@Override
	public void updateReport(String id, String timestamp, String status, String jsonBody) {
		this.database.assertNotMainThread();
		final SupportSQLiteStatement stmt = this.updateReportStatement.acquire();
		// Binding follows the SQL placeholder order, not the parameter order: updateReport("r1",
		// "t", "done", "{}") binds t to 1, done to 2, {} to 3 and r1 to 4.
		if (timestamp == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, timestamp);
		}
		if (status == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, status);
		}
		if (jsonBody == null) {
			stmt.bindNull(3);
		} else {
			stmt.bindString(3, jsonBody);
		}
		if (id == null) {
			stmt.bindNull(4);
		} else {
			stmt.bindString(4, id);
		}
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.updateReportStatement.release(stmt);
		}
	}

	@Override
	public Maybe<List<LrsReportEntity>> getAllReports() {
		final RoomSQLiteQuery _statement= RoomSQLiteQuery.acquire("SELECT * FROM reports", 0);
		// The statement is built once when getAllReports is called, but call() opens a new cursor
		// each time it runs, so repeated calls read the rows current at that moment; release() on the
		// statement runs only from finalize.
		return Maybe.fromCallable(new Callable<List<LrsReportEntity>>() {
			@Override
			protected void finalize() {
				_statement.release();
			}

			@Override
			public List<LrsReportEntity> call() throws Exception {
				final Cursor _cursor = DBUtil.query(database, _statement, false, null);
				try {
					// Column positions are looked up by name on each call rather than assumed from
					// the order of SELECT *.
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
					final int _cursorIndexOfJsonBody = CursorUtil.getColumnIndexOrThrow(_cursor, "json_body");
					final int _cursorIndexOfStatisticsType = CursorUtil.getColumnIndexOrThrow(_cursor, "statistics_type");
					// The list is presized to the cursor's row count; an empty table gives an
					// empty list, never null.
					final List<LrsReportEntity> _result = new ArrayList<LrsReportEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final LrsReportEntity _item;
						final String _tmpId;
						if (_cursor.isNull(_cursorIndexOfId)) {
							_tmpId = null;
						} else {
							_tmpId = _cursor.getString(_cursorIndexOfId);
						}
						final String _tmpStatus;
						if (_cursor.isNull(_cursorIndexOfStatus)) {
							_tmpStatus = null;
						} else {
							_tmpStatus = _cursor.getString(_cursorIndexOfStatus);
						}
						final String _tmpTimestamp;
						if (_cursor.isNull(_cursorIndexOfTimestamp)) {
							_tmpTimestamp = null;
						} else {
							_tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
						}
						final String _tmpJsonBody;
						if (_cursor.isNull(_cursorIndexOfJsonBody)) {
							_tmpJsonBody = null;
						} else {
							_tmpJsonBody = _cursor.getString(_cursorIndexOfJsonBody);
						}
						final String _tmpStatisticsType;
						if (_cursor.isNull(_cursorIndexOfStatisticsType)) {
							_tmpStatisticsType = null;
						} else {
							_tmpStatisticsType = _cursor.getString(_cursorIndexOfStatisticsType);
						}
						_item = new LrsReportEntity(_tmpId,_tmpStatus,_tmpTimestamp,_tmpJsonBody,_tmpStatisticsType);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}
		});
	}

	/**
	 * Возвращает пустой список классов.
	 *
	 * @return the list< class< ? >>
	 */
	public static List<Class<?>> emptyClassList() {
		// Collections.emptyList returns an immutable list, so callers cannot add to it.
		return java.util.Collections.emptyList();
	}
}
