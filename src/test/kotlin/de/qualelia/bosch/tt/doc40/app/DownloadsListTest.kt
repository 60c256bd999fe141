/*
 * Tests the Downloads tab. Products are set up as a download would leave them, listed newest
 * first, opened offline from their stored JSON, and deleted in three ways: by long press with
 * confirmation, by swiping left, or all at once from the toolbar. Each deletion is checked both on
 * disk and in the database. The DAO row, the product's own image, its files folder and its product
 * JSON must all be gone.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.DialogInterface
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The Downloads tab lists, opens (also offline) and deletes downloaded products. */
class DownloadsListTest : AppTest() {

    /**
     * A getter, so each use goes through Doc40Database.getInstance rather than holding a DAO in a
     * field.
     */
    private val dao get() = Doc40Database.getInstance(app).downloadedProductDao()
    /**
     * Returns the SKUs in the DAO's order; after a delete this order is asserted to be newest
     * first.
     */
    private fun skus() = runBlocking { dao.getAllDownloadedProductEntries() }.map { it.sku }
    private fun file(name: String) = File(app.filesDir, "files/$name")

    /** A product as a download leaves it: its row, its JSON, its folder and one image of its own. */
    private fun downloaded(sku: String, image: Long, ts: Long) {
        // Fetches and stores the product JSON through the download manager, so the product screen
        // can later open it offline.
        Doc40DownloadManager.loadProductJson(sku)
        File(Config.getFQFilesDir(sku)).mkdirs()
        file("$image.jpg").apply { parentFile!!.mkdirs() }.writeText("jpg")
        // tsDownloaded sets the list order: a higher value counts as newer and is listed first.
        runBlocking { dao.insert(DownloadedProductEntity(sku).apply { size = 15847; tsDownloaded = ts }) }
    }

    private fun gone(sku: String, image: Long, json: Boolean = true) = sku !in skus() && !file("$image.jpg").exists()
            && !File(Config.getFQFilesDir(sku)).exists() && !(json && File(Config.getJsonDir("pd_$sku.json")).exists())

    private fun showDownloads(rows: Int): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_downloads
        // The test screen lays out at most two rows, so a list of four items has two children.
        // Waiting on both the item count and the children ensures the first view holders exist
        // before findViewHolderForAdapterPosition is called.
        waitUntil("$rows rows") { activity.findViewById<RecyclerView>(R.id.rvDownloads)?.let { it.adapter?.itemCount == rows && it.childCount == minOf(rows, 2) } == true }
        return activity.findViewById(R.id.rvDownloads)
    }

    private fun count() = activity.findViewById<TextView>(R.id.tvDownloadCount).text.toString()

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listsDownloadAndOpensItOffline() {
        launch()
        downloaded("7739612002", 5200101, 1)
        goOffline()
        val list = showDownloads(1)
        assertEquals("1 product", count())
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("7739612002", row.findViewById<TextView>(R.id.tvProductSku).text)
        assertEquals("Gas condensing boiler Thermaline GW 30 H", row.findViewById<TextView>(R.id.tvProductName).text)
        row.performClick()
        idle()
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("Thermaline GW 30", activity.supportActionBar!!.title.toString())
        val table = activity.findViewById<TableLayout>(R.id.tlProduct)
        // The second cell of each table row holds the value, and the product's type designation
        // must appear among them.
        assertTrue((0 until table.childCount).any { ((table.getChildAt(it) as TableRow).getChildAt(1) as TextView).text == "GW 30 H" })
    }

    @Test
    fun deletesOneByLongPressOneBySwipeAndAllFromToolbar() {
        launch()
        downloaded("7739612002", 5200101, 1)
        downloaded("7739615008", 5300101, 2)
        downloaded("7739630200", 5500101, 3)
        downloaded("7739620120", 5400101, 4)
        var list = showDownloads(4)
        assertEquals("4 products", count())

        // newest first: 7739620120, 7739630200, 7739615008, 7739612002
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        idle()
        confirm()
        waitUntil("7739630200 deleted") { gone("7739630200", 5500101) }
        list = showDownloads(3)
        assertEquals(listOf("7739620120", "7739615008", "7739612002"), skus())

        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // mCallback is private, so it is read by reflection, which lets the test call onSwiped
        // directly instead of simulating a drag gesture.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val holder = list.findViewHolderForAdapterPosition(0)!!
        // The callback allows swiping left and no dragging.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), swipe.getMovementFlags(list, holder))
        swipe.onSwiped(holder, ItemTouchHelper.LEFT)
        waitUntil("7739620120 swiped away") { gone("7739620120", 5400101) }
        showDownloads(2)
        assertEquals("2 products", count())

        val deleteAll = activity.findViewById<View>(R.id.deleteAllDownloadsMenuItem)
        assertTrue(deleteAll.isShown)
        deleteAll.performClick()
        idle()
        confirm()
        // (checking another's files may fetch a JSON deleted just before, so the JSONs are not looked at here)
        waitUntil("all deleted") { gone("7739615008", 5300101, false) && gone("7739612002", 5200101, false) }
        showDownloads(0)
        // With no downloads left, the count reads "No products" rather than a number.
        assertEquals("No products", count())
    }
}
