/*
 * Checks storage rules against the database and the files the app writes. The tests cover download
 * sizes computed from a product's details, trimming of the scan and product histories to their
 * newest rows, and deleting a download's assets while keeping files another download still uses.
 * The now helper keeps a LiveData observed, waits until its value meets a condition, and returns
 * that value. Tests that need product data call launch() and load details or product JSON before
 * asking the repositories.
 */
package de.qualelia.bosch.tt.doc40.app

import androidx.lifecycle.LiveData
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadResult
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Date
import kotlin.random.Random

/** Rules under product downloads, the downloads list and the histories: download sizes, history trims, shared files on delete. */
class StorageRulesTest : AppTest() {

    private val db get() = Doc40Database.getInstance(app)

    /**
     * The empty observer makes the LiveData active so it receives a value; it is never removed.
     */
    private fun <T> LiveData<T>.now(ready: (T) -> Boolean = { true }): T {
        observeForever { }
        waitUntil("live data") { value?.let(ready) == true }
        return value!!
    }

    @Test
    fun downloadSizesSumImagesHtmlDocumentsThumbnailsAndVideos() {
        launch()
        val repository = ProductRepository.getInstance()
        // Loads the product whose files the two size calls below count.
        repository.getProductDetails("7739612001")
        // 5 images (nested too), 3 HTML blobs, 6 PDFs of which 2 with thumbnails (+8192 each)
        assertEquals(DownloadResult(53372, 9), repository.getDownloadSizeWithoutVideos())
        // videos 4711001 and 4711002: desktop 2356 + 2234, thumbnails 2737 + 2381
        assertEquals(DownloadResult(9708, 2), runBlocking { repository.getDownloadSizeForVideos(null, app) })
    }

    @Test
    fun historyTrimsKeepTheNewestRows() {
        // Makes maxHistoryCount + 3 distinct times one minute apart. They are shuffled with a
        // fixed seed, so insertion order differs from time order and three rows exceed the limit.
        val times = (0 until Config.maxHistoryCount + 3).map { 1_600_000_000_000L + it * 60_000L }.shuffled(Random(8))
        runBlocking {
            for (t in times) {
                db.scanHistoryEntryDao().insert(ScanHistoryEntity("title", "b$t", Date(t)))
                db.productHistoryEntryDao().insert(ProductHistoryEntity("s$t", "type", 0).apply { last_used = Date(t) })
            }
            // Trim runs once, after all inserts, for each history.
            db.scanHistoryEntryDao().trim()
            db.productHistoryEntryDao().trim()
        }
        // The expected lists are the newest maxHistoryCount times, newest first, so the check also
        // pins the descending order the DAOs return.
        val newest = times.sortedDescending().take(Config.maxHistoryCount)
        assertEquals(newest, db.scanHistoryEntryDao().getAllScanHistoryEntries().now().map { it.scantime.time })
        assertEquals(newest, db.productHistoryEntryDao().getAllProductHistoryEntries().now().map { it.last_used.time })
    }

    @Test
    fun deleteAssetsKeepsFilesAnotherDownloadUses() {
        launch()
        val dao = db.downloadedProductDao()
        val gw20 = "7739612001"
        val gw30 = "7739612002"
        // Creates the parent folder so files can be written under filesDir/files.
        fun file(name: String) = File(app.filesDir, "files/$name").apply { parentFile!!.mkdirs() }
        // GW 30's own image 5200101 and PDF 7200101 with thumbnail; PDF 7100102 and video 4711001 are GW 20's too
        val own = listOf("5200101.jpg", "5200101.jpg.ts.txt", "7200101.pdf", "7200101.pdf.ts.txt", "7200101.jpg")
        // 5100101.jpg is not among 7739612002's own files, so it must survive the delete as well.
        val kept = listOf("7100102.pdf", "7100102.pdf.ts.txt", "4711001.mp4", "4711001.jpg", "5100101.jpg")
        for (name in own + kept) file(name).writeText(name)
        for (sku in listOf(gw20, gw30)) {
            // Loading each product's JSON and adding a row with videos set makes both products
            // count as downloads that include videos.
            Doc40DownloadManager.loadProductJson(sku)
            runBlocking { dao.insert(DownloadedProductEntity(sku).apply { videos = true }) }
        }
        // Puts an HTML file in gw30's HTML directory, so its removal can be checked.
        File(Config.getHtmlDir(gw30, "6100101.html")).apply { parentFile!!.mkdirs() }.writeText("html")
        val repository = DownloadedProductRepository(app)
        // Waits until both download rows can be read before deleting.
        repository.getAllEntries().now { it.size == 2 }

        runBlocking { repository.deleteAssets(gw30) }
        for (name in own) assertFalse(name, file(name).exists())
        for (name in kept) assertTrue(name, file(name).exists())
        // The whole HTML directory of gw30 goes, as does its product JSON, while gw20's product
        // JSON stays.
        assertFalse(File(Config.getHtmlDir(gw30, null)).exists())
        assertFalse(File(Config.getJsonDir("pd_$gw30.json")).exists())
        assertTrue(File(Config.getJsonDir("pd_$gw20.json")).exists())

        // GW 20 downloaded without videos no longer keeps the shared video, but still the shared PDF
        runBlocking { dao.update(dao.getEntryBySku(gw20)!!.apply { videos = false }) }
        // Waits until the list shows gw20 without videos, so the second delete works on the
        // changed row.
        repository.getAllEntries().now { list -> list.none { it.videos && it.sku == gw20 } }
        runBlocking { repository.deleteAssets(gw30) }
        // With no remaining download that includes videos, the shared video and its thumbnail are
        // now deleted, while the PDF gw20 shares is kept.
        assertFalse(file("4711001.mp4").exists() || file("4711001.jpg").exists())
        assertTrue(file("7100102.pdf").exists())
    }
}
