/*
 * Stores and reads Endpoint objects in the Endpoint table through Room's runtime helpers. The
 * constructor creates insert, delete and update adapters that bind an Endpoint's three string
 * getters to SQL placeholders, and a shared statement that empties the table. Each write method
 * runs its adapter inside a begin, mark-successful, end transaction so a failure rolls back. The
 * finders take pooled queries, walk the cursor and rebuild Endpoint objects through their setters.
 */
package com.example.ltl.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.ltl.objects.Endpoint;

import java.util.ArrayList;
import java.util.List;

public class EndpointDao_Impl implements EndpointDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfEndpoint;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEndpoint;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfEndpoint;
    /**
     * Compiled once per instance; deleteAll borrows it with acquire and must hand it back with
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public EndpointDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // INSERT OR ABORT raises an exception on a constraint conflict instead of overwriting the
        // stored row.
        this.__insertionAdapterOfEndpoint = new EntityInsertionAdapter<Endpoint>(_db) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `Endpoint`(`endpointId`,`appId`,`endpointLink`) VALUES (?,?,?)";
            }

            // Binds endpointId, appId and endpointLink to placeholders 1 to 3 in query order; each
            // null value becomes SQL NULL.
            public void bind(SupportSQLiteStatement stmt, Endpoint value) {
                if (value.getEndpointId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEndpointId());
                }

                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }

                if (value.getEndpointLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEndpointLink());
                }

            }
        };
        // Matches on endpointId only; a null endpointId binds NULL, which equals nothing in SQL,
        // so no row is removed.
        this.__deletionAdapterOfEndpoint = new EntityDeletionOrUpdateAdapter<Endpoint>(_db) {
            public String createQuery() {
                return "DELETE FROM `Endpoint` WHERE `endpointId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Endpoint value) {
                if (value.getEndpointId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEndpointId());
                }

            }
        };
        this.__updateAdapterOfEndpoint = new EntityDeletionOrUpdateAdapter<Endpoint>(_db) {
            public String createQuery() {
                // endpointId is bound both as the new value and as the WHERE key, so appId and
                // endpointLink can change while the key stays put; an Endpoint ("e1", "a1", link)
                // binds ("e1", "a1", link, "e1").
                return "UPDATE OR ABORT `Endpoint` SET `endpointId` = ?,`appId` = ?,`endpointLink` = ? WHERE `endpointId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Endpoint value) {
                if (value.getEndpointId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEndpointId());
                }

                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }

                if (value.getEndpointLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEndpointLink());
                }

                if (value.getEndpointId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndpointId());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                String _query = "DELETE FROM Endpoint";
                return _query;
            }
        };
    }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
     * rolls the insert back before the exception propagates.
     */
    public void insert(Endpoint endpoint) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfEndpoint.insert(endpoint);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * The whole list is inserted inside one transaction, so one conflicting element aborts it and
     * rolls back every earlier row in that call; an empty list commits nothing.
     */
    public void insert(List<Endpoint> endpoints) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfEndpoint.insert(endpoints);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(Endpoint endpoint) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfEndpoint.handle(endpoint);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * The count of affected rows returned by handle is discarded, so updating an endpointId that
     * has no row passes without error.
     */
    public void update(Endpoint endpont) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfEndpoint.handle(endpont);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll() {
        // Acquired before the transaction and released after endTransaction in the finally, so the
        // shared statement is freed even when the delete throws.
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

    public List<Endpoint> findAll() {
        String _sql = "SELECT * FROM Endpoint";
        // Zero bind arguments; the pooled query is released only after the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            int _cursorIndexOfEndpointLink = _cursor.getColumnIndexOrThrow("endpointLink");
            // Pre-sized to the row count; an empty table gives an empty list rather than null, and
            // without ORDER BY the row order is not fixed.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                Endpoint _item = new Endpoint();
                _item.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _item.setAppId(_cursor.getString(_cursorIndexOfAppId));
                _item.setEndpointLink(_cursor.getString(_cursorIndexOfEndpointLink));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public Endpoint findById(String endpointId) {
        String _sql = "SELECT * FROM Endpoint WHERE endpointId = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (endpointId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, endpointId);
        }

        Cursor _cursor = this.__db.query(_statement);

        Endpoint _result;
        try {
            int _cursorIndexOfEndpointId = _cursor.getColumnIndexOrThrow("endpointId");
            int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            int _cursorIndexOfEndpointLink = _cursor.getColumnIndexOrThrow("endpointLink");
            // Only the first row is read; with no match, including a null endpointId, the result
            // is null.
            if (_cursor.moveToFirst()) {
                _result = new Endpoint();
                _result.setEndpointId(_cursor.getString(_cursorIndexOfEndpointId));
                _result.setAppId(_cursor.getString(_cursorIndexOfAppId));
                _result.setEndpointLink(_cursor.getString(_cursorIndexOfEndpointLink));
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
