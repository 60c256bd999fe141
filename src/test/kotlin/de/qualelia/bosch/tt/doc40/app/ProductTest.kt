/*
 * ProductScreens gives the product tests a common start and list helpers: openProduct navigates
 * from home as a scan does, texts collects the text of a view tree depth-first, and clickRow and
 * rowTexts walk a RecyclerView by adapter position, scrolling each row into view so its holder is
 * bound before it is read. ProductTest checks the product screen (image pager, overview table with
 * serial, category list, history entry), the technical data table and leaving it while it is
 * built, and that a tap on a pager image opens the gallery at that image.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import de.qualelia.bosch.tt.doc40.app.fragments.HomeFragmentDirections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Base of the product screen tests: opens a product and reads or taps its lists. */
abstract class ProductScreens : AppTest() {

    /** Opens a product's details from home, as a scan does (title, optional serial number). */
    protected fun openProduct(sku: String, title: String, serial: String? = null) {
        launch()
        // The scan action is used so a serial can be passed; it is null when the caller gives
        // none.
        navController.navigate(HomeFragmentDirections.productDetailFromScanAction(sku).setTitle(title).setSerialNumber(serial))
        idle()
    }

    /** All texts shown in a view and its children, in order. */
    protected fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Scrolls the list to the row showing text and taps it. */
    protected fun clickRow(list: RecyclerView, text: String) {
        // Positions come from the adapter, since only bound rows exist as views.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle()
            // A position still not bound after scrolling is skipped rather than failing.
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (text in texts(row)) {
                row.performClick()
                idle()
                return
            }
        }
        // The message lists only the rows attached at that moment.
        throw AssertionError("no row '$text' in ${(0 until list.childCount).map { texts(list.getChildAt(it)) }}")
    }

    /** The texts of all rows of a list, in order. */
    protected fun rowTexts(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).flatMap { i ->
            list.scrollToPosition(i)
            idle()
            // !! fails the test if scrolling did not bind the row; a row with two texts adds two
            // entries.
            texts(list.findViewHolderForAdapterPosition(i)!!.itemView)
        }
}

class ProductTest : ProductScreens() {

    @Test
    fun productShowsImagesOverviewWithSerialAndCategoriesAndIsRemembered() {
        openProduct("7739612001", "Thermaline GW 20", serial = "SN-0815")

        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("Thermaline GW 20", activity.supportActionBar?.title.toString())
        // Two images: the pager's adapter and the tab indicators must agree.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.vp2ProductImages).adapter!!.itemCount)
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tlProductImages).tabCount)
        // Each TableRow gives its label and value; the serial passed to openProduct shows as its
        // own row.
        val table = activity.findViewById<TableLayout>(R.id.tlProduct)
        assertEquals(
            listOf(
                listOf("Type", "GW 20 H"), listOf("Serial number", "SN-0815"),
                listOf("Rated heat output", "3.5 – 20 kW"), listOf("Energy efficiency class", "A"),
                listOf("Part number", "7739612001")
            ),
            (0 until table.childCount).map { texts(table.getChildAt(it) as TableRow) })
        assertEquals(
            listOf("Safety instructions", "Documents", "Videos", "Technical data", "Service"),
            rowTexts(activity.findViewById(R.id.recyclerViewProduct)))

        val dao = Doc40Database.getInstance(app).productHistoryEntryDao()
        // The history entry is written asynchronously, so the DAO is polled until it appears and
        // then read once more for its fields.
        waitUntil("history row") { runBlocking { dao.getEntryBySku("7739612001") } != null }
        val entry = runBlocking { dao.getEntryBySku("7739612001") }!!
        assertEquals("Thermaline GW 20", entry.productType)
        // obj_id must hold the object id from the stub data, not the SKU.
        assertEquals(5100101L, entry.obj_id)
    }

    @Test
    fun techDataShowsIntroAndTableRows() {
        openProduct("7739612001", "Thermaline GW 20")
        clickRow(activity.findViewById(R.id.recyclerViewProduct), "Technical data")

        assertEquals("Values at 50/30 °C, natural gas H.", activity.findViewById<TextView>(R.id.tvIntro).text.toString())
        val table = activity.findViewById<TableLayout>(R.id.tlTechData)
        // The table fills in steps, so wait for all eight rows: two section headers with one cell
        // and six rows of label, value and unit, where the unit may be empty.
        waitUntil("table rows") { table.childCount == 8 }
        assertEquals(
            listOf(
                listOf("Heating mode"), listOf("Rated heat output", "3.5 – 20", "kW"), listOf("Modulation range", "1:6", ""),
                listOf("Max. flow temperature", "82", "°C"), listOf("Flue gas values"), listOf("CO2 content", "9.2", "%"),
                listOf("NOx class", "6", ""), listOf("Flue gas temperature", "58", "°C")
            ),
            (0 until table.childCount).map { texts(table.getChildAt(it)) })
    }

    @Test
    fun leavingTechDataWhileItsTableIsBuiltStopsIt() {
        openProduct("7739612001", "Thermaline GW 20")
        // Leaves the screen at once, while its table may still be built; nothing may be thrown
        // meanwhile.
        val thrown = uncaughtDuring {
            clickRow(activity.findViewById(R.id.recyclerViewProduct), "Technical data")
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // The sleep and second idle let pending building work run after the view is gone.
            Thread.sleep(500)
            idle()
        }
        // Back returns to the product screen.
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun tapOnSecondPagerImageOpensGalleryThere() {
        openProduct("7739612001", "Thermaline GW 20")
        val pager = activity.findViewById<ViewPager2>(R.id.vp2ProductImages)
        // Moves to the second image first; the gallery must then open at index 1.
        pager.currentItem = 1
        idle()
        // a finger's tap: down and up on the image
        val image = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the image's centre with down time 0 form a click.
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, image.width / 2f, image.height / 2f, 0))
        }
        idle()

        assertEquals(R.id.navigation_images, navController.currentDestination?.id)
        assertEquals("Thermaline GW 20", activity.supportActionBar?.title.toString())
        val gallery = activity.findViewById<ViewPager2>(R.id.vp2Images)
        assertEquals(2, gallery.adapter!!.itemCount)
        // The gallery opens on the tapped image, and its tabs agree.
        assertEquals(1, gallery.currentItem)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tlImages).selectedTabPosition)
    }
}
