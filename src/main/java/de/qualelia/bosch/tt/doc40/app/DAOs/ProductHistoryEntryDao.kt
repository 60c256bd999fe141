/*
 * Room DAO for the product view history table. The LiveData list is newest first, getEntryBySku
 * finds an existing row so callers can update it instead of inserting a duplicate, and trim caps
 * the table size.
 */
package de.qualelia.bosch.tt.doc40.app.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity

@Dao
    interface ProductHistoryEntryDao {


        @Query("SELECT * FROM history ORDER BY timestamp DESC")
        fun getAllProductHistoryEntries(): LiveData<List<ProductHistoryEntity>>

        @Query("SELECT * FROM history WHERE sku = :sku")
        suspend fun getEntryBySku(sku: String): ProductHistoryEntity?

        @Insert
        suspend fun insert(entry: ProductHistoryEntity)

        @Update
        suspend fun update(entry: ProductHistoryEntity)

        @Delete
        suspend fun delete(entry: ProductHistoryEntity)

        @Query("DELETE FROM history")
        suspend fun deleteAllProductHistoryEntries()

        /**
         * Keeps the Config.maxHistoryCount newest rows by timestamp. With a limit of 50 and 53
         * rows, the 3 oldest are deleted. The value is compiled into the annotation string, so it
         * must be a constant, and changing it needs a rebuild.
         */
        @Query("DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY timestamp DESC LIMIT ${Config.maxHistoryCount})")
        suspend fun trim()
}
