/*
 * Reads and writes rows of the download_history table as DownloadedProductEntity objects through
 * the RoomDatabase given to the constructor. The constructor prepares three adapters (insert,
 * delete by id, update by id) and one reusable delete-all statement. Each suspend method wraps one
 * of these in a write transaction run by CoroutinesRoom. The read methods run SELECTs whose rows
 * all pass through __entityCursorConverter. getLiveEntries instead returns LiveData that the
 * invalidation tracker re-queries whenever download_history changes, so writes made through this
 * DAO reach its observers without extra calls.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over download_history; tsDownloaded is stored in the timestamp_created column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadedProductDao_Impl implements DownloadedProductDao {
  // Every adapter and statement below is bound to this database, and each write method opens its
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadedProductEntity> __insertionAdapterOfDownloadedProductEntity;

  private final EntityDeletionOrUpdateAdapter<DownloadedProductEntity> __deletionAdapterOfDownloadedProductEntity;

  private final EntityDeletionOrUpdateAdapter<DownloadedProductEntity> __updateAdapterOfDownloadedProductEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDownloadedProductEntries;

  public DownloadedProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds entity fields to positions 1 to 5 in the column order of the INSERT text, so the order
    // of the bind calls must follow that column list.
    this.__insertionAdapterOfDownloadedProductEntity = new EntityInsertionAdapter<DownloadedProductEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        // For example, a new entity with id 0 gets a fresh key, while id 7 is stored as 7, and OR
        // ABORT fails the insert if a row with id 7 already exists.
        return "INSERT OR ABORT INTO `download_history` (`sku`,`id`,`size`,`timestamp_created`,`videos`) VALUES (?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadedProductEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getSize());
        // tsDownloaded is written to timestamp_created, the column both list queries sort by.
        stmt.bindLong(4, value.getTsDownloaded());
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; __entityCursorConverter
        // reads any nonzero value back as true.
        _tmp = value.getVideos() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Matches rows on id alone, so the other fields of the passed entity play no part in which row
    // is deleted.
    this.__deletionAdapterOfDownloadedProductEntity = new EntityDeletionOrUpdateAdapter<DownloadedProductEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadedProductEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadedProductEntity = new EntityDeletionOrUpdateAdapter<DownloadedProductEntity>(__db) {
      @Override
      public String createQuery() {
        // The entity's id fills both the SET id parameter and the WHERE parameter, so the row
        // keeps its key; if no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `download_history` SET `sku` = ?,`id` = ?,`size` = ?,`timestamp_created` = ?,`videos` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadedProductEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getTsDownloaded());
        final int _tmp;
        _tmp = value.getVideos() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getId());
      }
    };
    // SharedSQLiteStatement compiles this delete-all SQL once and lends the same compiled
    // statement between acquire and release.
    this.__preparedStmtOfDeleteAllDownloadedProductEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_history";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final DownloadedProductEntity entry, Continuation<? super Unit> continuation) {
    // true asks CoroutinesRoom to run the Callable as a transactional write on Room's executor;
    // the Continuation resumes the caller when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert throws nothing, so endTransaction
        // in finally commits on success and rolls back on an exception, which then propagates to
        // the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDownloadedProductEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final DownloadedProductEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and runs the DELETE; an id with no matching row deletes
          // nothing and does not throw.
          __deletionAdapterOfDownloadedProductEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DownloadedProductEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same commit-or-rollback pattern as insert, applied to the id-keyed UPDATE.
          __updateAdapterOfDownloadedProductEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllDownloadedProductEntries(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDownloadedProductEntries.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllDownloadedProductEntries.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllDownloadedProductEntries(Continuation<? super List<DownloadedProductEntity>> continuation) {
    // Rows come back newest first because they are ordered by timestamp_created descending.
    final String _sql = "SELECT * FROM download_history ORDER BY timestamp_created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadedProductEntity>>() {
      @Override
      public List<DownloadedProductEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table yields an empty list, never null; getCount only pre-sizes the list.
          final List<DownloadedProductEntity> _result = new ArrayList<DownloadedProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // This query object serves a single run, so it is released in finally right after the
          // cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<DownloadedProductEntity>> getLiveEntries() {
    final String _sql = "SELECT * FROM download_history ORDER BY timestamp_created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable re-runs each time download_history is invalidated while the LiveData has
    // observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_history"}, false, new Callable<List<DownloadedProductEntity>>() {
      @Override
      public List<DownloadedProductEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadedProductEntity> _result = new ArrayList<DownloadedProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object stays bound for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same query object is reused by every re-run, so it is released only when this
        // Callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Object getEntryBySku(final String sku, Continuation<? super DownloadedProductEntity> continuation) {
    final String _sql = "SELECT * FROM download_history WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, and because "sku = NULL" is never true in SQL, the call then returns
    // null.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadedProductEntity>() {
      @Override
      public DownloadedProductEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DownloadedProductEntity _result;
          // Only the first matching row is converted; if several rows share a sku, which one is
          // returned depends on SQLite's scan order, and no match yields null.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Builds one entity from the cursor's current row, looking up every column index by name on each
  // call. It works for any SELECT * over download_history and throws IllegalArgumentException if a
  // column is missing.
  private DownloadedProductEntity __entityCursorConverter(Cursor cursor) {
    final DownloadedProductEntity _entity;
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
    final int _cursorIndexOfTsDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp_created");
    final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(cursor, "videos");
    final String _tmpSku;
    if (cursor.isNull(_cursorIndexOfSku)) {
      _tmpSku = null;
    } else {
      _tmpSku = cursor.getString(_cursorIndexOfSku);
    }
    // sku is the only constructor argument; id, size, tsDownloaded and videos are set through
    // setters afterwards.
    _entity = new DownloadedProductEntity(_tmpSku);
    final int _tmpId;
    _tmpId = cursor.getInt(_cursorIndexOfId);
    _entity.setId(_tmpId);
    final long _tmpSize;
    _tmpSize = cursor.getLong(_cursorIndexOfSize);
    _entity.setSize(_tmpSize);
    final long _tmpTsDownloaded;
    _tmpTsDownloaded = cursor.getLong(_cursorIndexOfTsDownloaded);
    _entity.setTsDownloaded(_tmpTsDownloaded);
    final boolean _tmpVideos;
    final int _tmp;
    _tmp = cursor.getInt(_cursorIndexOfVideos);
    _tmpVideos = _tmp != 0;
    _entity.setVideos(_tmpVideos);
    return _entity;
  }

  // Returns an empty list because none of this DAO's columns need a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
