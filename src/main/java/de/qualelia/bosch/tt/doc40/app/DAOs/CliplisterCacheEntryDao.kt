/*
 * Room DAO for the cliplister_cache table. It offers a live list sorted newest first, lookup by
 * request key, single-row writes and two bulk cleanups. invalidate drops rows with a null trim_id.
 * trim keeps only the Config.maxHistoryCount newest rows that have a trim_id, so it also removes
 * every null-trim_id row.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity

@Dao
interface CliplisterCacheEntryDao {

    @Query("SELECT * FROM cliplister_cache ORDER BY timestamp DESC")
    fun getAllCliplisterCacheEntries(): LiveData<List<CliplisterCacheEntity>>

    /**
     * Returns null when no row has this request key.
     */
    @Query("SELECT * FROM cliplister_cache WHERE request_key = :requestKey")
    suspend fun getEntryByRequestKey(requestKey: String): CliplisterCacheEntity?

    @Insert
    suspend fun insert(entry: CliplisterCacheEntity)

    @Update
    suspend fun update(entry: CliplisterCacheEntity)

    /**
     * Unlike most methods here, delete and deleteAllCliplisterCacheEntries are plain blocking
     * calls rather than suspend functions.
     */
    @Delete
    fun delete(entry: CliplisterCacheEntity)

    @Query("DELETE FROM cliplister_cache")
    fun deleteAllCliplisterCacheEntries()

    @Query("DELETE FROM cliplister_cache WHERE trim_id IS NULL")
    suspend fun invalidate()

    @Query("DELETE FROM cliplister_cache WHERE id NOT IN (SELECT id FROM cliplister_cache WHERE trim_id IS NOT NULL ORDER BY timestamp DESC LIMIT ${Config.maxHistoryCount})")
    suspend fun trim()

}
