/*
 * Room DAO for scan_history: a live list ordered newest first, single-row writes, full clearing
 * and trimming to a fixed size. It has no lookup method.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity

@Dao
    interface ScanHistoryEntryDao {

        @Query("SELECT * FROM scan_history ORDER BY timestamp DESC")
        fun getAllScanHistoryEntries(): LiveData<List<ScanHistoryEntity>>

        @Insert
        suspend fun insert(entry: ScanHistoryEntity)

        @Update
        suspend fun update(entry: ScanHistoryEntity)

        @Delete
        suspend fun delete(entry: ScanHistoryEntity)

        @Query("DELETE FROM scan_history")
        suspend fun deleteAllScanHistoryEntries()

        /**
         * Deletes every row outside the Config.maxHistoryCount newest by timestamp. Run it after
         * inserts to keep the table capped; rows that share a timestamp at the cut-off are kept or
         * dropped in no fixed order.
         */
        @Query("DELETE FROM scan_history WHERE id NOT IN (SELECT id FROM scan_history ORDER BY timestamp DESC LIMIT ${Config.maxHistoryCount})")
        suspend fun trim()

}
