/*
 * Gives callers one place to read and change product history entries held in the app database. The
 * DAO comes from the shared database instance, and the list query is run once at construction.
 * Every later read returns that same LiveData object, and writes are suspend functions, so callers
 * run them from a coroutine.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.app.Application

import androidx.lifecycle.LiveData

import de.qualelia.bosch.tt.doc40.app.DAOs.ProductHistoryEntryDao
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity

class ProductHistoryEntryRepository(application: Application) {
    private val productHistoryEntryDao: ProductHistoryEntryDao
    private val allEntries: LiveData<List<ProductHistoryEntity>>

    init {
        val db = Doc40Database.getInstance(application)
        this.productHistoryEntryDao = db.productHistoryEntryDao()
        // Fetched once here, so every caller of getAllEntries shares one LiveData instead of
        // starting a new query.
        this.allEntries = this.productHistoryEntryDao.getAllProductHistoryEntries()
    }

    fun getAllEntries(): LiveData<List<ProductHistoryEntity>> {
        return allEntries
    }

    /**
     * The write operations pass the entry straight to the DAO.
     */
    suspend fun insert(entry: ProductHistoryEntity) {
        productHistoryEntryDao.insert(entry)
    }

    suspend fun update(entry: ProductHistoryEntity) {
        productHistoryEntryDao.update(entry)
    }

    suspend fun delete(entry: ProductHistoryEntity) {
        productHistoryEntryDao.delete(entry)
    }

    suspend fun deleteAllEntries() {
        productHistoryEntryDao.deleteAllProductHistoryEntries()
    }
}
