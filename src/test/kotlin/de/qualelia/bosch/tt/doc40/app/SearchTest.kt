/*
 * Drives the product search from the home screen and checks where each kind of term leads. A hit
 * opens a result list whose rows open a product. No hit, a navigation file that cannot be parsed,
 * or being offline shows a message and stays on the home screen. Terms with a leading colon start
 * a listing activity. Each test calls launch() before search(), so the navigation and activity
 * exist first. searchRules asks the repository directly, to pin matching and order without going
 * through the screens.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.ViewGroup
import android.widget.TextView
import de.qualelia.bosch.tt.doc40.app.activities.ListingActivity
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class SearchTest : HomeScreens() {

    @Test
    fun searchListsMatchesByTypeAndOpensProduct() {
        launch()
        // "Regula" is the control unit's own name and a part in the GW 20's bill of materials
        search("Regula")
        // A hit leaves the home screen for the result destination, and the rows must appear in the
        // order the repository returns them.
        assertEquals(R.id.navigation_searchresult, navController.currentDestination?.id)
        assertEquals("Product search", title)
        assertEquals("2 products", currentFragment.requireView().text(R.id.tvProductCount))
        val rows = rows(R.id.recyclerViewProducts)
        assertEquals(listOf("7739620120", "7739612001"), rows.map { it.text(R.id.tvProductSku) })
        // Index 1 is SKU 7739612001, so the product screen must receive that SKU as its sku
        // argument and take its title from that product.
        rows[1].performClick()
        idle()
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("7739612001", arg("sku"))
        assertEquals("Thermaline GW 20", title)
    }

    @Test
    fun searchWithoutHitShowsHintAndStaysHome() {
        launch()
        // The message must quote the term exactly as typed, non-ASCII letter included.
        search("Ölkessel")
        assertEquals("Nothing was found for \"Ölkessel\".", lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }

    @Test
    fun searchInNavigationThatCannotBeReadFindsNothing() {
        launch()
        // A lone opening brace makes navigation.json unparseable; parent directories are created
        // first so the write cannot fail on a missing folder.
        File(Config.getJsonDir("navigation.json")).apply { parentFile!!.mkdirs() }.writeText("{")
        // The reload makes the search see the broken file rather than the navigation read at
        // launch.
        NavigationRepository.getInstance().reloadNavigation()
        search("Regula")
        assertEquals("Nothing was found for \"Regula\".", lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }

    @Test
    fun searchIsBlockedOffline() {
        launch()
        goOffline()
        search("Regula")
        assertEquals(app.getString(R.string.connection_error_dialog_message), lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }

    @Test
    fun searchRules() {
        launch()
        // Returns null when the repository's LiveData holds no value, otherwise the SKUs in result
        // order; the !! asserts that no hit is a null product.
        fun skus(term: String) = NavigationRepository.getInstance().findProductsForSearchterm(term).value?.map { it!!.sku }
        // SKU part
        assertEquals(listOf("7739612002"), skus("612002"))
        // name, in any case
        assertEquals(listOf("7739612001", "7739612002"), skus("CONDENSING BOILER"))
        // BOM type (heat pump) and own name (cylinder), ordered by product type
        assertEquals(listOf("7739615008", "7739630200"), skus("hot water cylinder"))
        // BOM SKU
        assertEquals(listOf("7739630200"), skus("7739630201"))
        // no hit leaves no list at all
        assertNull(skus("xyz"))
    }

    @Test
    fun diagnosticCommandsOpenListings() {
        launch()
        // One file each in the cache and the external files directory gives :dumpCache and
        // :dumpExtDoc a known entry to list.
        File(app.cacheDir, "cached.bin").writeText("x")
        File(app.getExternalFilesDir(null), "external.bin").writeText("x")
        val expected = mapOf(
            ":dumpDBs" to "doc40_database",
            ":dumpDoc" to File(app.filesDir, "imprint.json").canonicalPath,
            ":dumpExtDoc" to File(app.getExternalFilesDir(null), "external.bin").canonicalPath,
            ":dumpCache" to File(app.cacheDir, "cached.bin").canonicalPath)
        // Waits for the database file to exist, so :dumpDBs has it to list.
        waitUntil("database file") { app.databaseList().contains("doc40_database") }
        for ((command, line) in expected) {
            search(command)
            // Each command must start ListingActivity instead of navigating; its intent is
            // replayed into a fresh Robolectric activity to read what it shows.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ListingActivity::class.java.name, intent.component?.className)
            val listing = Robolectric.buildActivity(ListingActivity::class.java, intent).setup().get()
            // The listing's text is read from the first TextView inside the first child of the
            // content view, split into lines.
            val lines = ((listing.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
                .getChildAt(0) as TextView).text.lines()
            assertTrue("$command lists $line: $lines", lines.contains(line))
            // Each command lists only its own location: none of the other three expected lines may
            // appear in its output.
            expected.values.filter { it != line }.forEach { assertFalse("$command lists $it", lines.contains(it)) }
        }
        // After all four commands the home screen must still be the current destination.
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }
}
