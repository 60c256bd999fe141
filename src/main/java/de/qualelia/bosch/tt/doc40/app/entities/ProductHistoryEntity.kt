package de.qualelia.bosch.tt.doc40.app.entities

import java.util.Calendar
import java.util.Date

/**
 * This class represents one product entry of the product usage history.
 * It is identified by its sku and keeps the time it was last used.
 */
class ProductHistoryEntity(
        /**
         * The article number of the product that is referenced
         */
        val sku: String,

        /**
         * The product type of this product
         */
        val productType: String,

        /**
         * The portal object id of the product.
         */
        val obj_id: Long

       )
{
    /// The database id
    var id: Int = 0

    /// The last time this product has been used.
    var last_used: Date = Calendar.getInstance().time

}
