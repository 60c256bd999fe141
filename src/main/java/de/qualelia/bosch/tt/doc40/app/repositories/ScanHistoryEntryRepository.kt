package de.qualelia.bosch.tt.doc40.app.repositories

import android.app.Application

import androidx.lifecycle.LiveData

import de.qualelia.bosch.tt.doc40.app.DAOs.ScanHistoryEntryDao
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity

/**
 * Repository for ScanHistoryEntries.
 */
class ScanHistoryEntryRepository(application: Application) {

    /**
     * LiveData reference to all entries.
     */
    val allEntries: LiveData<List<ScanHistoryEntity>>

    /**
     * Reference to the ScanHistoryEntryDao object.
     */
    private val scanHistoryEntryDao = Doc40Database.getInstance(application.applicationContext).scanHistoryEntryDao()

    /**
     * Property initializers and init blocks run in source order. This block must stay below the
     * scanHistoryEntryDao declaration, or it would read that property before it is assigned.
     */
    init {
        allEntries = scanHistoryEntryDao.getAllScanHistoryEntries()
    }

    /**
     * Insert an entry
     *
     * @param entry entry to insert
     */
    suspend fun insert(entry: ScanHistoryEntity) {
        scanHistoryEntryDao.insert(entry)
    }

    /**
     * Update an entry
     *
     * @param entry entry to update
     */
    suspend fun update(entry: ScanHistoryEntity) {
        scanHistoryEntryDao.update(entry)
    }

    /**
     * Delete an entry
     *
     * @param entry entry to delete
     */
    suspend fun delete(entry: ScanHistoryEntity) {
        scanHistoryEntryDao.delete(entry)
    }

    /**
     * Delete all entries
     */
    suspend fun deleteAllEntries() {
        scanHistoryEntryDao.deleteAllScanHistoryEntries()
    }
}
