/*
 * Implements AppDao over the App table of a Room database with fixed SQL. Writes go through three
 * adapters and a shared DELETE statement built once in the constructor, and each runs in its own
 * transaction, so a thrown error rolls the change back. Reads take a pooled query, copy each
 * cursor row column by column into a new App, and close the cursor and release the query in a
 * finally block. Nullable fields are written and read as SQL NULL, while checkContentInterval is
 * bound without a null branch.
 */
package com.example.ltl.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.ltl.objects.App;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppDao_Impl implements AppDao {
  /**
   * Every adapter, statement and query below runs on this database, and all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds an App's five fields into the INSERT statement and is used by insert.
   */
  private final EntityInsertionAdapter<App> __insertionAdapterOfApp;

  private final EntityDeletionOrUpdateAdapter<App> __deletionAdapterOfApp;

  /**
   * Binds every column plus the key for UPDATE; the delete adapter above binds only the key.
   */
  private final EntityDeletionOrUpdateAdapter<App> __updateAdapterOfApp;

  /**
   * The cached DELETE FROM App statement. Each acquire is paired with a release so that the next
   * deleteAll can use it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApp = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement with an exception. insert then
        // skips its success mark, so the transaction is rolled back.
        return "INSERT OR ABORT INTO `App`(`appId`,`defaultMasterCountry`,`defaultMasterLanguage`,`lastEndpointsUpdate`,`checkContentInterval`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        // Placeholders are 1-based and follow the order of the column list. A null reference field
        // is written as SQL NULL.
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getDefaultMasterCountry() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDefaultMasterCountry());
        }
        if (value.getDefaultMasterLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDefaultMasterLanguage());
        }
        if (value.getLastEndpointsUpdate() == null) {
          stmt.bindNull(4);
        } else {
          // lastEndpointsUpdate is a Long and is unboxed only after the null check, because
          // unboxing a null would throw.
          stmt.bindLong(4, value.getLastEndpointsUpdate());
        }
        // checkContentInterval has no null branch, so a number is always written for it.
        stmt.bindLong(5, value.getCheckContentInterval());
      }
    };
    this.__deletionAdapterOfApp = new EntityDeletionOrUpdateAdapter<App>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by appId alone; the other fields of the App passed in play no part in a
        // delete.
        return "DELETE FROM `App` WHERE `appId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
      }
    };
    this.__updateAdapterOfApp = new EntityDeletionOrUpdateAdapter<App>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice from the same getter, once as a SET value and once in WHERE. An
        // update therefore rewrites the other columns of the row whose appId matches, but it
        // cannot move a row to a new id.
        return "UPDATE OR ABORT `App` SET `appId` = ?,`defaultMasterCountry` = ?,`defaultMasterLanguage` = ?,`lastEndpointsUpdate` = ?,`checkContentInterval` = ? WHERE `appId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getDefaultMasterCountry() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDefaultMasterCountry());
        }
        if (value.getDefaultMasterLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDefaultMasterLanguage());
        }
        if (value.getLastEndpointsUpdate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastEndpointsUpdate());
        }
        stmt.bindLong(5, value.getCheckContentInterval());
        // Placeholder 6 is the WHERE key. If appId is null, appId = NULL is never true, so the
        // update changes no row.
        if (value.getAppId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppId());
        }
      }
    };
    // One statement object serves every deleteAll call instead of being compiled each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM App";
        return _query;
      }
    };
  }

  @Override
  public void insert(App app) {
    // The steps are begin, mark successful, end. If the adapter throws, setTransactionSuccessful
    // is skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfApp.insert(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(App app) {
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is discarded, so an App with no stored match
      // is ignored without an error.
      __updateAdapterOfApp.handle(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(App app) {
    __db.beginTransaction();
    try {
      // Deleting an App whose appId is not stored changes no rows and raises no error.
      __deletionAdapterOfApp.handle(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<App> findAll() {
    final String _sql = "SELECT * FROM App";
    // Takes no bound arguments. The query comes from a shared pool and goes back to it through
    // release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column's position is looked up by name once, before the loop, so the mapping does not
      // depend on column order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfDefaultMasterCountry = _cursor.getColumnIndexOrThrow("defaultMasterCountry");
      final int _cursorIndexOfDefaultMasterLanguage = _cursor.getColumnIndexOrThrow("defaultMasterLanguage");
      final int _cursorIndexOfLastEndpointsUpdate = _cursor.getColumnIndexOrThrow("lastEndpointsUpdate");
      final int _cursorIndexOfCheckContentInterval = _cursor.getColumnIndexOrThrow("checkContentInterval");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final App _item;
        _item = new App();
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        final String _tmpDefaultMasterCountry;
        _tmpDefaultMasterCountry = _cursor.getString(_cursorIndexOfDefaultMasterCountry);
        _item.setDefaultMasterCountry(_tmpDefaultMasterCountry);
        final String _tmpDefaultMasterLanguage;
        _tmpDefaultMasterLanguage = _cursor.getString(_cursorIndexOfDefaultMasterLanguage);
        _item.setDefaultMasterLanguage(_tmpDefaultMasterLanguage);
        final Long _tmpLastEndpointsUpdate;
        // The isNull check keeps a SQL NULL as a null Long instead of relying on getLong, whose
        // result for a null column is not defined to be null.
        if (_cursor.isNull(_cursorIndexOfLastEndpointsUpdate)) {
          _tmpLastEndpointsUpdate = null;
        } else {
          _tmpLastEndpointsUpdate = _cursor.getLong(_cursorIndexOfLastEndpointsUpdate);
        }
        _item.setLastEndpointsUpdate(_tmpLastEndpointsUpdate);
        final int _tmpCheckContentInterval;
        _tmpCheckContentInterval = _cursor.getInt(_cursorIndexOfCheckContentInterval);
        _item.setCheckContentInterval(_tmpCheckContentInterval);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether the mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public App findById(String id) {
    final String _sql = "SELECT * FROM App WHERE appId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since appId = NULL is never true in SQL, findById(null) returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfDefaultMasterCountry = _cursor.getColumnIndexOrThrow("defaultMasterCountry");
      final int _cursorIndexOfDefaultMasterLanguage = _cursor.getColumnIndexOrThrow("defaultMasterLanguage");
      final int _cursorIndexOfLastEndpointsUpdate = _cursor.getColumnIndexOrThrow("lastEndpointsUpdate");
      final int _cursorIndexOfCheckContentInterval = _cursor.getColumnIndexOrThrow("checkContentInterval");
      final App _result;
      // Only the first row is read, and when there is no row the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new App();
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _result.setAppId(_tmpAppId);
        final String _tmpDefaultMasterCountry;
        _tmpDefaultMasterCountry = _cursor.getString(_cursorIndexOfDefaultMasterCountry);
        _result.setDefaultMasterCountry(_tmpDefaultMasterCountry);
        final String _tmpDefaultMasterLanguage;
        _tmpDefaultMasterLanguage = _cursor.getString(_cursorIndexOfDefaultMasterLanguage);
        _result.setDefaultMasterLanguage(_tmpDefaultMasterLanguage);
        final Long _tmpLastEndpointsUpdate;
        if (_cursor.isNull(_cursorIndexOfLastEndpointsUpdate)) {
          _tmpLastEndpointsUpdate = null;
        } else {
          _tmpLastEndpointsUpdate = _cursor.getLong(_cursorIndexOfLastEndpointsUpdate);
        }
        _result.setLastEndpointsUpdate(_tmpLastEndpointsUpdate);
        final int _tmpCheckContentInterval;
        _tmpCheckContentInterval = _cursor.getInt(_cursorIndexOfCheckContentInterval);
        _result.setCheckContentInterval(_tmpCheckContentInterval);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
