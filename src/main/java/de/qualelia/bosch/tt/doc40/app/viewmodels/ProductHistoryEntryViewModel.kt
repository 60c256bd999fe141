/*
 * Exposes product history entries as an observable list and forwards inserts, updates and
 * deletions to the repository in coroutines that end with the view model. The position lookups
 * read the list's current value.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity
import de.qualelia.bosch.tt.doc40.app.repositories.ProductHistoryEntryRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductHistoryEntryViewModel (application: Application) : AndroidViewModel(application) {

    private val repository : ProductHistoryEntryRepository = ProductHistoryEntryRepository(application)
    val allEntries: LiveData<List<ProductHistoryEntity>> = repository.getAllEntries()

    /**
     * Returns the launched Job at once, before the repository finishes the write.
     */
    fun insert(entry: ProductHistoryEntity) = viewModelScope.launch {
        repository.insert(entry)
    }

    fun update(entry: ProductHistoryEntity) = viewModelScope.launch {
        repository.update(entry)
    }

    fun delete(entry: ProductHistoryEntity) = viewModelScope.launch {
        repository.delete(entry)
    }

    fun deleteAllEntries() = viewModelScope.launch {
        repository.deleteAllEntries()
    }

    fun getProductSku(position: Int): String {
        // Throws if the list has not been delivered yet or the position is out of range.
        val product = allEntries.value!![position]
        return product.sku
    }

    fun getNavigationTitle(position: Int): String {
        val product = allEntries.value!![position]
        return product.productType
    }

}
