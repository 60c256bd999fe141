/*
 * Exposes scan history from ScanHistoryEntryRepository as LiveData and runs each write as a
 * coroutine in viewModelScope, returning its Job.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import de.qualelia.bosch.tt.doc40.app.repositories.ScanHistoryEntryRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScanHistoryEntryViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ScanHistoryEntryRepository = ScanHistoryEntryRepository(application)
    val allEntries: LiveData<List<ScanHistoryEntity>> = repository.allEntries

    /**
     * Launched jobs are cancelled when the ViewModel is cleared; the returned Job lets callers
     * join or cancel the write.
     */
    fun insert(entry: ScanHistoryEntity): Job = viewModelScope.launch {
        repository.insert(entry)
    }

    fun update(entry: ScanHistoryEntity): Job = viewModelScope.launch {
        repository.update(entry)
    }

    fun delete(entry: ScanHistoryEntity): Job = viewModelScope.launch {
        repository.delete(entry)
    }

    fun deleteAllEntries(): Job = viewModelScope.launch {
        repository.deleteAllEntries()
    }

    /**
     * Returns null while the LiveData holds no list yet; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getBarcode(position: Int): String? {
        return allEntries.value?.get(position)?.barcode
    }
}
