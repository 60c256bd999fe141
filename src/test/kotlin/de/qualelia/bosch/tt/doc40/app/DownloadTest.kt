/*
 * Exercises downloading one product for offline use. The floating download button opens a size
 * dialog tagged "productDownload", whose two buttons start a download with or without videos, and
 * progress shows in a "productDownloadProgress" dialog. When the download completes, a
 * DownloadedProductEntity row is written with its total size and video flag, and the media files
 * land under filesDir/files. The product screen observes that row: it shows the downloaded marker,
 * and hides the button once videos are included. Further tests check that the size dialog survives
 * recreation, and that the progress dialog counts every step once when the app is paused and
 * resumed mid-download. They also check that a product screen left behind stops updating its
 * marker, and that an unknown video fails downloadVideos with a single error callback.
 */
package de.qualelia.bosch.tt.doc40.app

import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProductDialog
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.fragments.HomeFragmentDirections
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsVideo
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The product screen's download button, the size dialog, the progress dialog and what is stored. */
class DownloadTest : AppTest() {

    private val sku = "7739612002"

    /**
     * The DAO is suspending, hence runBlocking. The result is null until a download has written
     * the row, so the waitUntil conditions poll it.
     */
    private fun row(): DownloadedProductEntity? =
        runBlocking { Doc40Database.getInstance(app).downloadedProductDao().getEntryBySku(sku) }

    /**
     * Images, PDFs and videos all land in the same files folder, named by their numeric id.
     */
    private fun media(name: String) = File(app.filesDir, "files/$name")

    /** Starts the app and opens the product's screen, as its entry among the recently used does. */
    private fun showProduct() {
        launch()
        // Uses the same navigation action as the recently-used entry, skipping the home list.
        navController.navigate(HomeFragmentDirections.productDetailFromMRUAction(sku))
        idle()
    }

    private fun openSizeDialog(): View {
        activity.findViewById<View>(R.id.fabDownloadProduct).performClick()
        idle()
        // Read after idle(), so the dialog fragment has been added and its root view created.
        return (currentFragment.childFragmentManager.findFragmentByTag("productDownload") as DownloadProductDialog).root
    }

    @Test
    fun downloadsProductWithoutAndThenWithVideos() {
        launch()
        navController.navigate(HomeFragmentDirections.productDetailFromMRUAction(sku))
        idle()
        val marker = activity.findViewById<View>(R.id.ivDownloadedMarker)
        val fab = activity.findViewById<View>(R.id.fabDownloadProduct)
        assertEquals(View.GONE, marker.visibility)

        // image 6195 + PDF 729 with thumbnail 8192 + PDF 731
        var dialog = openSizeDialog()
        // 6195 + 729 + 8192 + 731 = 15847 bytes. The expected text goes through the platform's
        // file size formatter, so it follows the formatter's units and locale.
        assertEquals("Documents and images: " + Formatter.formatFileSize(app, 15847),
            dialog.findViewById<TextView>(R.id.tvDownloadWithoutVideos).text.toString())
        dialog.findViewById<Button>(R.id.btnWithoutVideos).performClick()
        waitUntil("download without videos") { row() != null && media("5200101.jpg").exists() && media("7200101.pdf").exists()
                && media("7100102.pdf").exists() && marker.visibility == View.VISIBLE }
        assertEquals(15847L, row()!!.size)
        // Without videos, the row's videos flag stays false and the button stays visible, so
        // videos can still be added later.
        assertTrue(!row()!!.videos && fab.visibility == View.VISIBLE && !media("4711001.mp4").exists())

        // plus the video 2356 and its thumbnail 2737
        dialog = openSizeDialog()
        val withVideos = dialog.findViewById<Button>(R.id.btnWithVideos)
        // The test waits for this button to become enabled before reading its size text. 15847 +
        // 2356 + 2737 = 20940 bytes.
        waitUntil("size with videos") { withVideos.isEnabled }
        assertEquals("Documents, images and videos: " + Formatter.formatFileSize(app, 20940),
            dialog.findViewById<TextView>(R.id.tvDownloadWithVideos).text.toString())
        withVideos.performClick()
        waitUntil("download with videos") { row()?.videos == true && media("4711001.mp4").exists()
                && media("4711001.jpg").exists() && fab.visibility == View.GONE }
        assertEquals(20940L, row()!!.size)
        // The second download updated the existing row instead of adding one, so the DAO still
        // holds a single entry.
        assertEquals(1, runBlocking { Doc40Database.getInstance(app).downloadedProductDao().getAllDownloadedProductEntries() }.size)
    }

    @Test
    fun sizeSheetOutlivesRecreationAndADownloadRunsOnceThroughLeavingTheApp() {
        showProduct()
        openSizeDialog()
        // a rotation re-creates the screen with its sheet
        controller.recreate()
        idle()
        val sheet = (currentFragment.childFragmentManager.findFragmentByTag("productDownload") as DownloadProductDialog).root
        assertEquals("Documents and images: " + Formatter.formatFileSize(app, 15847),
            sheet.findViewById<TextView>(R.id.tvDownloadWithoutVideos).text.toString())

        sheet.findViewById<Button>(R.id.btnWithoutVideos).performClick()
        // Runs the pending fragment transaction, so the progress dialog can be found right after
        // the click.
        currentFragment.parentFragmentManager.executePendingTransactions()
        val progress = currentFragment.parentFragmentManager.findFragmentByTag("productDownloadProgress") as DownloadProgressDialog
        // the user leaves the app and comes back while the download runs
        controller.pause().stop().restart().start().resume()
        waitUntil("download") { row() != null }
        // mCurrent is private, so it is read by reflection. Equal to mTotal.count, it shows each
        // step was counted exactly once across the lifecycle change.
        val finished = DownloadProgressDialog::class.java.getDeclaredField("mCurrent").apply { isAccessible = true }.getInt(progress)
        assertEquals(progress.mTotal.count, finished)
    }

    @Test
    fun aProductScreenLeftBehindNoLongerFollowsTheDownloads() {
        showProduct()
        val leftMarker = activity.findViewById<View>(R.id.ivDownloadedMarker)
        // Back pops the first product screen. Its marker view is kept in leftMarker to check
        // whether it still reacts.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        navController.navigate(HomeFragmentDirections.productDetailFromMRUAction(sku))
        idle()
        val marker = activity.findViewById<View>(R.id.ivDownloadedMarker)
        // Inserting the row directly stands in for a finished download, which is what the product
        // screen observes.
        runBlocking { Doc40Database.getInstance(app).downloadedProductDao().insert(DownloadedProductEntity(sku)) }
        waitUntil("marker") { marker.visibility == View.VISIBLE }
        // A short real sleep plus idle() gives any late observer on the old screen time to run
        // before its marker is checked.
        Thread.sleep(200)
        idle()
        assertEquals(View.GONE, leftMarker.visibility)
    }

    @Test
    fun aVideoTheVideoPlatformDoesNotKnowInANestedCategoryFailsTheVideoDownload() {
        launch()
        val unknown = ProductDetailsVideo().apply { video = 4719999L; description = "Unknown video" }
        // The unknown video sits inside a subcategory, so the walk through nested categories has
        // to reach it.
        val product = ProductDetailsCategory().apply { categories = listOf(ProductDetailsCategory().apply { videos = listOf(unknown) }) }
        val calls = mutableListOf<String>()
        val listener = object : ProductRepository.DownloadProgressListener {
            override fun callbackDownloadProgress() { calls += "progress" }
            override fun callbackDownloadFinished() { calls += "finished" }
            override fun callbackError() { calls += "error" }
        }
        var succeeded: Boolean? = null
        // downloadVideos is suspending, so it runs in the activity's scope, and its result is
        // recorded for waitUntil to poll.
        activity.lifecycleScope.launch {
            succeeded = ProductRepository.getInstance().downloadVideos(activity.lifecycleScope, listener, app, product)
        }
        waitUntil("video download") { succeeded != null }
        assertEquals(false, succeeded)
        // A failed video download reports exactly one error callback, with no progress or finished
        // callbacks before it.
        assertEquals(listOf("error"), calls)
    }
}
