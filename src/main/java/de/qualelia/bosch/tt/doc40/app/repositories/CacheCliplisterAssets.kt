/*
 * Fills the Cliplister cache for one video, using the video's string form as the request key. A
 * fetch happens only when the cache has no entry for that key and the network check passes.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.content.Context

import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterCacheManager
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterManager
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsVideo

suspend fun cacheCliplisterAssets(video: ProductDetailsVideo, context: Context) {
    val entry = video.video.toString()
    val assetEntry = CliplisterCacheManager.getCliplisterCacheEntryFromRequestKey(context, entry)
    if (assetEntry == null && Util.isNetworkAvailable(context)) {
        val result = CliplisterManager.getInstance().getAssetsForRequestKey(entry)
        // A null fetch result is not saved, so a later call for the same key tries the fetch
        // again.
        if (result != null) {
            CliplisterCacheManager.saveCliplisterListResultForRequestKey(context, entry, result)
        }
    }
}
