/*
 * Stores DataRecord rows in the json_data table and reads them back, looked up by json_type and
 * json_id. Writes go through two adapters built in the constructor, one holding the INSERT OR
 * REPLACE statement and one holding the DELETE, each binding a record's fields to the statement's
 * placeholders. insert and delete run their adapter inside a Callable bracketed by __db.e(),
 * __db.C() and __db.i(). Reads bind their arguments when the method is called but touch the
 * database only inside the Callable handed to j0_2.c. There, rows are mapped back to DataRecord
 * through the same two mappers the writes use.
 */
package app.data.json;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.h0_2;
import androidx.room.j0_2;

import d1.k_2;

import ja.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import z0.g_2;
import z0.l_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonDataDaoImpl implements DataSource {
  // __db is shared by both adapters and every query; all reads and writes go through it.
  private final h0_2 __db;

  private final g_2<DataRecord> __insertionAdapterOfDataRecord;

  // Converts DataJsonType to the string stored in json_type and back; writes use format and reads
  // use parseType, so the two must agree for a written row to be found again.
  private final DataJsonTypeMapper __dataJsonTypeMapper = new DataJsonTypeMapper();

  // Converts createdAt to the long stored in created_at on write, and turns it back into a Date on
  // read.
  private final DateMapper __dateMapper = new DateMapper();

  private final z0.f_2<DataRecord> __deletionAdapterOfDataRecord;

  public JsonDataDaoImpl(h0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataRecord = new g_2<DataRecord>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE makes a write that conflicts with an existing unique key replace the
        // conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `json_data` (`json_type`,`json_id`,`json`,`created_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(k_2 stmt, DataRecord value) {
        // Positions 1 to 4 follow the column order in the statement; every nullable field has a
        // null branch using w0, while created_at has none and always goes through toMillis.
        final String _tmp;
        _tmp = __dataJsonTypeMapper.format(value.getType());
        if (_tmp == null) {
          stmt.w0(1);
        } else {
          stmt.u(1, _tmp);
        }
        if (value.getId() == null) {
          stmt.w0(2);
        } else {
          stmt.u(2, value.getId());
        }
        if (value.getJson() == null) {
          stmt.w0(3);
        } else {
          stmt.u(3, value.getJson());
        }
        stmt.Y(4, __dateMapper.toMillis(value.getCreatedAt()));
      }
    };
    // The delete matches on json_type and json_id only, so the json and created_at of the passed
    // record play no part in which row is removed.
    this.__deletionAdapterOfDataRecord = new z0.f_2<DataRecord>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `json_data` WHERE `json_type` = ? AND `json_id` = ?";
      }

      @Override
      public void g(k_2 stmt, DataRecord value) {
        final String _tmp;
        _tmp = __dataJsonTypeMapper.format(value.getType());
        if (_tmp == null) {
          stmt.w0(1);
        } else {
          stmt.u(1, _tmp);
        }
        if (value.getId() == null) {
          stmt.w0(2);
        } else {
          stmt.u(2, value.getId());
        }
      }
    };
  }

  @Override
  public ja.b_2 insert(final DataRecord json) {
    // Nothing is written when insert returns; the write happens only when the Callable handed to
    // ja.b_2.s is invoked.
    return ja.b_2.s(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The adapter call sits between __db.e() and __db.C(), and __db.i() runs in finally: on a
        // throw C() is skipped but i() is still reached.
        __db.e();
        try {
          __insertionAdapterOfDataRecord.h(json);
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public ja.b_2 delete(final DataRecord data) {
    // Mirrors insert with the deletion adapter, so a failure inside h skips C() but still reaches
    // i().
    return ja.b_2.s(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          __deletionAdapterOfDataRecord.h(data);
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public v<DataRecord> getByTypeAndId(final DataJsonType type, final String id) {
    // The statement and its two arguments are bound now, at call time, and reused every time the
    // Callable runs; a null type string or null id is bound through w0.
    final l_2 _sql = l_2.c("SELECT * FROM json_data WHERE json_type = ? AND json_id = ?", 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.format(type);
    if (_tmp == null) {
      _sql.w0(_argIndex);
    } else {
      _sql.u(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (id == null) {
      _sql.w0(_argIndex);
    } else {
      _sql.u(_argIndex, id);
    }
    return j0_2.c(new Callable<DataRecord>() {
      @Override
      public DataRecord call() throws Exception {
        final Cursor _cursor = b1.c_2.b(__db, _sql, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the order in which
          // SELECT * returns them.
          final int _cursorIndexOfType = b1.b_2.e(_cursor, "json_type");
          final int _cursorIndexOfId = b1.b_2.e(_cursor, "json_id");
          final int _cursorIndexOfJson = b1.b_2.e(_cursor, "json");
          final int _cursorIndexOfCreatedAt = b1.b_2.e(_cursor, "created_at");
          final DataRecord _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final DataJsonType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = __dataJsonTypeMapper.parseType(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            final Date _tmpCreatedAt;
            final long _tmp_2;
            // created_at is read with getLong without the isNull check the other columns get.
            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateMapper.toDate(_tmp_2);
            _result = new DataRecord(_tmpType,_tmpId,_tmpJson,_tmpCreatedAt);
          } else {
            _result = null;
          }
          // No row means an EmptyResultSetException carrying the SQL text, never a null result;
          // for example, a null id bound above never matches, because json_id = NULL is not true
          // in SQL, and ends here.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _sql.a());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, also when the empty-result exception is thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _sql is built once outside call and used by every run, so f is left to finalize, which
        // runs only when this Callable is garbage collected.
        _sql.f();
      }
    });
  }

  @Override
  public v<List<DataRecord>> getByType(final DataJsonType type) {
    final l_2 _sql = l_2.c("SELECT * FROM json_data WHERE json_type = ?", 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.format(type);
    if (_tmp == null) {
      _sql.w0(_argIndex);
    } else {
      _sql.u(_argIndex, _tmp);
    }
    return j0_2.c(new Callable<List<DataRecord>>() {
      @Override
      public List<DataRecord> call() throws Exception {
        final Cursor _cursor = b1.c_2.b(__db, _sql, false, null);
        try {
          final int _cursorIndexOfType = b1.b_2.e(_cursor, "json_type");
          final int _cursorIndexOfId = b1.b_2.e(_cursor, "json_id");
          final int _cursorIndexOfJson = b1.b_2.e(_cursor, "json");
          final int _cursorIndexOfCreatedAt = b1.b_2.e(_cursor, "created_at");
          // Unlike getByTypeAndId, no matching rows yields an empty list, not an exception; the
          // list is presized to the cursor's row count.
          final List<DataRecord> _result = new ArrayList<DataRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataRecord _item;
            final DataJsonType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = __dataJsonTypeMapper.parseType(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            final Date _tmpCreatedAt;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateMapper.toDate(_tmp_2);
            _item = new DataRecord(_tmpType,_tmpId,_tmpJson,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _sql.f();
      }
    });
  }

  @Override
  public v<List<DataRecord>> getByTypeAndIds(final DataJsonType type, final List<String> ids) {
    // The SQL text is built per call because the IN list depends on ids.size(); ids must not be
    // null, since ids.size() would throw NullPointerException before any query is made.
    StringBuilder _stringBuilder = b1.f_2.b();
    _stringBuilder.append("SELECT * FROM json_data WHERE json_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND json_id IN (");
    final int _inputSize = ids.size();
    b1.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the type plus one per id: for ids ["a", null, "c"], _argCount is 4, the
    // type goes to position 1, "a" to 2, the null through w0 to 3 and "c" to 4.
    final int _argCount = 1 + _inputSize;
    final l_2 _statement = l_2.c(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.format(type);
    if (_tmp == null) {
      _statement.w0(_argIndex);
    } else {
      _statement.u(_argIndex, _tmp);
    }
    _argIndex = 2;
    // ids are bound in list order from position 2; a duplicate id is bound twice, but IN still
    // matches each row once, so duplicates add no extra rows.
    for (String _item : ids) {
      if (_item == null) {
        _statement.w0(_argIndex);
      } else {
        _statement.u(_argIndex, _item);
      }
      _argIndex ++;
    }
    return j0_2.c(new Callable<List<DataRecord>>() {
      @Override
      public List<DataRecord> call() throws Exception {
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = b1.b_2.e(_cursor, "json_type");
          final int _cursorIndexOfId = b1.b_2.e(_cursor, "json_id");
          final int _cursorIndexOfJson = b1.b_2.e(_cursor, "json");
          final int _cursorIndexOfCreatedAt = b1.b_2.e(_cursor, "created_at");
          final List<DataRecord> _result = new ArrayList<DataRecord>(_cursor.getCount());
          // Rows come back in the order the query yields them, not in the order of ids, and an id
          // with no row simply produces no entry.
          while(_cursor.moveToNext()) {
            final DataRecord _item_1;
            final DataJsonType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = __dataJsonTypeMapper.parseType(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            final Date _tmpCreatedAt;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateMapper.toDate(_tmp_2);
            _item_1 = new DataRecord(_tmpType,_tmpId,_tmpJson,_tmpCreatedAt);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }

  // Returns an empty list, so no extra type converters are declared for this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
