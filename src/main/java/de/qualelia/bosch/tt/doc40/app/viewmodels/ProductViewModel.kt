/*
 * Holds one product, chosen by SKU, and turns its details into the lists the screens show. It
 * passes searches, download-size queries and downloads on to the ProductRepository instance from
 * getInstance. getLiveProductDetails must run first, because it sets the lateinit LiveData and the
 * top-level category list that the product getters read. The mixed-content and video lists are
 * built from a category the caller hands in, by wrapping its documents as video, HTML or PDF
 * entries. Size queries and downloads run on new IO coroutines, and the combined size reaches the
 * listener on the main thread.
 */
package de.qualelia.bosch.tt.doc40.app.viewmodels

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadResult
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.CatalogTable
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetails
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsVideo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductViewModel : ViewModel() {
    internal val mRepository: ProductRepository = ProductRepository.getInstance()
    /**
     * Only getLiveProductDetails assigns this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProduct: LiveData<ProductDetails?>
    /**
     * A snapshot of the top-level categories taken when the LiveData is fetched, without a leading
     * overview category.
     */
    private lateinit var mCategories: MutableList<ProductDetailsCategory>

    /**
     * Lets a repeated call with the same SKU return the cached LiveData without rebuilding
     * mCategories.
     */
    private var mCurrentSKU: String? = null
    /**
     * The asset types of the most recent search, replaced on every call to
     * findProductAssetsForSearchterm.
     */
    private val selectedItems = mutableSetOf<Int>()

    fun getLiveProductDetails(sku: String): LiveData<ProductDetails?> {
        if (sku == mCurrentSKU) {
            return mProduct
        }

        mProduct = mRepository.getLiveProductDetails(sku)
        mCategories = mutableListOf()
        // The value is read at once, so if the LiveData holds nothing yet, mCategories stays empty
        // until a different SKU is requested.
        mProduct.value?.run {
            mCategories.addAll(categories)
            // Only the first category is checked, so [overview, specs] becomes [specs], while an
            // overview in a later position stays.
            if (mCategories.size > 0) {
                val first = mCategories[0]
                if (first.template == "MPE_APP_DOC_PROD_OVERVIEW" ||
                    first.template == "MPE_APP_DOC40_INTERNAL_PROD_OVERVIEW"
                ) {
                    mCategories.removeAt(0)
                }
            }
        }

        mCurrentSKU = sku
        return mProduct
    }

    /**
     * Builds the list of image ids of the internal overview category, or an empty list when there
     * is no product, no such category or no images.
     */
    fun getProductImages(): List<Long> {
        val result = mutableListOf<Long>()

        mProduct.value?.run {
            // Searches the full categories of the product rather than mCategories, so it finds the
            // overview that was removed there.
            val first = categories.firstOrNull {
                (it.template == "MPE_APP_DOC40_INTERNAL_PROD_OVERVIEW")
            } ?: return result

            first.images?.forEach { image ->
                result.add(image.id!!)
            }
        }

        return result
    }

    /**
     * Returns the table of the first category with a matching template, or null when no product is
     * loaded or nothing matches.
     */
    fun getCatalogTable(template: String): CatalogTable? {
        mProduct.value ?: return null
        return mProduct.value!!.categories.firstOrNull { (it.template == template) }?.table
    }

    fun getNavigationTitle(): String {
        // Needs a loaded product value.
        return mProduct.value!!.productType
    }

    /**
     * Id of the zip with the images of the product's HTML articles; 0 when there is none.
     */
    fun getGraphicsId(): Long {
        return mProduct.value?.graphics ?: 0
    }

    fun getCategories(category: ProductDetailsCategory?): List<ProductDetailsCategory>? {
        // A null category stands for the top level and gets the trimmed list; otherwise the
        // subcategories come back, which may be null.
        return if (category != null) category.categories else mCategories
    }

    /**
     * Each document adds up to three entries in the order video, HTML, PDF, so a document with
     * both a video and a PDF id yields two entries.
     */
    fun getMixedContent(category: ProductDetailsCategory?): List<Any> {
        val list = mutableListOf<Any>()

        // Nothing to show without category documents
        category?.documents ?: return list

        // Safe to read again here, because the elvis check above returned for a null list.
        for (value in category.documents!!) {
            value.video?.run {
                // Ignore Video with ID 0
                if (this != 0L) {
                    val video = ProductDetailsVideo()
                    video.video = value.video
                    video.description = value.title
                    val cliplister = ProductDetailsCliplisterVideo()
                    cliplister.video = video
                    cliplister.cliplisterListResult = null
                    cliplister.cache = null
                    list.add(cliplister)
                }
            }
            value.blobHTML?.run {
                // Ignore blobHTML with ID 0
                if (id == null || id != 0L) {
                    val htmlCategory = ProductDetailsCategory()
                    htmlCategory.blobHTML = value.blobHTML
                    htmlCategory.name = value.title
                    list.add(htmlCategory)
                }
            }
            value.document?.run {
                // Ignore Document with ID 0
                if (this != 0L) {
                    val pdfDocument = ProductDetailsDocument()
                    pdfDocument.document = value.document
                    pdfDocument.title = value.title
                    pdfDocument.hasThumbnail = value.hasThumbnail
                    // The entry id is the document number.
                    pdfDocument.id = value.document!!
                    list.add(pdfDocument)
                }
            }
        }

        return list
    }

    fun findProductAssetsForSearchterm(searchterm: String, types: Set<Int>): List<Any> {
        val list = mRepository.findProductAssetsForSearchterm(searchterm, types)

        // Stores the filter used, so getSelectedItems reflects the latest search.
        selectedItems.clear()
        selectedItems.addAll(types)

        return list
    }

    fun getSelectedItems(): Set<Int> {
        // Returns the mutable set itself, so a later search changes what an earlier caller holds.
        return selectedItems
    }

    /**
     * The videos template uses the category's own videos; every other template wraps each
     * document's video id and title into a new video entry.
     */
    fun getVideos(category: ProductDetailsCategory?): List<ProductDetailsCliplisterVideo> {
        val list = mutableListOf<ProductDetailsCliplisterVideo>()

        category?.run {
            when (template) {
                "MPE_APP_DOC40_VIDEOS" -> {
                    videos?.forEach {
                        val video = ProductDetailsCliplisterVideo()
                        video.video = it
                        video.cliplisterListResult = null
                        video.cache = null
                        list.add(video)
                    }
                }
                else -> {
                    documents?.forEach {
                        val video: ProductDetailsCliplisterVideo = ProductDetailsCliplisterVideo()
                        val entity: ProductDetailsVideo = ProductDetailsVideo()
                        entity.video = it.video
                        entity.description = it.title
                        video.video = entity
                        video.cliplisterListResult = null
                        video.cache = null
                        list.add(video)
                    }
                }
            }
        }
        return list
    }

    fun getDownloadSizeWithoutVideos(): DownloadResult {
        // Runs on the caller's thread.
        return mRepository.getDownloadSizeWithoutVideos()
    }

    fun updateDownloadSizeWithVideos(
        listener: DownloadProgressDialog.DownloadSizeListener,
        context: Context
    ) {
        // The scope is not tied to the ViewModel, so the work continues after it is cleared. For
        // example, sizes 500 and 200 with counts 3 and 10 combine to 700 and 13.
        CoroutineScope(Dispatchers.IO).launch {
            val resultWithoutVideos = mRepository.getDownloadSizeWithoutVideos()
            val resultForVideos = mRepository.getDownloadSizeForVideos(listener, context)
            val combinedResult = DownloadResult(
                size = resultForVideos.size + resultWithoutVideos.size,
                count = resultForVideos.count + resultWithoutVideos.count
            )
            // The listener is called on the main thread, since it may update the dialog.
            withContext(Dispatchers.Main) {
                listener.callbackSizeFinished(combinedResult)
            }
        }
    }

    suspend fun downloadWithVideos(
        scope: LifecycleCoroutineScope,
        listener: ProductRepository.DownloadProgressListener,
        context : Context
    ) {
        // Returns at once after launching; the download is skipped if the lifecycle scope is no
        // longer active when the coroutine starts.
        CoroutineScope(Dispatchers.IO).launch {
            if (scope.isActive) {
                mRepository.downloadWithVideos(
                    scope = scope,
                    listener = listener,
                    context = context
                )
            }
        }
    }

    suspend fun downloadWithoutVideos(
        scope: LifecycleCoroutineScope,
        listener: ProductRepository.DownloadProgressListener,
        context : Context
    ) {
        // Follows downloadWithVideos, with the same check on the lifecycle scope.
        CoroutineScope(Dispatchers.IO).launch {
            if (scope.isActive) {
                mRepository.downloadWithoutVideos(
                    scope = scope,
                    listener = listener,
                    context = context
                )
            }
        }
    }
}
