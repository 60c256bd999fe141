/*
 * Defines the schema (version 5) for four tables, creates and validates it through a
 * RoomOpenHelper, and hands out one lazily built DAO per table. createOpenHelper wires the create,
 * drop, open and validate steps into the SQLite open helper. createInvalidationTracker registers
 * the four table names that the DAOs' LiveData queries observe. clearAllTables empties every table
 * in one transaction and then compacts the file. Each DAO accessor builds its instance once and
 * returns that same instance on later calls.
 */
package de.qualelia.bosch.tt.doc40.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.qualelia.bosch.tt.doc40.app.DAOs.CliplisterCacheEntryDao;
import de.qualelia.bosch.tt.doc40.app.DAOs.CliplisterCacheEntryDao_Impl;
import de.qualelia.bosch.tt.doc40.app.DAOs.DownloadedProductDao;
import de.qualelia.bosch.tt.doc40.app.DAOs.DownloadedProductDao_Impl;
import de.qualelia.bosch.tt.doc40.app.DAOs.ProductHistoryEntryDao;
import de.qualelia.bosch.tt.doc40.app.DAOs.ProductHistoryEntryDao_Impl;
import de.qualelia.bosch.tt.doc40.app.DAOs.ScanHistoryEntryDao;
import de.qualelia.bosch.tt.doc40.app.DAOs.ScanHistoryEntryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation for Doc40Database (version 5): schema, identity check and DAO
 * instances. Loaded by Room.databaseBuilder by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Doc40Database_Impl extends Doc40Database {
  // Written into room_master_table when tables are created and passed to RoomOpenHelper, which
  // compares it with the stored value on open to detect a schema mismatch.
  private static final String IDENTITY_HASH = "d0c40a5b7e1f4c2a9b3e6d8f0a1c2e45";

  // volatile lets the unsynchronized first check in the accessor below see a fully built DAO
  // published by another thread.
  private volatile ScanHistoryEntryDao _scanHistoryEntryDao;

  private volatile ProductHistoryEntryDao _productHistoryEntryDao;

  private volatile DownloadedProductDao _downloadedProductDao;

  private volatile CliplisterCacheEntryDao _cliplisterCacheEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 is the schema version RoomOpenHelper compares against the file's version to decide
    // between create, migrate or destructive rebuild.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run against a file where some tables already exist
        // without failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scan_history` (`title` TEXT NOT NULL, `barcode` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`sku` TEXT NOT NULL, `productType` TEXT NOT NULL, `obj_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_history` (`sku` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `size` INTEGER NOT NULL, `timestamp_created` INTEGER NOT NULL, `videos` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cliplister_cache_table` (`requestKey` TEXT NOT NULL, `previewThumbLocation` TEXT NOT NULL, `streamURL` TEXT, `duration` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT, `created` INTEGER NOT NULL, `lastChangeTimeStamp` TEXT, `desktopURL` TEXT, `desktopSize` INTEGER NOT NULL, `previewThumbSize` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the current identity hash instead of adding
        // a new one each time tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; afterwards each registered callback is told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `scan_history`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        _db.execSQL("DROP TABLE IF EXISTS `download_history`");
        _db.execSQL("DROP TABLE IF EXISTS `cliplister_cache_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // callbacks already see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. The first table that differs returns a failed result whose message
      // shows both forms, and the later tables are not checked. In each Column, the boolean is NOT
      // NULL and the following number is the primary-key position, 1 for id and 0 otherwise.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsScanHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsScanHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanHistory.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoScanHistory = new TableInfo("scan_history", _columnsScanHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingScanHistory = TableInfo.read(_db, "scan_history");
        if (! _infoScanHistory.equals(_existingScanHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "scan_history(de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity).\n"
                  + " Expected:\n" + _infoScanHistory + "\n"
                  + " Found:\n" + _existingScanHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsHistory.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("productType", new TableInfo.Column("productType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("obj_id", new TableInfo.Column("obj_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsDownloadHistory.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistory.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistory.put("timestamp_created", new TableInfo.Column("timestamp_created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistory.put("videos", new TableInfo.Column("videos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoDownloadHistory = new TableInfo("download_history", _columnsDownloadHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingDownloadHistory = TableInfo.read(_db, "download_history");
        if (! _infoDownloadHistory.equals(_existingDownloadHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "download_history(de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity).\n"
                  + " Expected:\n" + _infoDownloadHistory + "\n"
                  + " Found:\n" + _existingDownloadHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCliplisterCacheTable = new HashMap<String, TableInfo.Column>(11);
        _columnsCliplisterCacheTable.put("requestKey", new TableInfo.Column("requestKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("previewThumbLocation", new TableInfo.Column("previewThumbLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("streamURL", new TableInfo.Column("streamURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("lastChangeTimeStamp", new TableInfo.Column("lastChangeTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("desktopURL", new TableInfo.Column("desktopURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("desktopSize", new TableInfo.Column("desktopSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCliplisterCacheTable.put("previewThumbSize", new TableInfo.Column("previewThumbSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCliplisterCacheTable = new TableInfo("cliplister_cache_table", _columnsCliplisterCacheTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCliplisterCacheTable = TableInfo.read(_db, "cliplister_cache_table");
        if (! _infoCliplisterCacheTable.equals(_existingCliplisterCacheTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cliplister_cache_table(de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity).\n"
                  + " Expected:\n" + _infoCliplisterCacheTable + "\n"
                  + " Found:\n" + _existingCliplisterCacheTable);
        }
        // Reached only when all four tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The open helper uses the configured name, and the callback above drives create, upgrade,
    // validation and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps because no FTS shadow tables or views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four table names can be observed; the LiveData queries in the DAOs subscribe to
    // them by name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scan_history","history","download_history","cliplister_cache_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scan_history`");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `download_history`");
      _db.execSQL("DELETE FROM `cliplister_cache_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes the log back into the main file, and VACUUM then shrinks
      // the file; VACUUM is skipped while a transaction is still open on the connection because it
      // cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScanHistoryEntryDao scanHistoryEntryDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized keeps two threads from each building one.
    if (_scanHistoryEntryDao != null) {
      return _scanHistoryEntryDao;
    } else {
      synchronized(this) {
        if(_scanHistoryEntryDao == null) {
          _scanHistoryEntryDao = new ScanHistoryEntryDao_Impl(this);
        }
        return _scanHistoryEntryDao;
      }
    }
  }

  @Override
  public ProductHistoryEntryDao productHistoryEntryDao() {
    // Same lazy once-only construction as scanHistoryEntryDao, guarded by the same lock on this
    // instance.
    if (_productHistoryEntryDao != null) {
      return _productHistoryEntryDao;
    } else {
      synchronized(this) {
        if(_productHistoryEntryDao == null) {
          _productHistoryEntryDao = new ProductHistoryEntryDao_Impl(this);
        }
        return _productHistoryEntryDao;
      }
    }
  }

  @Override
  public DownloadedProductDao downloadedProductDao() {
    // Built once under the lock on this instance and then returned without locking.
    if (_downloadedProductDao != null) {
      return _downloadedProductDao;
    } else {
      synchronized(this) {
        if(_downloadedProductDao == null) {
          _downloadedProductDao = new DownloadedProductDao_Impl(this);
        }
        return _downloadedProductDao;
      }
    }
  }

  @Override
  public CliplisterCacheEntryDao cliplisterCacheEntryDao() {
    // Follows the same double-checked pattern, sharing the monitor on this instance with the other
    // accessors.
    if (_cliplisterCacheEntryDao != null) {
      return _cliplisterCacheEntryDao;
    } else {
      synchronized(this) {
        if(_cliplisterCacheEntryDao == null) {
          _cliplisterCacheEntryDao = new CliplisterCacheEntryDao_Impl(this);
        }
        return _cliplisterCacheEntryDao;
      }
    }
  }
}
