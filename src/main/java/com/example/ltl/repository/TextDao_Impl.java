/*
 * Persists Text objects in the Text table and reads them back, including the subsets that share an
 * endpointId or have the notification flag set. The constructor builds insert, delete and update
 * adapters plus a shared clear statement; the two booleans are written as 1 or 0 and read back as
 * nonzero-means-true. Every write method runs inside a transaction that commits only if the
 * adapter returns normally. The four finders share one row-to-object mapping, repeated in each,
 * differing only in their WHERE and ORDER BY clauses.
 */
package com.example.ltl.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.ltl.objects.Text;

import java.util.ArrayList;
import java.util.List;

public class TextDao_Impl implements TextDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfText;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfText;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfText;
    /**
     * Compiled once and reused by deleteAll through acquire and release, so the SQL is not
     * recompiled on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TextDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // INSERT OR ABORT makes a constraint conflict throw rather than replace the existing row.
        this.__insertionAdapterOfText = new EntityInsertionAdapter<Text>(_db) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `Text`(`textId`,`endpointId`,`format`,`warnUserIfUpdated`,`userNotificationFlag`) VALUES (?,?,?,?,?)";
            }

            // String fields bind SQL NULL when their getter returns null; the two boolean fields
            // can't be null and always bind a number.
            public void bind(SupportSQLiteStatement stmt, Text value) {
                if (value.getTextId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTextId());
                }

                if (value.getEndpointId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEndpointId());
                }

                if (value.getFormat() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFormat());
                }

                // Booleans are stored as integers: a Text with warnUserIfUpdated true and
                // userNotificationFlag false binds 1 to placeholder 4 and 0 to placeholder 5.
                stmt.bindLong(4, (long)(value.isWarnUserIfUpdated() ? 1 : 0));
                stmt.bindLong(5, (long)(value.isUserNotificationFlag() ? 1 : 0));
            }
        };
        // Removes by textId alone; a null textId binds NULL, which matches no row in SQL, so
        // nothing is deleted.
        this.__deletionAdapterOfText = new EntityDeletionOrUpdateAdapter<Text>(_db) {
            public String createQuery() {
                return "DELETE FROM `Text` WHERE `textId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Text value) {
                if (value.getTextId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTextId());
                }

            }
        };
        this.__updateAdapterOfText = new EntityDeletionOrUpdateAdapter<Text>(_db) {
            public String createQuery() {
                // textId supplies both the SET value (placeholder 1) and the WHERE key
                // (placeholder 6), so an update rewrites endpointId, format and both flags but
                // never changes the key; a Text "t1" with flags true and false binds ("t1",
                // endpointId, format, 1, 0, "t1").
                return "UPDATE OR ABORT `Text` SET `textId` = ?,`endpointId` = ?,`format` = ?,`warnUserIfUpdated` = ?,`userNotificationFlag` = ? WHERE `textId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Text value) {
                if (value.getTextId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTextId());
                }

                if (value.getEndpointId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEndpointId());
                }

                if (value.getFormat() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFormat());
                }

                stmt.bindLong(4, (long)(value.isWarnUserIfUpdated() ? 1 : 0));
                stmt.bindLong(5, (long)(value.isUserNotificationFlag() ? 1 : 0));
                if (value.getTextId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTextId());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                String _query = "DELETE FROM Text";
                return _query;
            }
        };
    }

    public void insert(Text text) {
        this.__db.beginTransaction();

        try {
            // An adapter exception skips setTransactionSuccessful, so endTransaction rolls the
            // insert back and the exception reaches the caller.
            this.__insertionAdapterOfText.insert(text);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void insert(List<Text> texts) {
        this.__db.beginTransaction();

        try {
            // All elements go in under one transaction: a conflict on any of them rolls back the
            // rows inserted earlier in the same call.
            this.__insertionAdapterOfText.insert(texts);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(Text text) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfText.handle(text);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(Text text) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfText.handle(text);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(List<Text> texts) {
        this.__db.beginTransaction();

        try {
            // handleMultiple runs the update once per element inside this single transaction, so
            // if one fails none of the updates are kept; elements whose textId has no row change
            // nothing.
            this.__updateAdapterOfText.handleMultiple(texts);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll() {
        // Acquired before the transaction and released after endTransaction in the finally, so the
        // shared statement is returned even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    public List<Text> findAll() {
        // Ordered by textId, so callers get a stable order; an empty table returns an empty list,
        // not null.
        String _sql = "SELECT * FROM Text ORDER BY textId";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            // Indexes are resolved by column name once; a missing column throws instead of mapping
            // the wrong value.
            int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
            int _cursorIndexOfWarnUserIfUpdated = _cursor.getColumnIndexOrThrow("warnUserIfUpdated");
            int _cursorIndexOfUserNotificationFlag = _cursor.getColumnIndexOrThrow("userNotificationFlag");
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Text _item = new Text();
                _item.setTextId(_cursor.getString(_cursorIndexOfTextId));
                _item.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _item.setFormat(_cursor.getString(_cursorIndexOfFormat));
                // Any nonzero stored value reads as true, so only 0 maps to false.
                int _tmp = _cursor.getInt(_cursorIndexOfWarnUserIfUpdated);
                _item.setWarnUserIfUpdated(_tmp != 0);
                _tmp = _cursor.getInt(_cursorIndexOfUserNotificationFlag);
                _item.setUserNotificationFlag(_tmp != 0);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<Text> findByEndpointId(String endpointId) {
        // No ORDER BY, so matching rows come back in whatever order SQLite returns; a null
        // endpointId binds NULL, matches nothing and yields an empty list.
        String _sql = "SELECT * FROM Text WHERE endpointId = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (endpointId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, endpointId);
        }

        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
            int _cursorIndexOfWarnUserIfUpdated = _cursor.getColumnIndexOrThrow("warnUserIfUpdated");
            int _cursorIndexOfUserNotificationFlag = _cursor.getColumnIndexOrThrow("userNotificationFlag");
            // Pre-sized to the number of matching rows, so the list does not grow while the loop
            // fills it.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Text _item = new Text();
                _item.setTextId(_cursor.getString(_cursorIndexOfTextId));
                _item.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _item.setFormat(_cursor.getString(_cursorIndexOfFormat));
                int _tmp = _cursor.getInt(_cursorIndexOfWarnUserIfUpdated);
                _item.setWarnUserIfUpdated(_tmp != 0);
                _tmp = _cursor.getInt(_cursorIndexOfUserNotificationFlag);
                _item.setUserNotificationFlag(_tmp != 0);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public Text findById(String textId) {
        String _sql = "SELECT * FROM Text WHERE textId = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (textId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, textId);
        }

        Cursor _cursor = this.__db.query(_statement);

        Text _result;
        try {
            int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
            int _cursorIndexOfWarnUserIfUpdated = _cursor.getColumnIndexOrThrow("warnUserIfUpdated");
            int _cursorIndexOfUserNotificationFlag = _cursor.getColumnIndexOrThrow("userNotificationFlag");
            // Only the first matching row is mapped; no match, including a null textId, returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new Text();
                _result.setTextId(_cursor.getString(_cursorIndexOfTextId));
                _result.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _result.setFormat(_cursor.getString(_cursorIndexOfFormat));
                int _tmp = _cursor.getInt(_cursorIndexOfWarnUserIfUpdated);
                _result.setWarnUserIfUpdated(_tmp != 0);
                _tmp = _cursor.getInt(_cursorIndexOfUserNotificationFlag);
                _result.setUserNotificationFlag(_tmp != 0);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<Text> findNotification() {
        // Matches the stored value 1 exactly; the adapters here only ever write 1 or 0, so this
        // selects every Text saved with userNotificationFlag true, ordered by textId.
        String _sql = "SELECT * FROM Text WHERE userNotificationFlag= 1 ORDER BY textId";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            int _cursorIndexOfTextId = _cursor.getColumnIndexOrThrow("textId");
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfFormat = _cursor.getColumnIndexOrThrow("format");
            int _cursorIndexOfWarnUserIfUpdated = _cursor.getColumnIndexOrThrow("warnUserIfUpdated");
            int _cursorIndexOfUserNotificationFlag = _cursor.getColumnIndexOrThrow("userNotificationFlag");
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Text _item = new Text();
                _item.setTextId(_cursor.getString(_cursorIndexOfTextId));
                _item.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _item.setFormat(_cursor.getString(_cursorIndexOfFormat));
                int _tmp = _cursor.getInt(_cursorIndexOfWarnUserIfUpdated);
                _item.setWarnUserIfUpdated(_tmp != 0);
                _tmp = _cursor.getInt(_cursorIndexOfUserNotificationFlag);
                _item.setUserNotificationFlag(_tmp != 0);
                _result.add(_item);
            }
        } finally {
            // The cursor is closed before the pooled query is released, and both run even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
