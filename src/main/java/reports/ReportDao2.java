/*
 * Reads and writes the reports table through a RoomDatabase, using the columns id, status,
 * timestamp, json_body and statistics_type. The constructor prepares one insert adapter and three
 * reusable statements; each write method takes its statement, binds values, runs it between the
 * database's e() and i() calls with C() reached only on success, and hands the statement back in
 * finally. Reads walk a Cursor and always close it, and getAllReports defers its query to a
 * Callable wrapped by l_2.c.
 */
package reports;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import b1.b_2;
import b1.c_2;

import d1.j_2;
import d1.k_2;

import ja.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import z0.g_2;
import z0.m_2;

/** Поддержка SQL для таблицы reports. */
public final class ReportDao2 implements ReportDao {

	/** The database. */
	private final RoomDatabase database;

	/** The insert adapter. */
	private final g_2<ReportEntity> insertAdapter;

	/** The update report statement. */
	private final m_2 updateReportStatement;

	/** The update status statement. */
	private final m_2 updateStatusStatement;

	/** The clear statement. */
	private final m_2 clearStatement;

	/**
	 * Instantiates a new report dao 2.
	 *
	 * @param database the database
	 */
	public ReportDao2(RoomDatabase database) {
		this.database = database;
		this.insertAdapter = new g_2<ReportEntity>(database) {
			@Override
			public String d() {
				// INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a
				// unique or primary key before inserting, so a conflicting report overwrites the
				// old row instead of failing.
				return "INSERT OR REPLACE INTO `reports` (`id`,`status`,`timestamp`,`json_body`,`statistics_type`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void g(k_2 statement, ReportEntity value) {
				// Placeholder indices 1 to 5 follow the column list above; a null field takes the
				// w0 path, and any other value goes through u at the same index.
				if (value.getId() == null) {
					statement.w0(1);
				} else {
					statement.u(1, value.getId());
				}
				if (value.getStatus() == null) {
					statement.w0(2);
				} else {
					statement.u(2, value.getStatus());
				}
				if (value.getTimestamp() == null) {
					statement.w0(3);
				} else {
					statement.u(3, value.getTimestamp());
				}
				if (value.getJsonBody() == null) {
					statement.w0(4);
				} else {
					statement.u(4, value.getJsonBody());
				}
				if (value.getStatisticsType() == null) {
					statement.w0(5);
				} else {
					statement.u(5, value.getStatisticsType());
				}
			}
		};
		this.updateReportStatement = new m_2(database) {
			@Override
			public String d() {
				final String _query = "UPDATE reports SET timestamp = ?, status = ?, json_body = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateStatusStatement = new m_2(database) {
			@Override
			public String d() {
				final String _query = "UPDATE reports SET status = ? WHERE id = ?";
				return _query;
			}
		};
		this.clearStatement = new m_2(database) {
			@Override
			public String d() {
				final String _query = "DELETE FROM reports";
				return _query;
			}
		};
	}

	@Override
	public void deleteAll() {
		this.database.d();
		final k_2 stmt = this.clearStatement.a();
		this.database.e();
		try {
			// The finally block runs i() and returns the statement whether or not the delete
			// throws, and the database's C() is reached only if the delete completes.
			stmt.C();
			this.database.C();
		} finally {
			this.database.i();
			this.clearStatement.f(stmt);
		}
	}

	@Override
	public void insert(ReportEntity report) {
		this.database.d();
		this.database.e();
		try {
			this.insertAdapter.h(report);
			this.database.C();
		} finally {
			this.database.i();
		}
	}

	@Override
	public long countMatching(j_2 query) {
		this.database.d();
		final Cursor _cursor = c_2.b(this.database, query, false, null);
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
		// The statement takes no arguments (count 0), and f() is called on it in finally after the
		// cursor is closed.
		final z0.l_2 _statement= z0.l_2.c("SELECT COUNT(*) FROM reports", 0);
		this.database.d();
		final Cursor _cursor = c_2.b(this.database, _statement, false, null);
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
			_statement.f();
		}
	}

	@Override
	public void updateStatus(String id, String status) {
		this.database.d();
		final k_2 stmt = this.updateStatusStatement.a();
		// With a null id the WHERE clause compares against NULL, which in SQL is never true, so no
		// row changes.
		if (status == null) {
			stmt.w0(1);
		} else {
			stmt.u(1, status);
		}
		if (id == null) {
			stmt.w0(2);
		} else {
			stmt.u(2, id);
		}
		this.database.e();
		try {
			stmt.C();
			this.database.C();
		} finally {
			this.database.i();
			this.updateStatusStatement.f(stmt);
		}
	}

	@Override
	public void updateReport(String id, String timestamp, String status, String jsonBody) {
		this.database.d();
		final k_2 stmt = this.updateReportStatement.a();
		// Binding follows the SQL placeholder order, not the parameter order: updateReport("r1",
		// "t", "done", "{}") binds t to 1, done to 2, {} to 3 and r1 to 4.
		if (timestamp == null) {
			stmt.w0(1);
		} else {
			stmt.u(1, timestamp);
		}
		if (status == null) {
			stmt.w0(2);
		} else {
			stmt.u(2, status);
		}
		if (jsonBody == null) {
			stmt.w0(3);
		} else {
			stmt.u(3, jsonBody);
		}
		if (id == null) {
			stmt.w0(4);
		} else {
			stmt.u(4, id);
		}
		this.database.e();
		try {
			stmt.C();
			this.database.C();
		} finally {
			this.database.i();
			this.updateReportStatement.f(stmt);
		}
	}

	@Override
	public l_2<List<ReportEntity>> getAllReports() {
		final z0.l_2 _statement= z0.l_2.c("SELECT * FROM reports", 0);
		// The statement is built once when getAllReports is called, but call() opens a new cursor
		// each time it runs, so repeated calls read the rows current at that moment; f() on the
		// statement runs only from finalize.
		return l_2.c(new Callable<List<ReportEntity>>() {
			@Override
			protected void finalize() {
				_statement.f();
			}

			@Override
			public List<ReportEntity> call() throws Exception {
				final Cursor _cursor = c_2.b(database, _statement, false, null);
				try {
					// Column positions are looked up by name on each call rather than assumed from
					// the order of SELECT *.
					final int _cursorIndexOfId = b_2.e(_cursor, "id");
					final int _cursorIndexOfStatus = b_2.e(_cursor, "status");
					final int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
					final int _cursorIndexOfJsonBody = b_2.e(_cursor, "json_body");
					final int _cursorIndexOfStatisticsType = b_2.e(_cursor, "statistics_type");
					// The list is presized to the cursor's row count; an empty table gives an
					// empty list, never null.
					final List<ReportEntity> _result = new ArrayList<ReportEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final ReportEntity _item;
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
						_item = new ReportEntity(_tmpId,_tmpStatus,_tmpTimestamp,_tmpJsonBody,_tmpStatisticsType);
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
