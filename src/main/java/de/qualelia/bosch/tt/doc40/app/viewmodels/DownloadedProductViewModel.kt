/*
 * Lets screens read and change stored download entries through DownloadedProductRepository. Writes
 * run in coroutines tied to the view model's lifetime. Position lookups read the latest list held
 * in allDownloads, and SKU lookups block until the repository answers.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DownloadedProductViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = DownloadedProductRepository(application)

    val allDownloads: LiveData<List<DownloadedProductEntity>> = repository.getAllEntries()

    /**
     * Each write returns the launched Job without waiting, so a caller that needs the change
     * finished must join it.
     */
    fun insert(entry: DownloadedProductEntity) = viewModelScope.launch {
        repository.insert(entry)
    }

    fun update(entry: DownloadedProductEntity) = viewModelScope.launch {
        repository.update(entry)
    }

    fun delete(entry: DownloadedProductEntity) = viewModelScope.launch {
        repository.delete(entry)
    }

    fun deleteAllEntries() = viewModelScope.launch {
        repository.deleteAllEntries()
    }

    fun getSkuByPos(position: Int): String? {
        // Null while allDownloads holds no value yet; a position outside the current list throws
        // IndexOutOfBoundsException from get.
        return allDownloads.value?.get(position)?.sku;
    }

    fun getEntryByPos(position: Int): DownloadedProductEntity? {
        return allDownloads.value?.get(position);
    }

    // Blocks the calling thread until the repository lookup has finished
    fun getEntryBySku(sku: String): DownloadedProductEntity? = runBlocking {
        repository.getEntryBySku(sku)
    }

    fun deleteBySku(sku: String?) {
        if (sku == null) {
            return
        }
        // The lookup blocks this thread, then delete only schedules the removal and returns before
        // it runs.
        getEntryBySku(sku)?.let {
            delete(it)
        }
    }

    fun deleteByPos(position: Int) {
        getEntryByPos(position)?.let {
            delete(it)
        }
    }

    fun deleteAllEntriesWithAssets() {
        // Assets are cleared by a plain call on the calling thread before the entry deletion is
        // launched.
        repository.deleteAllAssets()
        deleteAllEntries()
    }

    fun deleteEntryWithAssets(sku: String?) = viewModelScope.launch {
        // A null sku still reaches deleteAssets, and deleteBySku then returns without removing an
        // entry.
        repository.deleteAssets(sku)
        deleteBySku(sku)
    }
}
