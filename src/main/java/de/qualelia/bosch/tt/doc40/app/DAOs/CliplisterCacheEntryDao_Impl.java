/*
 * Stores and reads rows of one cache table through Room, one statement per operation. Each write
 * runs in its own transaction. Insert, update, trim and invalidate suspend and run through
 * CoroutinesRoom.execute. Delete and deleteAll block the calling thread. Reads either observe the
 * whole table as LiveData, re-queried whenever the table changes, or look up one row by request
 * key. Shared statements are acquired from their pool before each use and released in a finally
 * block, so they return to the pool even when the statement throws.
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

import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CliplisterCacheEntryDao_Impl implements CliplisterCacheEntryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CliplisterCacheEntity> __insertionAdapterOfCliplisterCacheEntity;

  private final EntityDeletionOrUpdateAdapter<CliplisterCacheEntity> __deletionAdapterOfCliplisterCacheEntity;

  private final EntityDeletionOrUpdateAdapter<CliplisterCacheEntity> __updateAdapterOfCliplisterCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCliplisterCacheEntries;

  private final SharedSQLiteStatement __preparedStmtOfTrim;

  private final SharedSQLiteStatement __preparedStmtOfInvalidate;

  public CliplisterCacheEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCliplisterCacheEntity = new EntityInsertionAdapter<CliplisterCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL by nullif, so the database assigns the key instead of
        // storing 0. Any other id is written as given, and a clash aborts the statement with an
        // exception. The bind positions 1 to 11 in bind must follow this column order.
        return "INSERT OR ABORT INTO `cliplister_cache_table` (`requestKey`,`previewThumbLocation`,`streamURL`,`duration`,`id`,`uniqueId`,`created`,`lastChangeTimeStamp`,`desktopURL`,`desktopSize`,`previewThumbSize`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CliplisterCacheEntity value) {
        // Nullable string fields are bound as NULL when absent. The int and long fields go
        // straight through bindLong, so they are never NULL in the row.
        if (value.getRequestKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequestKey());
        }
        if (value.getPreviewThumbLocation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPreviewThumbLocation());
        }
        if (value.getStreamURL() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamURL());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getId());
        if (value.getUniqueId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUniqueId());
        }
        stmt.bindLong(7, value.getCreated());
        if (value.getLastChangeTimeStamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastChangeTimeStamp());
        }
        if (value.getDesktopURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDesktopURL());
        }
        stmt.bindLong(10, value.getDesktopSize());
        stmt.bindLong(11, value.getPreviewThumbSize());
      }
    };
    this.__deletionAdapterOfCliplisterCacheEntity = new EntityDeletionOrUpdateAdapter<CliplisterCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity play no part. An
        // id with no row deletes nothing.
        return "DELETE FROM `cliplister_cache_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CliplisterCacheEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCliplisterCacheEntity = new EntityDeletionOrUpdateAdapter<CliplisterCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the row is found by the entity's current
        // id. Position 5 sets id and position 12 selects the row, and both receive the same value.
        return "UPDATE OR ABORT `cliplister_cache_table` SET `requestKey` = ?,`previewThumbLocation` = ?,`streamURL` = ?,`duration` = ?,`id` = ?,`uniqueId` = ?,`created` = ?,`lastChangeTimeStamp` = ?,`desktopURL` = ?,`desktopSize` = ?,`previewThumbSize` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CliplisterCacheEntity value) {
        if (value.getRequestKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequestKey());
        }
        if (value.getPreviewThumbLocation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPreviewThumbLocation());
        }
        if (value.getStreamURL() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamURL());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getId());
        if (value.getUniqueId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUniqueId());
        }
        stmt.bindLong(7, value.getCreated());
        if (value.getLastChangeTimeStamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastChangeTimeStamp());
        }
        if (value.getDesktopURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDesktopURL());
        }
        stmt.bindLong(10, value.getDesktopSize());
        stmt.bindLong(11, value.getPreviewThumbSize());
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllCliplisterCacheEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cliplister_cache_table";
        return _query;
      }
    };
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The created column is divided by 1000 and compared with the current Unix time in seconds
        // minus 30 * 60, so rows older than 30 minutes are removed. Example: created 1000000000000
        // gives 1000000000; with now at 1000002000 the cutoff is 1000000200, so the row is
        // deleted.
        final String _query = "DELETE FROM cliplister_cache_table WHERE created/1000 < round(strftime('%s','now') - 30 * 60)";
        return _query;
      }
    };
    this.__preparedStmtOfInvalidate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same 30-minute cutoff as trim, but keeps the row and only clears streamURL and
        // uniqueId. If trim runs first, this finds no matching rows.
        final String _query = "update cliplister_cache_table set streamURL = NULL, uniqueId = NULL WHERE created/1000 < round(strftime('%s','now') - 30 * 60)";
        return _query;
      }
    };
  }

  // Suspends until the insert commits. An insert conflict on the key throws out of the
  // transaction, and nothing is committed.
  @Override
  public Object insert(final CliplisterCacheEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCliplisterCacheEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final CliplisterCacheEntity entry) {
    // Throws if the thread is inside a suspending Room transaction, where blocking here could
    // stall it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCliplisterCacheEntity.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // An entity whose id matches no row changes nothing and raises no error.
  @Override
  public Object update(final CliplisterCacheEntity entry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfCliplisterCacheEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void deleteAllCliplisterCacheEntries() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released only after the
    // transaction ends, including on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCliplisterCacheEntries.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCliplisterCacheEntries.release(_stmt);
    }
  }

  @Override
  public Object trim(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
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
  public Object invalidate(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfInvalidate.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfInvalidate.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<CliplisterCacheEntity>> getAllCliplisterCacheEntries() {
    final String _sql = "SELECT * FROM cliplister_cache_table";
    // This one query object is reused every time the LiveData re-runs. It is released only when
    // the callable is finalized, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs whenever the cache table is reported changed. An empty table yields an
    // empty list, not null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cliplister_cache_table"}, false, new Callable<List<CliplisterCacheEntity>>() {
      @Override
      public List<CliplisterCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestKey = CursorUtil.getColumnIndexOrThrow(_cursor, "requestKey");
          final int _cursorIndexOfPreviewThumbLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "previewThumbLocation");
          final int _cursorIndexOfStreamURL = CursorUtil.getColumnIndexOrThrow(_cursor, "streamURL");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfLastChangeTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChangeTimeStamp");
          final int _cursorIndexOfDesktopURL = CursorUtil.getColumnIndexOrThrow(_cursor, "desktopURL");
          final int _cursorIndexOfDesktopSize = CursorUtil.getColumnIndexOrThrow(_cursor, "desktopSize");
          final int _cursorIndexOfPreviewThumbSize = CursorUtil.getColumnIndexOrThrow(_cursor, "previewThumbSize");
          // The list is presized to the cursor's row count.
          final List<CliplisterCacheEntity> _result = new ArrayList<CliplisterCacheEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CliplisterCacheEntity _item;
            final String _tmpRequestKey;
            if (_cursor.isNull(_cursorIndexOfRequestKey)) {
              _tmpRequestKey = null;
            } else {
              _tmpRequestKey = _cursor.getString(_cursorIndexOfRequestKey);
            }
            final String _tmpPreviewThumbLocation;
            if (_cursor.isNull(_cursorIndexOfPreviewThumbLocation)) {
              _tmpPreviewThumbLocation = null;
            } else {
              _tmpPreviewThumbLocation = _cursor.getString(_cursorIndexOfPreviewThumbLocation);
            }
            final String _tmpStreamURL;
            if (_cursor.isNull(_cursorIndexOfStreamURL)) {
              _tmpStreamURL = null;
            } else {
              _tmpStreamURL = _cursor.getString(_cursorIndexOfStreamURL);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // The constructor takes only the first four columns. The remaining fields are filled
            // through setters, so a new column needs a matching setter call here.
            _item = new CliplisterCacheEntity(_tmpRequestKey,_tmpPreviewThumbLocation,_tmpStreamURL,_tmpDuration);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            _item.setUniqueId(_tmpUniqueId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpLastChangeTimeStamp;
            if (_cursor.isNull(_cursorIndexOfLastChangeTimeStamp)) {
              _tmpLastChangeTimeStamp = null;
            } else {
              _tmpLastChangeTimeStamp = _cursor.getString(_cursorIndexOfLastChangeTimeStamp);
            }
            _item.setLastChangeTimeStamp(_tmpLastChangeTimeStamp);
            final String _tmpDesktopURL;
            if (_cursor.isNull(_cursorIndexOfDesktopURL)) {
              _tmpDesktopURL = null;
            } else {
              _tmpDesktopURL = _cursor.getString(_cursorIndexOfDesktopURL);
            }
            _item.setDesktopURL(_tmpDesktopURL);
            final int _tmpDesktopSize;
            _tmpDesktopSize = _cursor.getInt(_cursorIndexOfDesktopSize);
            _item.setDesktopSize(_tmpDesktopSize);
            final int _tmpPreviewThumbSize;
            _tmpPreviewThumbSize = _cursor.getInt(_cursorIndexOfPreviewThumbSize);
            _item.setPreviewThumbSize(_tmpPreviewThumbSize);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getEntryByRequestKey(final String requestKey, Continuation<? super CliplisterCacheEntity> continuation) {
    // A null key binds NULL, and since requestKey = NULL is never true in SQL, no row matches and
    // the result is null.
    final String _sql = "SELECT * from cliplister_cache_table WHERE requestKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestKey);
    }
    // The cancellation signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CliplisterCacheEntity>() {
      @Override
      public CliplisterCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestKey = CursorUtil.getColumnIndexOrThrow(_cursor, "requestKey");
          final int _cursorIndexOfPreviewThumbLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "previewThumbLocation");
          final int _cursorIndexOfStreamURL = CursorUtil.getColumnIndexOrThrow(_cursor, "streamURL");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfLastChangeTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChangeTimeStamp");
          final int _cursorIndexOfDesktopURL = CursorUtil.getColumnIndexOrThrow(_cursor, "desktopURL");
          final int _cursorIndexOfDesktopSize = CursorUtil.getColumnIndexOrThrow(_cursor, "desktopSize");
          final int _cursorIndexOfPreviewThumbSize = CursorUtil.getColumnIndexOrThrow(_cursor, "previewThumbSize");
          final CliplisterCacheEntity _result;
          // Only the first row is read. With duplicate keys and no ORDER BY, which row comes back
          // is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpRequestKey;
            if (_cursor.isNull(_cursorIndexOfRequestKey)) {
              _tmpRequestKey = null;
            } else {
              _tmpRequestKey = _cursor.getString(_cursorIndexOfRequestKey);
            }
            final String _tmpPreviewThumbLocation;
            if (_cursor.isNull(_cursorIndexOfPreviewThumbLocation)) {
              _tmpPreviewThumbLocation = null;
            } else {
              _tmpPreviewThumbLocation = _cursor.getString(_cursorIndexOfPreviewThumbLocation);
            }
            final String _tmpStreamURL;
            if (_cursor.isNull(_cursorIndexOfStreamURL)) {
              _tmpStreamURL = null;
            } else {
              _tmpStreamURL = _cursor.getString(_cursorIndexOfStreamURL);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result = new CliplisterCacheEntity(_tmpRequestKey,_tmpPreviewThumbLocation,_tmpStreamURL,_tmpDuration);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            _result.setUniqueId(_tmpUniqueId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _result.setCreated(_tmpCreated);
            final String _tmpLastChangeTimeStamp;
            if (_cursor.isNull(_cursorIndexOfLastChangeTimeStamp)) {
              _tmpLastChangeTimeStamp = null;
            } else {
              _tmpLastChangeTimeStamp = _cursor.getString(_cursorIndexOfLastChangeTimeStamp);
            }
            _result.setLastChangeTimeStamp(_tmpLastChangeTimeStamp);
            final String _tmpDesktopURL;
            if (_cursor.isNull(_cursorIndexOfDesktopURL)) {
              _tmpDesktopURL = null;
            } else {
              _tmpDesktopURL = _cursor.getString(_cursorIndexOfDesktopURL);
            }
            _result.setDesktopURL(_tmpDesktopURL);
            final int _tmpDesktopSize;
            _tmpDesktopSize = _cursor.getInt(_cursorIndexOfDesktopSize);
            _result.setDesktopSize(_tmpDesktopSize);
            final int _tmpPreviewThumbSize;
            _tmpPreviewThumbSize = _cursor.getInt(_cursorIndexOfPreviewThumbSize);
            _result.setPreviewThumbSize(_tmpPreviewThumbSize);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData query, this statement is used once and released right after the
          // cursor closes.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports that no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
