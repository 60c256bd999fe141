/*
 * Exposes the navigation category tree from the shared NavigationRepository instance as LiveData
 * lists.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory

class NavigationCategoryViewModel : ViewModel() {
    private val repository = NavigationRepository.getInstance()

    private val allCategories: LiveData<List<NavigationCategory>> = repository.getAllCategories()

    fun hasProducts(category: NavigationCategory?): Boolean {
        // The parameter is nullable only in its type: a null category throws NullPointerException
        // at the !! before the repository is called.
        return repository.hasProducts(category!!);
    }

    fun getCategories(navCategory: NavigationCategory?): LiveData<List<NavigationCategory>> {
        // A given category yields that category's list from the repository, and null falls back to
        // the full list from getAllCategories.
        if(navCategory != null) {
            return repository.getCategories(navCategory)
        }
        return repository.getAllCategories();
    }

}
