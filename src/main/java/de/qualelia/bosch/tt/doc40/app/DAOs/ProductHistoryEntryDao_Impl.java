/*
 * Stores and reads ProductHistoryEntity rows in the history table through the RoomDatabase passed
 * in. The constructor builds insert, delete-by-id and update-by-id adapters and two shared
 * statements, one clearing the table and one trimming it to the newest Config.maxHistoryCount
 * rows. Each write runs inside a commit-or-rollback transaction on CoroutinesRoom. Reads map rows
 * through __entityCursorConverter, and last_used is carried as a Date that DateConverter maps to
 * and from the integer timestamp column. Inserting never trims, so the table can exceed the cap
 * until trim is called.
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

import de.qualelia.bosch.tt.doc40.app.Config;
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity;
import de.qualelia.bosch.tt.doc40.app.helpers.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over history; last_used is stored in the timestamp column as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductHistoryEntryDao_Impl implements ProductHistoryEntryDao {
  // Shared by all adapters and statements below; every write's transaction is opened on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductHistoryEntity> __insertionAdapterOfProductHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<ProductHistoryEntity> __deletionAdapterOfProductHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<ProductHistoryEntity> __updateAdapterOfProductHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProductHistoryEntries;

  private final SharedSQLiteStatement __preparedStmtOfTrim;

  public ProductHistoryEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductHistoryEntity = new EntityInsertionAdapter<ProductHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // id is bound fourth here, and nullif(?, 0) makes an id of 0 become NULL, so SQLite
        // assigns a fresh AUTOINCREMENT key; any nonzero id is inserted as given, and OR ABORT
        // fails on a duplicate.
        return "INSERT OR ABORT INTO `history` (`sku`,`productType`,`obj_id`,`id`,`timestamp`) VALUES (?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductHistoryEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductType());
        }
        stmt.bindLong(3, value.getObj_id());
        stmt.bindLong(4, value.getId());
        final Long _tmp;
        // last_used is converted by DateConverter.fromDate; whenever that returns null, the
        // timestamp parameter is bound as NULL.
        _tmp = DateConverter.fromDate(value.getLast_used());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfProductHistoryEntity = new EntityDeletionOrUpdateAdapter<ProductHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductHistoryEntity value) {
        // Deletion is keyed by id only; sku and the other fields are not consulted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProductHistoryEntity = new EntityDeletionOrUpdateAdapter<ProductHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixth parameter is the WHERE id, filled with the same id as the SET id, so the
        // update never moves a row to a different key.
        return "UPDATE OR ABORT `history` SET `sku` = ?,`productType` = ?,`obj_id` = ?,`id` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductHistoryEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductType());
        }
        stmt.bindLong(3, value.getObj_id());
        stmt.bindLong(4, value.getId());
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.getLast_used());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // Compiled once and shared between calls through acquire and release.
    this.__preparedStmtOfDeleteAllProductHistoryEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history";
        return _query;
      }
    };
    // The trim SQL text is assembled when this statement is first compiled, so it uses the value
    // Config.maxHistoryCount holds at that point.
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the Config.maxHistoryCount rows with the largest timestamp and deletes all others.
        // For example, with a limit of 3 and timestamps 10, 20, 30, 40 and 50, the rows at 10 and
        // 20 are removed. When timestamps tie at the cut-off, SQLite decides which rows stay.
        final String _query = "DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY timestamp DESC LIMIT " + Config.maxHistoryCount + ")";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ProductHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Adds a row but does not call trim, so the history can grow past the cap until trim
          // runs.
          __insertionAdapterOfProductHistoryEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ProductHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfProductHistoryEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ProductHistoryEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfProductHistoryEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllProductHistoryEntries(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired outside the transaction and released after endTransaction, so the shared
        // statement returns to the pool on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProductHistoryEntries.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllProductHistoryEntries.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object trim(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Runs the trim DELETE in its own transaction; if it throws, the rollback leaves every row
        // in place.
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
  public LiveData<List<ProductHistoryEntity>> getAllProductHistoryEntries() {
    // Newest entries first, ordered by the timestamp column that holds last_used.
    final String _sql = "SELECT * FROM history ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the history table, so inserts, updates, deletes and trims through this DAO all
    // trigger a re-query for active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"history"}, false, new Callable<List<ProductHistoryEntity>>() {
      @Override
      public List<ProductHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ProductHistoryEntity> _result = new ArrayList<ProductHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed per run, while the query object is kept for the next
          // invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is finalized, because every re-run reuses this query
        // object.
        _statement.release();
      }
    });
  }

  @Override
  public Object getEntryBySku(final String sku, Continuation<? super ProductHistoryEntity> continuation) {
    final String _sql = "SELECT * FROM history WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, which no equality test matches, so the result is then null.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Lets cancellation of the calling coroutine abort the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductHistoryEntity>() {
      @Override
      public ProductHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ProductHistoryEntity _result;
          // Only the first matching row is read; no match returns null to the caller.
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

  // Maps the current cursor row to an entity, resolving each column index by name every time and
  // throwing if a column is missing from the result set.
  private ProductHistoryEntity __entityCursorConverter(Cursor cursor) {
    final ProductHistoryEntity _entity;
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
    final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
    final int _cursorIndexOfObjId = CursorUtil.getColumnIndexOrThrow(cursor, "obj_id");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
    final String _tmpSku;
    if (cursor.isNull(_cursorIndexOfSku)) {
      _tmpSku = null;
    } else {
      _tmpSku = cursor.getString(_cursorIndexOfSku);
    }
    final String _tmpProductType;
    if (cursor.isNull(_cursorIndexOfProductType)) {
      _tmpProductType = null;
    } else {
      _tmpProductType = cursor.getString(_cursorIndexOfProductType);
    }
    final long _tmpObj_id;
    _tmpObj_id = cursor.getLong(_cursorIndexOfObjId);
    // sku, productType and obj_id go through the constructor; id and last_used are applied with
    // setters afterwards.
    _entity = new ProductHistoryEntity(_tmpSku,_tmpProductType,_tmpObj_id);
    final int _tmpId;
    _tmpId = cursor.getInt(_cursorIndexOfId);
    _entity.setId(_tmpId);
    final Date _tmpLast_used;
    final Long _tmp;
    // A NULL timestamp is passed to DateConverter.toDate as null rather than read as 0.
    if (cursor.isNull(_cursorIndexOfLastUsed)) {
      _tmp = null;
    } else {
      _tmp = cursor.getLong(_cursorIndexOfLastUsed);
    }
    _tmpLast_used = DateConverter.toDate(_tmp);
    _entity.setLast_used(_tmpLast_used);
    return _entity;
  }

  // No type converters are listed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
