/*
 * Room-style implementation of LoginDataDao over the LoginData table (the app has no Room
 * annotation processor, so this stands where the generated class would). saveLoginData runs an
 * INSERT OR REPLACE adapter, the two deletes each hold their own shared DELETE statement, and
 * getLoginData reads one row by profileId. Every method only builds its Rx source: the database is
 * touched when that source is subscribed, and values reach SQL as bound parameters.
 */
package login2;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginDataDao_Impl implements LoginDataDao {
  // Every transaction here begins and ends on this database, and the insertion adapter and both
  // shared statements are built against it in the constructor.
  private final RoomDatabase __db;

  // Built once and reused by every save; it compiles the INSERT OR REPLACE text below and binds
  // one entity per insert call.
  private final EntityInsertionAdapter<LoginDataEntity> __insertionAdapterOfLoginDataEntity;

  // A SharedSQLiteStatement lends out its compiled statement and takes it back on release, so each
  // acquire in deleteWith is paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginDataForProfile;

  public LoginDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginDataEntity = new EntityInsertionAdapter<LoginDataEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE: saving a profile that already has a row overwrites that row.
        return "INSERT OR REPLACE INTO `LoginData` (`profileId`,`login`,`passwordHash`,`passwordHashNoSalt`,`userData`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginDataEntity value) {
        // Parameter indexes follow the column order of the INSERT text, starting at 1: profileId
        // 1, login 2, passwordHash 3, passwordHashNoSalt 4, userData 5; changing the column list
        // means renumbering these binds.
        stmt.bindLong(1, value.getProfileId());
        // Each nullable string column is checked first, so a null field is stored as SQL NULL
        // through bindNull and never handed to bindString.
        if (value.getLogin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogin());
        }
        if (value.getPasswordHash() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPasswordHash());
        }
        if (value.getPasswordHashNoSalt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPasswordHashNoSalt());
        }
        if (value.getUserData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserData());
        }
      }
    };
    this.__preparedStmtOfDeleteLoginData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LoginData WHERE profileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLoginDataForProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LoginData WHERE profileId = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable saveLoginData(final LoginDataEntity loginData) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
        // the write back, and the Completable fails with that exception.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoginDataEntity.insert(loginData);
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value; null only satisfies the Void
          // type.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteLoginData(final int profileId) {
    // Both delete methods pass a profileId to deleteWith and differ only in which statement holder
    // they hand it.
    return deleteWith(__preparedStmtOfDeleteLoginData, profileId);
  }

  @Override
  public Completable deleteLoginDataForProfile(final int profileId) {
    return deleteWith(__preparedStmtOfDeleteLoginDataForProfile, profileId);
  }

  /**
   * Binds profileId to the statement's only parameter and runs it in a transaction; the statement
   * goes back to its holder in finally, also when the delete throws.
   */
  private Completable deleteWith(final SharedSQLiteStatement statement, final int profileId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = statement.acquire();
        int _argIndex = 1;
        // The statement is acquired and bound inside call, so nothing reaches the database until
        // the Completable is subscribed.
        _stmt.bindLong(_argIndex, profileId);
        __db.beginTransaction();
        try {
          // The count of deleted rows is dropped, so deleting a profile that has no row still
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          statement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<LoginDataEntity> getLoginData(final int profileId) {
    // Unlike the other methods, the query is built and bound when getLoginData is called; the
    // returned Single keeps this one bound query for every subscription.
    final String _sql = "SELECT * FROM LoginData WHERE profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return RxRoom.createSingle(new Callable<LoginDataEntity>() {
      @Override
      public LoginDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name before any row is read, so the order SELECT * returns
          // does not matter; getColumnIndexOrThrow throws IllegalArgumentException when a column
          // is absent.
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfPasswordHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordHash");
          final int _cursorIndexOfPasswordHashNoSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordHashNoSalt");
          final int _cursorIndexOfUserData = CursorUtil.getColumnIndexOrThrow(_cursor, "userData");
          final LoginDataEntity _result;
          // Only the first row is read; with profileId 7 and one matching row, the entity is built
          // from that row's five columns.
          if(_cursor.moveToFirst()) {
            final int _tmpProfileId;
            _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpPasswordHash;
            if (_cursor.isNull(_cursorIndexOfPasswordHash)) {
              _tmpPasswordHash = null;
            } else {
              _tmpPasswordHash = _cursor.getString(_cursorIndexOfPasswordHash);
            }
            final String _tmpPasswordHashNoSalt;
            if (_cursor.isNull(_cursorIndexOfPasswordHashNoSalt)) {
              _tmpPasswordHashNoSalt = null;
            } else {
              _tmpPasswordHashNoSalt = _cursor.getString(_cursorIndexOfPasswordHashNoSalt);
            }
            final String _tmpUserData;
            if (_cursor.isNull(_cursorIndexOfUserData)) {
              _tmpUserData = null;
            } else {
              _tmpUserData = _cursor.getString(_cursorIndexOfUserData);
            }
            _result = new LoginDataEntity(_tmpProfileId,_tmpLogin,_tmpPasswordHash,_tmpPasswordHashNoSalt,_tmpUserData);
          } else {
            _result = null;
          }
          // A profile without a row fails the Single (LoginPresenter and AuthRefresher take the
          // error path) instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every exit, including the EmptyResultSetException path above.
          _cursor.close();
        }
      }

      // The pooled query goes back to RoomSQLiteQuery only when this callable is garbage
      // collected, so it stays bound while the Single can still be subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, since every column is read and written directly as an int or a
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
