/*
 * Reports whether a nullable product's categories, searched once per requested asset type, hold an
 * asset with the given id.
 */
package de.qualelia.bosch.tt.doc40.app.extensions

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetails

fun ProductDetails?.findProductAssetForId(id: Long, types: Set<Int>): Boolean {
    if (this == null) return false
    // An empty type set or a null product gives false; the first match stops all searching.
    for (type in types) {
        this.categories.forEach {
            if (it.findAssetForId(id, type)) {
                return true
            }
        }
    }
    return false
}
