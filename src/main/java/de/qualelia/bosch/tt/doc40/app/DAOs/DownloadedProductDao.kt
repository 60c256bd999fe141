/*
 * Room DAO for the download_history table, keyed in practice by product SKU. Repositories can read
 * it once through a suspend call or observe it through LiveData, and both views are ordered by
 * timestamp_created with the newest first. Lookups return null when nothing matches.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity

@Dao
interface DownloadedProductDao {

    @Query("SELECT * FROM download_history ORDER BY timestamp_created DESC")
    suspend fun getAllDownloadedProductEntries(): List<DownloadedProductEntity>

    /**
     * Runs the same query as the suspend method above, but Room re-emits the list whenever
     * download_history changes.
     */
    @Query("SELECT * FROM download_history ORDER BY timestamp_created DESC")
    fun getLiveEntries(): LiveData<List<DownloadedProductEntity>>

    /**
     * Returns null when the SKU has never been downloaded.
     */
    @Query("SELECT * FROM download_history WHERE sku = :sku")
    suspend fun getEntryBySku(sku: String): DownloadedProductEntity?

    @Insert
    suspend fun insert(entry: DownloadedProductEntity)

    @Update
    suspend fun update(entry: DownloadedProductEntity)

    @Delete
    suspend fun delete(entry: DownloadedProductEntity)

    @Query("DELETE FROM download_history")
    suspend fun deleteAllDownloadedProductEntries()

}
