/*
 * Stores DataRecord rows in the json_data table and reads them back, looked up by json_type and
 * json_id. Writes go through two adapters built in the constructor, one holding the INSERT OR
 * REPLACE statement and one holding the DELETE, each binding a record's fields to the statement's
 * placeholders. insert and delete run their adapter inside a Callable bracketed by beginTransaction(),
 * setTransactionSuccessful() and endTransaction(). Reads bind their arguments when the method is called but touch the
 * database only inside the Callable handed to RxRoom.createSingle. There, rows are mapped back to DataRecord
 * through the same two mappers the writes use.
 */
package app.data.json;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonDataDaoImpl implements DataSource {
  // __db is shared by both adapters and every query; all reads and writes go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataRecord> __insertionAdapterOfDataRecord;

  // Converts DataJsonType to the string stored in json_type and back; writes use typeName and reads
  // use parseType, so the two must agree for a written row to be found again.
  private final DataJsonTypeMapper __dataJsonTypeMapper = new DataJsonTypeMapper();

  // Converts createdAt to the long stored in created_at on write, and turns it back into a Date on
  // read.
  private final DateMapper __dateMapper = new DateMapper();

  private final EntityDeletionOrUpdateAdapter<DataRecord> __deletionAdapterOfDataRecord;

  public JsonDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataRecord = new EntityInsertionAdapter<DataRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a write that conflicts with an existing unique key replace the
        // conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `json_data` (`json_type`,`json_id`,`json`,`created_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataRecord value) {
        // Positions 1 to 4 follow the column order in the statement; every nullable field has a
        // null branch using bindNull, while created_at has none and always goes through toMillis.
        final String _tmp;
        _tmp = __dataJsonTypeMapper.typeName(value.getType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        stmt.bindLong(4, __dateMapper.toMillis(value.getCreatedAt()));
      }
    };
    // The delete matches on json_type and json_id only, so the json and created_at of the passed
    // record play no part in which row is removed.
    this.__deletionAdapterOfDataRecord = new EntityDeletionOrUpdateAdapter<DataRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `json_data` WHERE `json_type` = ? AND `json_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataRecord value) {
        final String _tmp;
        _tmp = __dataJsonTypeMapper.typeName(value.getType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
      }
    };
  }

  @Override
  public Completable save(final DataRecord json) {
    // Nothing is written when insert returns; the write happens only when the Callable handed to
    // Completable.fromCallable is invoked.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The adapter call sits between beginTransaction() and setTransactionSuccessful(), and
        // endTransaction() runs in finally: on a throw the transaction is not marked successful but is still ended.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDataRecord.insert(json);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final DataRecord data) {
    // Mirrors insert with the deletion adapter, so a failure inside handle skips setTransactionSuccessful()
    // but still reaches endTransaction().
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDataRecord.handle(data);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<DataRecord> getById(final DataJsonType type, final String id) {
    // The statement and its two arguments are bound now, at call time, and reused every time the
    // Callable runs; a null type string or null id is bound through bindNull.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM json_data WHERE json_type = ? AND json_id = ?", 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.typeName(type);
    if (_tmp == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (id == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<DataRecord>() {
      @Override
      public DataRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the order in which
          // SELECT * returns them.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "json_type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "json_id");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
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
            throw new EmptyResultSetException("Query returned empty result set: " + _sql.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, also when the empty-result exception is thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _sql is built once outside call and used by every run, so release is left to finalize, which
        // runs only when this Callable is garbage collected.
        _sql.release();
      }
    });
  }

  @Override
  public Single<List<DataRecord>> getAll(final DataJsonType type) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM json_data WHERE json_type = ?", 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.typeName(type);
    if (_tmp == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, _tmp);
    }
    return RxRoom.createSingle(new Callable<List<DataRecord>>() {
      @Override
      public List<DataRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "json_type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "json_id");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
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
        _sql.release();
      }
    });
  }

  @Override
  public Single<List<DataRecord>> getByIds(final DataJsonType type, final List<String> ids) {
    // The SQL text is built per call because the IN list depends on ids.size(); ids must not be
    // null, since ids.size() would throw NullPointerException before any query is made.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM json_data WHERE json_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND json_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the type plus one per id: for ids ["a", null, "c"], _argCount is 4, the
    // type goes to position 1, "a" to 2, the null through bindNull to 3 and "c" to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __dataJsonTypeMapper.typeName(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // ids are bound in list order from position 2; a duplicate id is bound twice, but IN still
    // matches each row once, so duplicates add no extra rows.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<DataRecord>>() {
      @Override
      public List<DataRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "json_type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "json_id");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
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
        _statement.release();
      }
    });
  }

  // Returns an empty list, so no extra type converters are declared for this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
