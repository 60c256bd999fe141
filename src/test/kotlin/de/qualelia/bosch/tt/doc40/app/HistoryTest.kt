/*
 * Drives the history features end to end on a launched app: the recently used strip on the home
 * screen and the scan history tab. Each test either searches for and opens a product, or seeds
 * rows through the DAOs inside runBlocking before launch. Lists fill from the database
 * asynchronously, so the tests poll with waitUntil before reading rows. Navigation is checked
 * through the current destination and the arg helper. A ViewModel's LiveData is also checked for
 * observers, to prove that leaving a screen drops its watch on the history.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductHistoryEntryViewModel
import de.qualelia.bosch.tt.doc40.app.viewmodels.ScanHistoryEntryViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class HistoryTest : HomeScreens() {

    /**
     * Rows of the recently used strip as currently bound; read again after every navigation,
     * because the views are recreated.
     */
    private fun mru() = rows(R.id.rvMRU)

    @Test
    fun recentlyUsedProductReopens() {
        launch()
        // Taken before navigating away, so the same ViewModel instance can be asked about
        // observers once the fragment's view is gone.
        val home = ViewModelProvider(currentFragment).get(ProductHistoryEntryViewModel::class.java)
        search("Aerotherm")
        rows(R.id.recyclerViewProducts).single().performClick()
        idle()
        assertEquals("7739615008", arg("sku"))
        // the home screen's view is gone, and with it its watch on the history
        assertFalse(home.allEntries.hasObservers())
        // Two back presses are needed to get from the product screen back to home, as the
        // destination assert after idle confirms.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
        // Waits because the history row is written and read back asynchronously; exactly one row
        // proves the product was stored once.
        waitUntil("recently used strip") { mru().size == 1 }
        assertEquals("Aerotherm WP 8 A", mru()[0].text(R.id.tvProductHistoryProductType))
        mru()[0].performClick()
        idle()
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("7739615008", arg("sku"))
        assertEquals("Aerotherm WP 8 A", title)
    }

    @Test
    fun recentlyUsedProductNoLongerOffered() {
        // Seeds a history row with an SKU no product has, before launch, so the strip shows it
        // from the start.
        runBlocking { Doc40Database.getInstance(app).productHistoryEntryDao().insert(ProductHistoryEntity("7739699999", "Logamax U 0", 0)) }
        launch()
        waitUntil("recently used strip") { mru().size == 1 }
        mru()[0].performClick()
        idle()
        // An unknown SKU shows the not-found message and stays on home instead of navigating.
        assertEquals(app.getString(R.string.msg_sku_not_found), lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }

    @Test
    fun scanHistoryReopensProduct() {
        // Thirteen characters followed by the 10-character SKU; the asserts below show the SKU is
        // taken from what follows the first 13.
        val serial = "1234567890123" + "7739612002"
        runBlocking { Doc40Database.getInstance(app).scanHistoryEntryDao().insert(ScanHistoryEntity("Thermaline GW 30", serial, Date())) }
        launch()
        // Switches tabs by clicking the bottom navigation item, as a user would.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById<View>(R.id.navigation_scans).performClick()
        idle()
        assertEquals(R.id.navigation_scans, navController.currentDestination?.id)
        waitUntil("scan history list") { rows(R.id.rvScanHistory).size == 1 }
        // Kept so that, after navigating to the product, the scan history LiveData can be shown to
        // have no observers left.
        val history = ViewModelProvider(currentFragment).get(ScanHistoryEntryViewModel::class.java).allEntries
        val row = rows(R.id.rvScanHistory)[0]
        assertEquals("Thermaline GW 30", row.text(R.id.tvTitle))
        assertEquals(serial, row.text(R.id.tvBarcode))
        // Only the prefix is checked, since the date text depends on the current time and locale.
        assertTrue(row.text(R.id.tvScanDate).startsWith("Scanned: "))
        row.performClick()
        idle()
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("7739612002", arg("sku"))
        assertEquals(serial, arg("serialNumber"))
        assertEquals("Thermaline GW 30", title)
        assertFalse(history.hasObservers())
        // reopening adds no scan
        assertEquals(listOf("Thermaline GW 30" to serial), scans())
    }

    @Test
    fun scanHistoryKeepsNewestTwenty() {
        val dao = Doc40Database.getInstance(app).scanHistoryEntryDao()
        runBlocking {
            // Twenty-one scans one minute apart; Date(i * 60000) makes scan 1 the oldest, so trim
            // to the newest twenty drops it.
            for (i in 1..21) dao.insert(ScanHistoryEntity("Scan $i", "$i", Date(i * 60_000L)))
            dao.trim()
        }
        // Pairs come back oldest first, so the survivors read Scan 2 up to Scan 21.
        assertEquals((2..21).map { "Scan $it" }, scans().map { it.first })
    }
}
