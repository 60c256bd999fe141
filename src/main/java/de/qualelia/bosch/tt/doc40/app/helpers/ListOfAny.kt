package de.qualelia.bosch.tt.doc40.app.helpers

import java.io.Serializable

/**
 * A container to store different Java objects in one Serializable class
 */
class ListOfAny() : Serializable {
    /**
     * Serialization succeeds only if every element is itself Serializable.
     */
    var items : List<Any>? = null
}
