/*
 * Maps DefaultCountryLanguage objects to and from the DefaultCountryLanguage table through Room's
 * runtime helpers. The constructor builds an insert adapter, a delete adapter and an update
 * adapter, each copying an object's getters into SQL placeholders, plus one shared statement that
 * clears the table. Every write method wraps its adapter call in a database transaction. The two
 * finders run pooled queries and copy each cursor row back into a new object through its setters.
 */
package com.example.ltl.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.ltl.objects.DefaultCountryLanguage;

import java.util.ArrayList;
import java.util.List;

public class DefaultCountryLanguageDao_Impl implements DefaultCountryLanguageDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfDefaultCountryLanguage;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDefaultCountryLanguage;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDefaultCountryLanguage;
    /**
     * Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
     * one statement instead of recompiling the SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DefaultCountryLanguageDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // INSERT OR ABORT makes any constraint conflict abort the statement and throw, rather than
        // replacing or skipping the existing row.
        this.__insertionAdapterOfDefaultCountryLanguage = new EntityInsertionAdapter<DefaultCountryLanguage>(_db) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `DefaultCountryLanguage`(`countryId`,`defaultLanguage`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DefaultCountryLanguage value) {
                // Placeholders are 1-based and follow the column order in the query text; a null
                // getter result binds SQL NULL instead of calling bindString.
                if (value.getCountryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCountryId());
                }

                if (value.getDefaultLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDefaultLanguage());
                }

            }
        };
        // Deletes by countryId alone, so defaultLanguage on the passed object is ignored; a null
        // countryId binds NULL, and since NULL = NULL is never true in SQL, nothing is deleted.
        this.__deletionAdapterOfDefaultCountryLanguage = new EntityDeletionOrUpdateAdapter<DefaultCountryLanguage>(_db) {
            public String createQuery() {
                return "DELETE FROM `DefaultCountryLanguage` WHERE `countryId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DefaultCountryLanguage value) {
                if (value.getCountryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCountryId());
                }

            }
        };
        this.__updateAdapterOfDefaultCountryLanguage = new EntityDeletionOrUpdateAdapter<DefaultCountryLanguage>(_db) {
            public String createQuery() {
                // countryId fills both the SET value (placeholder 1) and the WHERE match
                // (placeholder 3) from the same getter, so an update can change defaultLanguage
                // but never re-keys a row; an object with countryId "de" and defaultLanguage "en"
                // binds ("de", "en", "de").
                return "UPDATE OR ABORT `DefaultCountryLanguage` SET `countryId` = ?,`defaultLanguage` = ? WHERE `countryId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DefaultCountryLanguage value) {
                if (value.getCountryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCountryId());
                }

                if (value.getDefaultLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDefaultLanguage());
                }

                if (value.getCountryId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountryId());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                String _query = "DELETE FROM DefaultCountryLanguage";
                return _query;
            }
        };
    }

    /**
     * An exception from the adapter skips setTransactionSuccessful, so endTransaction in the
     * finally rolls the insert back and the exception reaches the caller.
     */
    public void insert(DefaultCountryLanguage defaultCountryLanguage) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfDefaultCountryLanguage.insert(defaultCountryLanguage);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(DefaultCountryLanguage defaultCountryLanguage) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfDefaultCountryLanguage.handle(defaultCountryLanguage);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(DefaultCountryLanguage defaultCountryLanguage) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfDefaultCountryLanguage.handle(defaultCountryLanguage);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll() {
        // Acquired before the transaction and released only after endTransaction, so the shared
        // statement goes back for reuse even when the delete throws.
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

    public List<DefaultCountryLanguage> findAll() {
        String _sql = "SELECT * FROM DefaultCountryLanguage";
        // A pooled query object with zero bind arguments; the finally closes the cursor first and
        // then releases the query back to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            // Column indexes are resolved by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
            int _cursorIndexOfDefaultLanguage = _cursor.getColumnIndexOrThrow("defaultLanguage");
            // Sized to the row count; an empty table yields an empty list, never null, and with no
            // ORDER BY the row order is whatever SQLite returns.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                DefaultCountryLanguage _item = new DefaultCountryLanguage();
                _item.setCountryId(_cursor.getString(_cursorIndexOfCountryId));
                _item.setDefaultLanguage(_cursor.getString(_cursorIndexOfDefaultLanguage));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public DefaultCountryLanguage findById(String countryId) {
        String _sql = "SELECT * FROM DefaultCountryLanguage WHERE countryId = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (countryId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, countryId);
        }

        Cursor _cursor = this.__db.query(_statement);

        DefaultCountryLanguage _result;
        try {
            int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
            int _cursorIndexOfDefaultLanguage = _cursor.getColumnIndexOrThrow("defaultLanguage");
            // Only the first matching row is read; when nothing matches, including a null
            // countryId, the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new DefaultCountryLanguage();
                _result.setCountryId(_cursor.getString(_cursorIndexOfCountryId));
                _result.setDefaultLanguage(_cursor.getString(_cursorIndexOfDefaultLanguage));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
