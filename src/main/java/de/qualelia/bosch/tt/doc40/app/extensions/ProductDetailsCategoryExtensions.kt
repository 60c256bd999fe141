package de.qualelia.bosch.tt.doc40.app.extensions

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory

/**
 * Type 2 matches videos by their video field, 3 documents and 4 images by id; any other type only
 * searches subcategories.
 */
fun ProductDetailsCategory.findAssetForId(id: Long, type: Int): Boolean {
    when (type) {
        // videos
        2 -> {
            videos?.forEach {
                if (it.video != null && it.video == id) {
                    return true
                }
            }
        }
        // documents
        3 -> {
            documents?.forEach {
                if (it.id != null && it.id == id) {
                    return true
                }
            }
        }
        // images
        4 -> {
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
