package de.qualelia.bosch.tt.doc40.app.helpers

import de.qualelia.bosch.tt.doc40.ws.model.NavigationProduct

import java.io.Serializable

/**
 * A container to store a list of NavigationProduct in a single object (serializable)
 */
class ListOfNavigationProducts() : Serializable {
    /**
     * Serialization needs both NavigationProduct and the list to be Serializable.
     */
    var products : List<NavigationProduct>? = null
}
