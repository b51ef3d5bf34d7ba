/*
 * Implements the abstract database for Room: it creates and checks a five-table SQLite schema,
 * tracks changes to those tables, wipes them on request, and hands out one lazily built DAO per
 * table. Room calls createOpenHelper while building the database. The helper's delegate creates
 * the tables when the file is new, checks the schema after a migration, and on each open stores
 * the database handle and starts the invalidation tracker. The five DAO fields are shared state
 * guarded by double-checked locking on this instance, and clearAllTables must run off the main
 * thread.
 */
package com.example.ltl.utils;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.ltl.repository.AppDao;
import com.example.ltl.repository.AppDao_Impl;
import com.example.ltl.repository.ContentDao;
import com.example.ltl.repository.ContentDao_Impl;
import com.example.ltl.repository.DefaultCountryLanguageDao;
import com.example.ltl.repository.DefaultCountryLanguageDao_Impl;
import com.example.ltl.repository.EndpointDao;
import com.example.ltl.repository.EndpointDao_Impl;
import com.example.ltl.repository.TextDao;
import com.example.ltl.repository.TextDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AbstractLTLdb_Impl extends AbstractLTLdb {
  // Each DAO field is volatile so a thread reading it outside the lock in its getter sees a fully
  // built object; it stays null until that getter first runs.
  private volatile EndpointDao _endpointDao;

  private volatile TextDao _textDao;

  private volatile ContentDao _contentDao;

  private volatile AppDao _appDao;

  private volatile DefaultCountryLanguageDao _defaultCountryLanguageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 and the first hash string passed after the delegate must match the hash
    // written into room_master_table in createAllTables; RoomOpenHelper compares the stored hash
    // with the expected one on open, so changing one without the other makes opening throw.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement uses IF NOT EXISTS so running it against a file that already has the
        // table leaves its rows alone; column types and NOT NULL flags here must agree with the
        // TableInfo columns built in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Endpoint` (`endpointId` TEXT NOT NULL, `appId` TEXT, `endpointLink` TEXT, PRIMARY KEY(`endpointId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Text` (`textId` TEXT NOT NULL, `endpointId` TEXT, `format` TEXT, `warnUserIfUpdated` INTEGER NOT NULL, `userNotificationFlag` INTEGER NOT NULL, PRIMARY KEY(`textId`))");
        // contentId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, which is why
        // validateMigration records it with notNull false while the other primary keys are true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Content` (`contentId` INTEGER PRIMARY KEY AUTOINCREMENT, `textId` TEXT, `countryId` TEXT, `languageId` TEXT, `contentText` TEXT, `minorVersion` INTEGER NOT NULL, `majorVersion` INTEGER NOT NULL, `updateDate` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `App` (`appId` TEXT NOT NULL, `defaultMasterCountry` TEXT, `defaultMasterLanguage` TEXT, `lastEndpointsUpdate` INTEGER, `checkContentInterval` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DefaultCountryLanguage` (`countryId` TEXT NOT NULL, `defaultLanguage` TEXT, PRIMARY KEY(`countryId`))");
        // The master table keeps a single row holding the schema identity hash; INSERT OR REPLACE
        // overwrites that row rather than adding a second one under the same id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8e0807c17c7f40bff561619ea6425896\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the five entity tables in the order they were created; room_master_table is left
        // in place.
        _db.execSQL("DROP TABLE IF EXISTS `Endpoint`");
        _db.execSQL("DROP TABLE IF EXISTS `Text`");
        _db.execSQL("DROP TABLE IF EXISTS `Content`");
        _db.execSQL("DROP TABLE IF EXISTS `App`");
        _db.execSQL("DROP TABLE IF EXISTS `DefaultCountryLanguage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks run in list order; the null check covers a database built with no
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the handle and starting the invalidation tracker before the user callbacks means
        // a callback's onOpen already sees a ready database whose changes are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected shape of one table and compares it with what
        // TableInfo.read finds in the file; Column arguments are name, affinity, notNull and
        // primary-key position, so endpointId with true and 1 is the only key column. The map
        // capacity is the column count, 3 here, and the foreign-key and index sets are empty
        // because the CREATE statements declare none.
        final HashMap<String, TableInfo.Column> _columnsEndpoint = new HashMap<String, TableInfo.Column>(3);
        _columnsEndpoint.put("endpointId", new TableInfo.Column("endpointId", "TEXT", true, 1));
        _columnsEndpoint.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsEndpoint.put("endpointLink", new TableInfo.Column("endpointLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEndpoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEndpoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEndpoint = new TableInfo("Endpoint", _columnsEndpoint, _foreignKeysEndpoint, _indicesEndpoint);
        final TableInfo _existingEndpoint = TableInfo.read(_db, "Endpoint");
        // Any difference, such as a missing column or a nullable column where NOT NULL was
        // expected, throws IllegalStateException listing both shapes and aborts the open.
        if (! _infoEndpoint.equals(_existingEndpoint)) {
          throw new IllegalStateException("Migration didn't properly handle Endpoint(com.example.ltl.objects.Endpoint).\n"
                  + " Expected:\n" + _infoEndpoint + "\n"
                  + " Found:\n" + _existingEndpoint);
        }
        final HashMap<String, TableInfo.Column> _columnsText = new HashMap<String, TableInfo.Column>(5);
        _columnsText.put("textId", new TableInfo.Column("textId", "TEXT", true, 1));
        _columnsText.put("endpointId", new TableInfo.Column("endpointId", "TEXT", false, 0));
        _columnsText.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        // Both flags are INTEGER NOT NULL in the CREATE statement, so notNull is true; the
        // nullable TEXT columns use false.
        _columnsText.put("warnUserIfUpdated", new TableInfo.Column("warnUserIfUpdated", "INTEGER", true, 0));
        _columnsText.put("userNotificationFlag", new TableInfo.Column("userNotificationFlag", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysText = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesText = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoText = new TableInfo("Text", _columnsText, _foreignKeysText, _indicesText);
        final TableInfo _existingText = TableInfo.read(_db, "Text");
        if (! _infoText.equals(_existingText)) {
          throw new IllegalStateException("Migration didn't properly handle Text(com.example.ltl.objects.Text).\n"
                  + " Expected:\n" + _infoText + "\n"
                  + " Found:\n" + _existingText);
        }
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(8);
        // Primary-key position 1 with notNull false mirrors the AUTOINCREMENT column declared in
        // createAllTables.
        _columnsContent.put("contentId", new TableInfo.Column("contentId", "INTEGER", false, 1));
        _columnsContent.put("textId", new TableInfo.Column("textId", "TEXT", false, 0));
        _columnsContent.put("countryId", new TableInfo.Column("countryId", "TEXT", false, 0));
        _columnsContent.put("languageId", new TableInfo.Column("languageId", "TEXT", false, 0));
        _columnsContent.put("contentText", new TableInfo.Column("contentText", "TEXT", false, 0));
        _columnsContent.put("minorVersion", new TableInfo.Column("minorVersion", "INTEGER", true, 0));
        _columnsContent.put("majorVersion", new TableInfo.Column("majorVersion", "INTEGER", true, 0));
        _columnsContent.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContent = new TableInfo("Content", _columnsContent, _foreignKeysContent, _indicesContent);
        final TableInfo _existingContent = TableInfo.read(_db, "Content");
        if (! _infoContent.equals(_existingContent)) {
          throw new IllegalStateException("Migration didn't properly handle Content(com.example.ltl.objects.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        final HashMap<String, TableInfo.Column> _columnsApp = new HashMap<String, TableInfo.Column>(5);
        _columnsApp.put("appId", new TableInfo.Column("appId", "TEXT", true, 1));
        _columnsApp.put("defaultMasterCountry", new TableInfo.Column("defaultMasterCountry", "TEXT", false, 0));
        _columnsApp.put("defaultMasterLanguage", new TableInfo.Column("defaultMasterLanguage", "TEXT", false, 0));
        _columnsApp.put("lastEndpointsUpdate", new TableInfo.Column("lastEndpointsUpdate", "INTEGER", false, 0));
        _columnsApp.put("checkContentInterval", new TableInfo.Column("checkContentInterval", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApp = new TableInfo("App", _columnsApp, _foreignKeysApp, _indicesApp);
        final TableInfo _existingApp = TableInfo.read(_db, "App");
        if (! _infoApp.equals(_existingApp)) {
          throw new IllegalStateException("Migration didn't properly handle App(com.example.ltl.objects.App).\n"
                  + " Expected:\n" + _infoApp + "\n"
                  + " Found:\n" + _existingApp);
        }
        final HashMap<String, TableInfo.Column> _columnsDefaultCountryLanguage = new HashMap<String, TableInfo.Column>(2);
        _columnsDefaultCountryLanguage.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 1));
        _columnsDefaultCountryLanguage.put("defaultLanguage", new TableInfo.Column("defaultLanguage", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefaultCountryLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefaultCountryLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDefaultCountryLanguage = new TableInfo("DefaultCountryLanguage", _columnsDefaultCountryLanguage, _foreignKeysDefaultCountryLanguage, _indicesDefaultCountryLanguage);
        final TableInfo _existingDefaultCountryLanguage = TableInfo.read(_db, "DefaultCountryLanguage");
        if (! _infoDefaultCountryLanguage.equals(_existingDefaultCountryLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle DefaultCountryLanguage(com.example.ltl.objects.DefaultCountryLanguage).\n"
                  + " Expected:\n" + _infoDefaultCountryLanguage + "\n"
                  + " Found:\n" + _existingDefaultCountryLanguage);
        }
      }
    }, "8e0807c17c7f40bff561619ea6425896", "bdd5c6c6862ba13fa20274f47f6094d4");
    // The SQLite configuration carries the context and file name from Room's configuration plus
    // the callback above; the factory from that same configuration then builds the helper that is
    // returned.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must be exactly the tables created above; observers are notified only about
    // changes to these five.
    return new InvalidationTracker(this, "Endpoint","Text","Content","App","DefaultCountryLanguage");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction: if any fails, setTransactionSuccessful is skipped
      // and endTransaction in finally rolls the whole clear back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Endpoint`");
      _db.execSQL("DELETE FROM `Text`");
      _db.execSQL("DELETE FROM `Content`");
      _db.execSQL("DELETE FROM `App`");
      _db.execSQL("DELETE FROM `DefaultCountryLanguage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs even after a rollback; a FULL checkpoint copies the write-ahead log
      // into the main file, and the cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has its own
      // transaction open; otherwise it rebuilds the file and reclaims the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EndpointDao endpointDao() {
    // Fast path without locking once the DAO exists; the second null check inside
    // synchronized(this) stops two threads that both saw null from building two instances, so each
    // getter returns one DAO for the life of this database object.
    if (_endpointDao != null) {
      return _endpointDao;
    } else {
      synchronized(this) {
        if(_endpointDao == null) {
          _endpointDao = new EndpointDao_Impl(this);
        }
        return _endpointDao;
      }
    }
  }

  // Same double-checked pattern as endpointDao, producing a single TextDao_Impl.
  @Override
  public TextDao textDao() {
    if (_textDao != null) {
      return _textDao;
    } else {
      synchronized(this) {
        if(_textDao == null) {
          _textDao = new TextDao_Impl(this);
        }
        return _textDao;
      }
    }
  }

  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  @Override
  public AppDao appDao() {
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }

  // Last of the five lazily built DAOs; like the others it is constructed with this database
  // instance, the same object whose monitor guards its creation.
  @Override
  public DefaultCountryLanguageDao defaultCountryLanguageDao() {
    if (_defaultCountryLanguageDao != null) {
      return _defaultCountryLanguageDao;
    } else {
      synchronized(this) {
        if(_defaultCountryLanguageDao == null) {
          _defaultCountryLanguageDao = new DefaultCountryLanguageDao_Impl(this);
        }
        return _defaultCountryLanguageDao;
      }
    }
  }
}
