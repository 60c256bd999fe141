/*
 * Persists ScanHistoryEntity rows in scan_history through the RoomDatabase passed in. It has
 * insert, delete-by-id and update-by-id adapters, a shared delete-all statement and a trim
 * statement that keeps only the newest Config.maxHistoryCount rows. Each write runs in its own
 * transaction through CoroutinesRoom, and scantime is converted to and from the integer timestamp
 * column by DateConverter. The only read is LiveData that the invalidation tracker re-queries
 * whenever scan_history changes. Inserting never trims, so callers control when the cap is
 * applied.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs;

import android.database.Cursor;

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

import de.qualelia.bosch.tt.doc40.app.Config;
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity;
import de.qualelia.bosch.tt.doc40.app.helpers.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over scan_history; scantime is stored in the timestamp column as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanHistoryEntryDao_Impl implements ScanHistoryEntryDao {
  // All adapters and statements below are bound to this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScanHistoryEntity> __insertionAdapterOfScanHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<ScanHistoryEntity> __deletionAdapterOfScanHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<ScanHistoryEntity> __updateAdapterOfScanHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllScanHistoryEntries;

  private final SharedSQLiteStatement __preparedStmtOfTrim;

  public ScanHistoryEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanHistoryEntity = new EntityInsertionAdapter<ScanHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // id is the last column, and nullif(?, 0) turns an id of 0 into NULL so SQLite picks the
        // next AUTOINCREMENT key; a duplicate nonzero id makes OR ABORT fail the insert.
        return "INSERT OR ABORT INTO `scan_history` (`title`,`barcode`,`timestamp`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanHistoryEntity value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcode());
        }
        final Long _tmp;
        // scantime becomes a Long through DateConverter.fromDate; a null result is bound as NULL.
        _tmp = DateConverter.fromDate(value.getScantime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfScanHistoryEntity = new EntityDeletionOrUpdateAdapter<ScanHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `scan_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanHistoryEntity value) {
        // Deletion uses only the id; title, barcode and scantime are ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScanHistoryEntity = new EntityDeletionOrUpdateAdapter<ScanHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 (SET id) and parameter 5 (WHERE id) both receive the entity's id, so the row
        // keeps its key, and an unknown id updates nothing.
        return "UPDATE OR ABORT `scan_history` SET `title` = ?,`barcode` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanHistoryEntity value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcode());
        }
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.getScantime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllScanHistoryEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scan_history";
        return _query;
      }
    };
    // The trim SQL text is assembled when the statement is compiled, using Config.maxHistoryCount
    // as it stands then.
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row outside the Config.maxHistoryCount newest by timestamp. For example,
        // with a limit of 2 and scans at 5, 8 and 9, only the row at 5 is deleted.
        final String _query = "DELETE FROM scan_history WHERE id NOT IN (SELECT id FROM scan_history ORDER BY timestamp DESC LIMIT " + Config.maxHistoryCount + ")";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ScanHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The commit happens only if the insert succeeds; on an exception endTransaction rolls
          // back and the exception reaches the caller.
          __insertionAdapterOfScanHistoryEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ScanHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfScanHistoryEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ScanHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfScanHistoryEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllScanHistoryEntries(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released after it in finally, so the shared
        // statement is always returned.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScanHistoryEntries.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllScanHistoryEntries.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object trim(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, transaction and release order as the delete-all path; a failed trim rolls
        // back and deletes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrim.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfTrim.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<ScanHistoryEntity>> getAllScanHistoryEntries() {
    // Newest scans first, ordered by the timestamp column that stores scantime.
    final String _sql = "SELECT * FROM scan_history ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the Callable whenever scan_history is invalidated while observed; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"scan_history"}, false, new Callable<List<ScanHistoryEntity>>() {
      @Override
      public List<ScanHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run before the loop rather than once per row, and
          // a missing column throws before any row is read.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfScantime = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<ScanHistoryEntity> _result = new ArrayList<ScanHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanHistoryEntity _item;
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            final Date _tmpScantime;
            final Long _tmp;
            // A NULL timestamp reaches DateConverter.toDate as null instead of being read as 0.
            if (_cursor.isNull(_cursorIndexOfScantime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfScantime);
            }
            _tmpScantime = DateConverter.toDate(_tmp);
            // title, barcode and scantime go through the constructor; id is set afterwards with
            // setId.
            _item = new ScanHistoryEntity(_tmpTitle,_tmpBarcode,_tmpScantime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object is kept for later invalidations.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is reused by every re-run, so it is released only when the Callable is
        // finalized.
        _statement.release();
      }
    });
  }

  // This DAO declares no required type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
