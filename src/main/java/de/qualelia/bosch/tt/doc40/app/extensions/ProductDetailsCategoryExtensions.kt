package de.qualelia.bosch.tt.doc40.app.extensions

import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory

/**
 * VIDEO matches videos by their video field, PDF documents and GRAPHIC images by id; any other type
 * only searches subcategories.
 */
fun ProductDetailsCategory.findAssetForId(id: Long, type: Int): Boolean {
    when (type) {
        // videos
        ProductRepository.VIDEO -> {
            videos?.forEach {
                if (it.video != null && it.video == id) {
                    return true
                }
            }
        }
        // documents
        ProductRepository.PDF -> {
            documents?.forEach {
                if (it.id != null && it.id == id) {
                    return true
                }
            }
        }
        // images
        ProductRepository.GRAPHIC -> {
            images?.forEach {
                if (it.id != null && it.id == id) {
                    return true
                }
            }
        }
    }
    // Recurses depth-first into subcategories and stops at the first match, whether or not this
    // level's list matched.
    categories?.forEach {
        if (it.findAssetForId(id, type)) {
            return true
        }
    }
    return false
}
