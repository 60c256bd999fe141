/*
 * Reads navigation products from the shared NavigationRepository instance, either as LiveData for
 * a category or a search term, or as single fields of the product at a list position.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory
import de.qualelia.bosch.tt.doc40.ws.model.NavigationProduct

class NavigationProductViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = NavigationRepository.getInstance()

    fun getProducts(category: NavigationCategory): LiveData<List<NavigationProduct>> {
        return repository.getProducts(category)
    }

    fun getProductSku(category: NavigationCategory, position: Int): String? {
        // Calls getProducts again and reads its current value, so the result is null until that
        // LiveData holds a list; an out-of-range position throws.
        return getProducts(category).value?.get(position)?.sku
    }

    fun getNavigationTitle(category: NavigationCategory, position: Int): String? {
        return getProducts(category).value?.get(position)?.navigationTitle
    }

    fun findProductsForSearchterm(searchterm: String): LiveData<List<NavigationProduct?>> {
        return repository.findProductsForSearchterm(searchterm)
    }
}
