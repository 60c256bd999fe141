/*
 * Stores downloaded-product entries through a DAO and removes a product's files from local
 * storage. One shared instance gets the DAO from the database singleton and caches its live entry
 * list. Both the UI getter and the asset deletion read that cached list. Deletion removes the sku
 * folder first, then the assets and videos through ProductRepository, and the product JSON last.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.DAOs.DownloadedProductDao
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DownloadedProductRepository constructor(application: Application) {

    private val downloadedProductDao: DownloadedProductDao
    /**
     * Fetched once in init. Its value stays null until the DAO's LiveData has delivered a list, so
     * the deletion methods may see null.
     */
    private val allEntries: LiveData<List<DownloadedProductEntity>>

    init {
        val database = Doc40Database.getInstance(application.applicationContext)
        downloadedProductDao = database.downloadedProductDao()
        allEntries = downloadedProductDao.getLiveEntries()
    }

    fun getAllEntries(): LiveData<List<DownloadedProductEntity>> {
        return allEntries
    }

    suspend fun insert(entry: DownloadedProductEntity) {
        downloadedProductDao.insert(entry)
    }

    suspend fun update(entry: DownloadedProductEntity) {
        downloadedProductDao.update(entry)
    }

    suspend fun delete(entry: DownloadedProductEntity) {
        downloadedProductDao.delete(entry)
    }

    suspend fun deleteAllEntries() {
        downloadedProductDao.deleteAllDownloadedProductEntries()
    }

    suspend fun getEntryBySku(sku: String) : DownloadedProductEntity?{
        return downloadedProductDao.getEntryBySku(sku)
    }

    fun deleteAllAssets(){

        // When no list has been delivered yet, nothing is deleted and nothing waits.
        allEntries.value?.let {
            // Returns at once on a new IO scope, deleting each sku one after another, so the
            // caller cannot await completion.
            CoroutineScope(Dispatchers.IO).launch { for(entry in it){ deleteAssets(entry.sku)} }
        }
    }
        /**
         * Deletes the local files directory of the product, its assets and, if downloaded, its videos,
         * and finally the product JSON.
         */
    suspend fun deleteAssets(sku:String?) {

        // A null sku leaves both files and database untouched.
        if(sku == null)
            return

        // The sku's own folder under the path that Config.getFQFilesDir(null) gives.
        val pathForheroImage = Config.getFQFilesDir(null) + "/" + sku
        val heroImageDir = File(pathForheroImage)
        heroImageDir.deleteRecursively()

        val productRepository = ProductRepository.getInstance()
        val productDetails = productRepository.getProductDetails(sku)

        //Without product details only the product JSON is removed
        if(productDetails == null) {
            Doc40DownloadManager.deleteProductJson(sku)
            return
        }

        // Passes the cached entry list, which may be null.
        productRepository.deleteAssets(sku, allEntries.value)
        val downloadedProducktEntry = getEntryBySku(sku)
        // Videos are removed only when a stored entry exists and its videos flag is true.
        if(downloadedProducktEntry != null && downloadedProducktEntry.videos) {
            productRepository.deleteVideos(sku, allEntries.value)
        }

        Doc40DownloadManager.deleteProductJson(sku)
    }

    companion object {
        private var instance: DownloadedProductRepository? = null

       /**
        * Concurrent first calls create just one instance, and later calls ignore their application
        * argument.
        */
       @Synchronized
        fun getInstance(application: Application) : DownloadedProductRepository
        {
            if (instance == null) {
                instance = DownloadedProductRepository(application)
            }
            return instance!!
        }

        /**
         * Blocks the calling thread until the entry has been loaded.
         */
        fun getDownloadedProduktEntry(sku: String, context: Context): DownloadedProductEntity? {
            // Goes to the database directly, so it works even if getInstance was never called.
            val dao = Doc40Database.getInstance(context).downloadedProductDao()
            return runBlocking {
                dao.getEntryBySku(sku)
            }
        }
    }

}
