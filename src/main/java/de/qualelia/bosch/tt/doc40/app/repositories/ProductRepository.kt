/*
 * Loads product details from stored JSON, keeps the most recently loaded product in memory, and
 * works over that product's category tree. The tree is used to search assets by type, estimate
 * download sizes, download files with progress callbacks, and delete files that no other
 * downloaded product still uses. Most public entry points read the cached product through pd!!, so
 * getProductDetails, getLiveProductDetails, deleteVideos or deleteAssets must run first to fill
 * it. Size estimates and downloads walk the same tree in the same order, so the counts they report
 * line up with the progress callbacks that a full download produces.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterCacheManager
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterManager
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.extensions.findProductAssetForId
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetails
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductRepository {

    /**
     * Callbacks for a download run, always invoked on Dispatchers.Main; progress fires once per
     * counted item, error only from a failed video lookup, finished only when the run was not
     * cancelled.
     */
    interface DownloadProgressListener {
        fun callbackDownloadProgress()
        fun callbackDownloadFinished()
        fun callbackError()
    }

    /**
     * The SKU and parsed details last loaded through loadProduct. getProduct reads this pair but
     * never writes it, so parsing another product for a lookup leaves the current one untouched.
     */
    private var mCurrentSKU: String? = null
    private var pd: ProductDetails? = null

    /**
     * Returns the cached details when the SKU matches the current one; otherwise parses the stored
     * JSON on every call. An empty string or a Gson parse error gives null, with the error only
     * printed.
     */
    fun getProduct(sku: String): ProductDetails? {
        if (sku == mCurrentSKU) return pd

        val json = Doc40DownloadManager.loadProductJson(sku)
        if (json == "") return null
        val gson = Gson()
        var details: ProductDetails? = null

        try {
            details = gson.fromJson(json, ProductDetails::class.java)
        }
        catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return details
    }

    /**
     * setValue on LiveData must run on the main thread, so this and getLiveProductDetails must be
     * called there; the load and parse also happen synchronously on that thread.
     */
    private fun loadliveDataProduct(sku: String): MutableLiveData<ProductDetails?> {
        val liveDataProductDetails = MutableLiveData<ProductDetails?>()
        liveDataProductDetails.value = loadProduct(sku)
        return liveDataProductDetails
    }

    /**
     * mCurrentSKU is set even when the result is null, so a later call with the same SKU returns
     * the cached null instead of retrying the parse.
     */
    private fun loadProduct(sku: String) : ProductDetails? {
        pd = getProduct(sku)
        mCurrentSKU = sku
        return pd
    }

    fun getLiveProductDetails(sku:String): LiveData<ProductDetails?> {
        return loadliveDataProduct(sku)
    }

    fun getProductDetails(sku:String) : ProductDetails? {
        return loadProduct(sku)
    }

    /**
     * Results are grouped by type in the iteration order of types, then by category order. For
     * example, types {PDF, VIDEO} gives all matching documents first, then all matching videos.
     * Throws if no product has been loaded yet.
     */
    fun findProductAssetsForSearchterm(searchterm: String, types: Set<Int>) : List<Any> {
        val assetList = ArrayList<Any>()
        for (asset in types) {
            for (cat in pd!!.categories) {
                val newList = findProductAssets(cat, searchterm, asset)
                if (newList.size > 0) assetList.addAll(newList)
            }
        }
        return assetList
    }

    /**
     * Case-insensitive substring match in the default locale, so an empty search term matches
     * every candidate of the type. Each branch checks only this category's own items or its direct
     * child categories, and the recursion at the end repeats the same check one level down, so
     * nothing is added twice.
     */
    private fun findProductAssets(cat: ProductDetailsCategory, searchterm: String, type: Int) : List<Any> {
        val assetList = ArrayList<Any>()
        val localeDefault = Locale.getDefault()
        val searchTerm = searchterm.toLowerCase(localeDefault)
        when (type) {
            // HTML hits are child categories with this template, a matching name and a non-null
            // blobHTML; the child itself is added, not the blob.
            HTML -> {
                if (cat.categories != null) {
                    for (childsCat in cat.categories) {
                        if (childsCat.template == "MPE_APP_DOC40_HTML") {
                            var strVal = childsCat.name
                            var strValLowerCase = strVal.toLowerCase(localeDefault)
                            if (strValLowerCase.contains(searchTerm) && childsCat.blobHTML != null) {
                                assetList.add(childsCat)

                            }
                        }
                    }
                }
            }
            // Each matching video is wrapped with no Cliplister result and no cache, so callers
            // must resolve those fields before use.
            VIDEO -> {
                if (cat.videos != null) {
                    for (video in cat.videos) {
                        val strVal = video.description
                        val strValLowerCase = strVal.toLowerCase(localeDefault)
                        if (strValLowerCase.contains(searchTerm)) {
                            val cliplisterVideo = ProductDetailsCliplisterVideo()
                            cliplisterVideo.video = video
                            cliplisterVideo.cliplisterListResult = null
                            cliplisterVideo.cache = null
                            assetList.add(cliplisterVideo)
                        }
                    }
                }
            }
            // A document whose otypeUkey is null skips the title check and is added whenever its
            // id is set. Keys with the "Z14_" prefix are never returned.
            PDF -> {
                if (cat.documents != null) {
                    for (document in cat.documents) {
                        var add = true
                        if (document.otypeUkey != null) {
                            if (document.otypeUkey.startsWith("Z14_")) continue
                            val strVal = document.title
                            val strValLowerCase = strVal.toLowerCase(localeDefault)
                            if (!strValLowerCase.contains(searchTerm))
                                add = false
                        }
                        if (document.id != null && add)
                            assetList.add(document)
                    }
                }
            }
            // A group category is added once if its name matches, or else on the first caption
            // whose description matches; the break stops a second caption from adding the same
            // category again.
            GRAPHIC -> {
                if (cat.categories != null) {
                    for (childCat in cat.categories) {
                        if (childCat.template == "MPE_APP_DOC40_PROD_INFO_OVERVIEW_GROUP") {
                            val strVal = childCat.name
                            val strValLowerCase = strVal.toLowerCase(localeDefault)
                            if (strValLowerCase.contains(searchTerm))
                                assetList.add(childCat)
                            else if (childCat.captions != null) {
                                for (caption in childCat.captions) {
                                    if (caption.description == null) continue
                                    val descriptionLowerCase = caption.description.toLowerCase(localeDefault)
                                    if (descriptionLowerCase.contains(searchTerm)) {
                                        assetList.add(childCat)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Recursion runs for every child regardless of type, so matches at any depth are found.
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                val newList = findProductAssets(childCat, searchterm, type)
                if (newList.size > 0) assetList.addAll(newList)
            }
        }
        return assetList
    }

    companion object {
        private var instance: ProductRepository? = null

        @Synchronized
        fun getInstance(): ProductRepository {
            if (instance == null) instance = ProductRepository()
            return instance!!
        }

        /**
         * Asset type codes accepted by findProductAssetsForSearchterm and passed as sets to
         * findProductAssetForId.
         */
        const val HTML = 1
        const val VIDEO = 2
        const val PDF = 3
        const val GRAPHIC = 4
    }

    /**
     * Sums the per-category results over the top-level categories of the current product; requires
     * it to be loaded.
     */
    fun getDownloadSizeWithoutVideos(): DownloadResult {
        // Calculate Download Size Without Videos
        var sumSize = 0L
        var count = 0
        for (cat in pd!!.categories) {
            val downloadSize = getDownloadSizeWithoutVideos(cat)
            sumSize += downloadSize.size
            count += downloadSize.count
        }
        return DownloadResult(sumSize, count)
    }

    /**
     * count matches the progress callbacks downloadAssets makes for the same tree: one per image,
     * one per HTML blob, and one per document that has a thumbnail. A document without a thumbnail
     * adds only bytes. Example: images of 100 and 200 bytes, a 50-byte blob and a 1000-byte PDF
     * with a thumbnail give 100+200+50+1000+8192 = 9542 bytes and count 4.
     */
    private fun getDownloadSizeWithoutVideos(cat: ProductDetailsCategory): DownloadResult {
        var sumSize = 0L
        var count = 0

        if (cat.images != null) {
            for (image in cat.images) {
                sumSize += image.byteSize
                count++
            }
        }
        if (cat.blobHTML != null) {
            sumSize += cat.blobHTML.byteSize
            count++
        }
        if (cat.documents != null) {
            for (pdf in cat.documents) {
                if (pdf.id != null) {
                    sumSize += pdf.byteSize
                    // PDF Thumbnail
                    if (pdf.hasThumbnail) {
                        sumSize += 8192 //Approx. 8KB
                        count++
                    }
                }
            }
        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                val downloadSize = getDownloadSizeWithoutVideos(childCat)
                sumSize += downloadSize.size
                count += downloadSize.count
            }
        }
        return DownloadResult(sumSize, count)
    }

    // Returns the download size of all videos including their preview thumbnails
    suspend fun getDownloadSizeForVideos(listener: DownloadProgressDialog.DownloadSizeListener?, context: Context): DownloadResult {

        var sumSize = 0L
        var count = 0

        for (cat in pd!!.categories) {
            val downloadSizeVideos =
                getDownloadSizeForVideos(listener, context, cat)
            sumSize += downloadSizeVideos.size
            count += downloadSizeVideos.count
        }
        return DownloadResult(sumSize, count)
    }

    /**
     * Fills the Cliplister cache for this category's videos, then sizes them from the cache. A
     * video with no cache entry afterwards, for example because its lookup returned null, adds
     * neither bytes nor count.
     */
    private suspend fun getDownloadSizeForVideos(listener: DownloadProgressDialog.DownloadSizeListener?, context: Context, cat: ProductDetailsCategory): DownloadResult {
        var sumSize = 0L
        var count = 0
        var dots = "..."

        // Launch Cliplister Request
        if (cat.videos != null) {
            // The lookups run on a separate IO scope so this coroutine can poll and refresh the
            // dialog in the meantime. That scope is not tied to the caller, so cancelling the
            // caller does not stop the lookups.
            val scope = CoroutineScope(Dispatchers.IO)

            val job = scope.launch {
                for (video in cat.videos) {
                    val videoRequestkey = "${video.video}"
                    val cliplisterResponse = CliplisterManager.getInstance().getAssetsForRequestKey(videoRequestkey)
                    if (cliplisterResponse != null)
                        CliplisterCacheManager.saveCliplisterListResultForRequestKey(context, videoRequestkey, cliplisterResponse)
                }
            }
            // Polls every 100 ms and, on every fifth tick, posts the totals of this call with a
            // dots string that cycles: "..." becomes "." at 500 ms, ".." at 1000 ms, "..." at 1500
            // ms, then "." again.
            var i = 0
            while (job.isActive) {
                delay(100L)
                i++
                if (listener != null && job.isActive && (i % 5) == 0) {                // Force GUI Update each 500ms
                    if (dots == "...") dots = "." else dots += "."
                    withContext(Dispatchers.Main) {
                        listener.callbackUpdateSize(DownloadResult(sumSize, count), dots)
                    }
                }
            }

            // Wait for Cliplister Request to finish
            job.join()

            // Now Cache should be filled with valid Icon and Video Links
            for (video in cat.videos) {
                // Sizes come from the cache entries written above: the desktop video plus its
                // preview thumbnail, counted as one item to match the one progress callback per
                // video in downloadVideos.
                val videoRequestkey = "${video.video}"
                val entry = CliplisterCacheManager.getCliplisterCacheEntryFromRequestKey(context, videoRequestkey)
                if (entry != null) {
                    sumSize += entry.desktopSize
                    // Video Thumbnail
                    sumSize += entry.previewThumbSize
                    count++
                }
            }

        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                val downloadSize = getDownloadSizeForVideos(listener, context, childCat)
                sumSize += downloadSize.size
                count += downloadSize.count
            }
        }
        return DownloadResult(sumSize, count)
    }

    /**
     * Returns at once if no product is loaded. Each category download is skipped once the scope is
     * cancelled, and the finished callback fires only if the scope is still active at the end.
     */
    suspend fun downloadWithoutVideos(scope: LifecycleCoroutineScope, listener: DownloadProgressListener, context: Context) {
        val prod = pd ?: return

        Doc40DownloadManager.loadProductJson(prod.sku)

        for (cat in prod.categories) {
            if (scope.isActive)
                downloadAssets(scope, listener, context, cat, prod.graphics ?: 0)
        }

        if (scope.isActive)
            withContext(Dispatchers.Main) { listener.callbackDownloadFinished() }
    }

    /**
     * Downloads all non-video assets first, then videos category by category, stopping at the
     * first category that reports failure. In that case no finished callback is sent, because
     * downloadVideos has already reported the error.
     */
    suspend fun downloadWithVideos(scope: LifecycleCoroutineScope, listener: DownloadProgressListener, context: Context) {
        for (cat in pd!!.categories) {
            if (scope.isActive)
                downloadAssets(scope, listener, context, cat, pd!!.graphics ?: 0)
        }

        var success = true
        for (cat in pd!!.categories) {
            if (!scope.isActive || !success) break
            success = downloadVideos(scope, listener, context, cat)
        }

        if (scope.isActive && success)
            withContext(Dispatchers.Main) { listener.callbackDownloadFinished() }
    }

    /**
     * Returns false only after reporting an error for a video whose Cliplister lookup returned
     * null; a cancelled scope skips work but still returns true.
     */
    suspend fun downloadVideos(scope: LifecycleCoroutineScope, listener: DownloadProgressListener, context: Context, cat: ProductDetailsCategory) : Boolean {
        if (cat.videos != null) {
            for (video in cat.videos) {
                val videoRequestkey = "${video.video}"
                val entry = CliplisterCacheManager.getCliplisterCacheEntryFromRequestKey(context, videoRequestkey)
                val desktopUrl: String?
                val thumbUrl: String?
                if (entry != null && entry.isUpToDate) {
                    desktopUrl = entry.desktopURL
                    thumbUrl = entry.previewThumbLocation
                } else {
                    val cliplisterResponse = CliplisterManager.getInstance().getAssetsForRequestKey(videoRequestkey)
                    if (cliplisterResponse == null) {
                        withContext(Dispatchers.Main) { listener.callbackError() }
                        return false
                    }
                    if (Util.isNetworkAvailable(context)) {
                        val cliplisterEntry = CliplisterCacheManager.saveCliplisterListResultForRequestKey(context, videoRequestkey, cliplisterResponse)
                        desktopUrl = cliplisterEntry.desktopURL
                        thumbUrl = cliplisterEntry.previewThumbLocation
                    }
                    else {
                        // With no network, both URLs stay null, so this video is skipped silently
                        // and no progress callback fires for it.
                        desktopUrl = null
                        thumbUrl = null
                    }
                }
                // Load product Video
                if (scope.isActive && desktopUrl != null) {
                    val videoName = "$videoRequestkey.mp4"
                    val videoFile = Config.getVideoDir(videoName)
                    // lastUpdate falls back to 0 when there was no earlier cache entry or its
                    // timestamp is not numeric; the file is then re-downloaded only when it is
                    // missing.
                    val lastUpdate = entry?.lastChangeTimeStamp?.toLongOrNull() ?: 0L
                    if (!File(videoFile).exists() || File(videoFile).lastModified() < lastUpdate) {
                        Config.createVideoDirs()
                        Doc40DownloadManager.backgroundDownload(desktopUrl, videoFile)
                    }
                    // Fires once per video with a URL, whether or not a download was needed, to
                    // match the count from getDownloadSizeForVideos.
                    withContext(Dispatchers.Main) { listener.callbackDownloadProgress() }
                }
                // Load product Thumb
                if (scope.isActive && thumbUrl != null) {
                    val thumbName = "$videoRequestkey.jpg"
                    val thumbFile = Config.getVideoDir(thumbName)
                    // Thumbnails are fetched only when missing and never refreshed by timestamp.
                    if (!File(thumbFile).exists()) {
                        Doc40DownloadManager.backgroundDownload(thumbUrl, thumbFile)
                    }
                }
            }

        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                // The && short-circuits, so once the scope is cancelled the remaining children are
                // not visited and the method still returns true.
                val breakLoop = scope.isActive && !downloadVideos(scope, listener, context, childCat)
                if (breakLoop) return false
            }
        }
        return true
    }

    /**
     * Needs mCurrentSKU for the target file paths and returns silently without it. graphicsSize is
     * passed through unchanged to every HTML file in the subtree.
     */
    suspend fun downloadAssets(scope: LifecycleCoroutineScope, listener: DownloadProgressListener, context: Context, cat: ProductDetailsCategory, graphicsSize: Long) {
        val sku = mCurrentSKU ?: return
        if (cat.images != null) {
            for (image in cat.images) {
                if (scope.isActive) {
                    Doc40DownloadManager.loadImageFile(sku, image.id, Doc40DownloadManager.ImageSize.MEDIUM, true)
                    withContext(Dispatchers.Main) { listener.callbackDownloadProgress() }
                }
            }
        }
        if (scope.isActive) {
            if (cat.blobHTML != null) {
                Config.createHtmlDirs(sku)
                Doc40DownloadManager.loadHTMLFile(sku, cat.blobHTML.id, graphicsSize)
                withContext(Dispatchers.Main) { listener.callbackDownloadProgress() }
            }
        }

        // The PDF itself raises no progress callback; only a document with a thumbnail does, after
        // its image is loaded.
        if (scope.isActive && cat.documents != null) {
            for (document in cat.documents) {
                if (!scope.isActive) break
                if (document.id != null) {
                    Doc40DownloadManager.loadPDFFile(sku, document.id, context, true)
                    if (document.hasThumbnail) {
                        Doc40DownloadManager.loadImageFile(sku, document.id, Doc40DownloadManager.ImageSize.MEDIUM)
                        withContext(Dispatchers.Main) { listener.callbackDownloadProgress() }
                    }
                }
            }
        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                if (scope.isActive)
                    downloadAssets(scope, listener, context, childCat, graphicsSize)
            }
        }
    }

    /**
     * Loads the product first so pd is the product being removed; the usage checks parse other
     * products through getProduct, which leaves pd unchanged.
     */
    fun deleteVideos(sku: String, downloadedProducts: List<DownloadedProductEntity>?) {
        // Load Product Details
        loadProduct(sku)
        for (cat in pd!!.categories) {
            deleteVideos(sku, cat, downloadedProducts)
        }
    }

    /**
     * A video file is deleted only if no other downloaded product that has videos enabled
     * references the same video id.
     */
    fun deleteVideos(sku: String, cat: ProductDetailsCategory, downloadedProducts: List<DownloadedProductEntity>?) {
        if (cat.videos != null) {
            for (video in cat.videos) {
                if (videoIsNotUsedByOtherDownloadedProduct(sku, video.video, downloadedProducts))
                    Doc40DownloadManager.deleteVideoFile(video.video)
            }
        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                deleteVideos(sku, childCat, downloadedProducts)
            }
        }
    }

    /**
     * Loads the product first, then removes its images and PDFs across the whole tree, keeping
     * files still referenced by other downloaded products.
     */
    fun deleteAssets(sku: String, downloadedProducts: List<DownloadedProductEntity>?) {
        // Load Product Details
        loadProduct(sku)
        for (cat in pd!!.categories) {
            deleteAssets(sku, cat, downloadedProducts)
        }
    }

    /**
     * A document's thumbnail image shares the document id and is removed together with the PDF.
     */
    fun deleteAssets(sku: String, cat: ProductDetailsCategory, downloadedProducts: List<DownloadedProductEntity>?) {

        if (cat.images != null) {
            for (image in cat.images) {
                if (imageIsNotUsedByOtherDownloadedProduct(sku, image.id, downloadedProducts))
                    Doc40DownloadManager.deleteImageFile(image.id, Doc40DownloadManager.ImageSize.MEDIUM)
            }
        }

        if (cat.documents != null) {
            for (document in cat.documents) {
                if (document.id != null) {
                    if (pdfIsNotUsedByOtherDownloadedProduct(sku, document.id, downloadedProducts)) {
                        Doc40DownloadManager.deletePDFFile(document.id)
                        if (document.hasThumbnail)
                            Doc40DownloadManager.deleteImageFile(document.id, Doc40DownloadManager.ImageSize.MEDIUM)
                    }
                }
            }
        }
        if (cat.categories != null) {
            for (childCat in cat.categories) {
                deleteAssets(sku, childCat, downloadedProducts)
            }
        }
    }

    /**
     * A null list means no other products are considered, so the file counts as unused. Each call
     * parses the JSON of every other downloaded product, so cost grows with assets times products.
     */
    fun pdfIsNotUsedByOtherDownloadedProduct(currentSku: String, id: Long, downloadedProducts: List<DownloadedProductEntity>?) : Boolean {
        if (downloadedProducts != null) {
            for (downloadedProduct in downloadedProducts) {
                if (downloadedProduct.sku != currentSku && getProduct(downloadedProduct.sku).findProductAssetForId(id, setOf(PDF)))
                    return false
            }
        }
        return true
    }

    /**
     * An image counts as used only if another product's GRAPHIC search finds the same id.
     */
    fun imageIsNotUsedByOtherDownloadedProduct(currentSku: String, id: Long, downloadedProducts: List<DownloadedProductEntity>?) : Boolean {
        if (downloadedProducts != null) {
            for (downloadedProduct in downloadedProducts) {
                if (downloadedProduct.sku != currentSku && getProduct(downloadedProduct.sku).findProductAssetForId(id, setOf(GRAPHIC)))
                    return false
            }
        }
        return true
    }

    /**
     * Products downloaded without videos are ignored, since their video files are not expected on
     * disk.
     */
    fun videoIsNotUsedByOtherDownloadedProduct(currentSku: String, id: Long, downloadedProducts: List<DownloadedProductEntity>?) : Boolean {
        if (downloadedProducts != null) {
            for (downloadedProduct in downloadedProducts) {
                if (downloadedProduct.sku != currentSku && downloadedProduct.videos && getProduct(downloadedProduct.sku).findProductAssetForId(id, setOf(VIDEO)))
                    return false
            }
        }
        return true
    }
}
