/*
 * Bundles a video with its cache entity for Java serialization; the list result is transient, so
 * it is null after deserialization.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsVideo
import java.io.Serializable

class ProductDetailsCliplisterVideo: Serializable {
    var video: ProductDetailsVideo? = null
    @Transient var cliplisterListResult: CliplisterListResult? = null
    var cache: CliplisterCacheEntity? = null
}
