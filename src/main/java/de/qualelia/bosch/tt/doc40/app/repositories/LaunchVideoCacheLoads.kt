/*
 * Starts one child coroutine per video of the category, each caching that video's assets; the
 * function returns without waiting for them.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.content.Context

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchVideoCacheLoads(category: ProductDetailsCategory, context: Context) {
    for (video in category.videos) {
        launch {
            cacheCliplisterAssets(video, context)
        }
    }
}
