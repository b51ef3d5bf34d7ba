/*
 * Implements ContentDao over the Content table. Write adapters and a shared DELETE statement are
 * built once in the constructor, and each write runs in its own transaction that rolls back if it
 * throws. Reads bind their arguments into a pooled query, copy the matching cursor rows field by
 * field into new Content objects, and release the cursor and the query in finally. contentId and
 * updateDate are Long values that may be NULL, while both version numbers are always written and
 * read as plain numbers. The lookups by id and by text id and locale return the first matching
 * row, or null.
 */
package com.example.ltl.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.ltl.objects.Content;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ContentDao_Impl implements ContentDao {
  /**
   * Every adapter, statement and query below runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert overloads; it binds the eight columns in table order.
   */
  private final EntityInsertionAdapter<Content> __insertionAdapterOfContent;

  private final EntityDeletionOrUpdateAdapter<Content> __deletionAdapterOfContent;

  /**
   * Binds all eight columns, then contentId again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Content> __updateAdapterOfContent;

  /**
   * The cached DELETE FROM Content statement, acquired and released around each deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order. OR ABORT turns a constraint conflict into an
        // exception, which rolls back the surrounding transaction.
        return "INSERT OR ABORT INTO `Content`(`contentId`,`textId`,`countryId`,`languageId`,`contentText`,`minorVersion`,`majorVersion`,`updateDate`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        // contentId is a Long and is unboxed only after its null check, so a null id is written as
        // SQL NULL.
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getContentId());
        }
        if (value.getTextId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextId());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryId());
        }
        if (value.getLanguageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguageId());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentText());
        }
        // Both versions are bound with no null branch, minor before major, to match the column
        // list. If the indexes were swapped, the two values would be stored reversed with no
        // error.
        stmt.bindLong(6, value.getMinorVersion());
        stmt.bindLong(7, value.getMajorVersion());
        // updateDate is a nullable Long handled like contentId.
        if (value.getUpdateDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUpdateDate());
        }
      }
    };
    this.__deletionAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // Deletes by contentId alone; the other fields of the Content passed in play no part.
        return "DELETE FROM `Content` WHERE `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getContentId());
        }
      }
    };
    this.__updateAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose contentId matches, using nine placeholders with
        // the key last.
        return "UPDATE OR ABORT `Content` SET `contentId` = ?,`textId` = ?,`countryId` = ?,`languageId` = ?,`contentText` = ?,`minorVersion` = ?,`majorVersion` = ?,`updateDate` = ? WHERE `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getContentId());
        }
        if (value.getTextId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextId());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryId());
        }
        if (value.getLanguageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguageId());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentText());
        }
        stmt.bindLong(6, value.getMinorVersion());
        stmt.bindLong(7, value.getMajorVersion());
        if (value.getUpdateDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUpdateDate());
        }
        // Placeholder 9 is the WHERE key. A null contentId gives contentId = NULL, which matches
        // no row, so nothing is updated.
        if (value.getContentId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getContentId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Content";
        return _query;
      }
    };
  }

  @Override
  public void insert(Content contents) {
    // A single-row insert in its own transaction. On an exception the success mark is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Content> contents) {
    // The whole list is inserted in one transaction, so if any row aborts, none of the list is
    // kept. An empty list commits with no rows written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Content content) {
    __db.beginTransaction();
    try {
      // The changed-row count from handle is ignored, so updating a Content that has no stored
      // match does nothing.
      __updateAdapterOfContent.handle(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Content content) {
    __db.beginTransaction();
    try {
      // Deleting a Content that is not stored changes nothing and does not throw.
      __deletionAdapterOfContent.handle(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released in finally after it ends, so
    // the cached statement is freed even if the delete throws.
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
  public List<Content> findAll() {
    final String _sql = "SELECT * FROM Content";
    // Takes no arguments. The pooled query and the cursor are both released in finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column's position is looked up by name once; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
      final int _cursorIndexOfLanguageId = _cursor.getColumnIndexOrThrow("languageId");
      final int _cursorIndexOfContentText = _cursor.getColumnIndexOrThrow("contentText");
      final int _cursorIndexOfMinorVersion = _cursor.getColumnIndexOrThrow("minorVersion");
      final int _cursorIndexOfMajorVersion = _cursor.getColumnIndexOrThrow("majorVersion");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
      // The list is sized to the row count, so no rows gives an empty list.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final Long _tmpContentId;
        // isNull is checked first, so a NULL id stays null instead of depending on getLong for a
        // null column.
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        _item.setContentId(_tmpContentId);
        final String _tmpTextId;
        _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
        _item.setTextId(_tmpTextId);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        _item.setLanguageId(_tmpLanguageId);
        final String _tmpContentText;
        _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        _item.setContentText(_tmpContentText);
        final int _tmpMinorVersion;
        // The version columns are read with getInt and no null check, matching how insert and
        // update always write them as numbers.
        _tmpMinorVersion = _cursor.getInt(_cursorIndexOfMinorVersion);
        _item.setMinorVersion(_tmpMinorVersion);
        final int _tmpMajorVersion;
        _tmpMajorVersion = _cursor.getInt(_cursorIndexOfMajorVersion);
        _item.setMajorVersion(_tmpMajorVersion);
        final Long _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        _item.setUpdateDate(_tmpUpdateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Content findById(String contentId) {
    final String _sql = "SELECT * FROM Content WHERE contentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contentId is bound as NULL. contentId = NULL never matches, so the result is null.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
      final int _cursorIndexOfLanguageId = _cursor.getColumnIndexOrThrow("languageId");
      final int _cursorIndexOfContentText = _cursor.getColumnIndexOrThrow("contentText");
      final int _cursorIndexOfMinorVersion = _cursor.getColumnIndexOrThrow("minorVersion");
      final int _cursorIndexOfMajorVersion = _cursor.getColumnIndexOrThrow("majorVersion");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
      final Content _result;
      // Only the first row is mapped; if no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Content();
        final Long _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        _result.setContentId(_tmpContentId);
        final String _tmpTextId;
        _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
        _result.setTextId(_tmpTextId);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        _result.setLanguageId(_tmpLanguageId);
        final String _tmpContentText;
        _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        _result.setContentText(_tmpContentText);
        final int _tmpMinorVersion;
        _tmpMinorVersion = _cursor.getInt(_cursorIndexOfMinorVersion);
        _result.setMinorVersion(_tmpMinorVersion);
        final int _tmpMajorVersion;
        _tmpMajorVersion = _cursor.getInt(_cursorIndexOfMajorVersion);
        _result.setMajorVersion(_tmpMajorVersion);
        final Long _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        _result.setUpdateDate(_tmpUpdateDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Content findByTextIdAndLocale(String textId, String countryId, String languageId) {
    // All three conditions must hold. A null argument is bound as NULL, and since = NULL is never
    // true, it gives null instead of matching rows whose column is NULL.
    final String _sql = "SELECT * FROM Content WHERE textId = ? AND countryId = ? AND languageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (textId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, textId);
    }
    // Arguments are bound by explicit index in placeholder order. For example,
    // findByTextIdAndLocale("greeting", "US", "en") binds 1 to greeting, 2 to US and 3 to en.
    _argIndex = 2;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    _argIndex = 3;
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
      final int _cursorIndexOfLanguageId = _cursor.getColumnIndexOrThrow("languageId");
      final int _cursorIndexOfContentText = _cursor.getColumnIndexOrThrow("contentText");
      final int _cursorIndexOfMinorVersion = _cursor.getColumnIndexOrThrow("minorVersion");
      final int _cursorIndexOfMajorVersion = _cursor.getColumnIndexOrThrow("majorVersion");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
      final Content _result;
      // The query has no ORDER BY, so when several rows share the text id and locale, SQLite
      // decides which comes first, and only that one is returned.
      if(_cursor.moveToFirst()) {
        _result = new Content();
        final Long _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        _result.setContentId(_tmpContentId);
        final String _tmpTextId;
        _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
        _result.setTextId(_tmpTextId);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        _result.setLanguageId(_tmpLanguageId);
        final String _tmpContentText;
        _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        _result.setContentText(_tmpContentText);
        final int _tmpMinorVersion;
        _tmpMinorVersion = _cursor.getInt(_cursorIndexOfMinorVersion);
        _result.setMinorVersion(_tmpMinorVersion);
        final int _tmpMajorVersion;
        _tmpMajorVersion = _cursor.getInt(_cursorIndexOfMajorVersion);
        _result.setMajorVersion(_tmpMajorVersion);
        final Long _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        _result.setUpdateDate(_tmpUpdateDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
