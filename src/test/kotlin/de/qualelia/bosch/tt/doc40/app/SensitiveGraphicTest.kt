/*
 * Gives product-screen tests a base class, then uses it to walk a product's exploded view. The
 * base opens a product through the home screen's recently-used action and reads or clicks list
 * rows by their visible text. The graphic test goes from Service to Exploded view, checks the
 * legend rows and the hotspot buttons, opens parts by hotspot and by legend row, and goes back
 * between them. A row is read as the joined texts of every TextView beneath it, so the checks
 * follow what is drawn on screen, not adapter data.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.fragments.HomeFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config as RoboConfig

/** Base of the tests that open a product's screen and click through its lists (screen tall enough for the legends). */
@RoboConfig(qualifiers = "h1000dp")
abstract class ProductScreenTest : AppTest() {

    /** Opens a product's screen as its entry among the recently used products on the home screen does. */
    fun openProduct(sku: String) {
        launch()
        navController.navigate(HomeFragmentDirections.productDetailFromMRUAction(sku))
        idle()
    }

    /**
     * Collects texts depth-first in child order; a view that is neither a TextView nor a ViewGroup
     * adds nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    private fun list(id: Int) = currentFragment.requireView().findViewById<RecyclerView>(id)

    /** The rows a list of the current screen shows, each as its texts joined by blanks. */
    fun rows(listId: Int): List<String> = list(listId).children.map { it.texts().joinToString(" ") }.toList()

    /** Clicks the row of a list of the current screen that shows text. */
    fun clickRow(listId: Int, text: String) {
        // Waits for the row before clicking, because a list can fill after the screen opens. The
        // first row whose joined texts contain the text is clicked, so a partial text is enough.
        waitUntil("row '$text'") { rows(listId).any { text in it } }
        list(listId).children.first { text in it.texts().joinToString(" ") }.performClick()
        idle()
    }

    /**
     * toString() on a null title gives "null", so a missing title compares as that string rather
     * than throwing.
     */
    val title get() = activity.supportActionBar?.title.toString()
}

class SensitiveGraphicTest : ProductScreenTest() {

    /**
     * Only Button children of the exploded-view layout count as hotspots; every other child is
     * skipped.
     */
    private fun hotspots() = currentFragment.requireView().findViewById<ViewGroup>(R.id.rlExplodedView)
        .children.filterIsInstance<Button>().toList()

    @Test
    fun hotspotsAndLegendOpenTheParts() {
        openProduct("7739612001")
        clickRow(R.id.recyclerViewProduct, "Service")
        clickRow(R.id.recyclerViewProduct, "Exploded view")
        assertEquals(R.id.navigation_sensgraphic, navController.currentDestination?.id)
        assertEquals("Exploded view", title)
        waitUntil("legend") { rows(R.id.recyclerViewLegend).size == 4 }
        assertEquals(listOf("1 - Burner", "2 - Heat exchanger", "3 - Sealing kit", "4 - Replacing the pump"),
            rows(R.id.recyclerViewLegend))
        // hotspot 3 lies at 0/0 and gets no button; the one after it still opens the 4th part
        waitUntil("hotspots over the loaded image") { hotspots().size == 3 }
        assertEquals(listOf("1", "2", "4"), hotspots().map { it.text.toString() })
        // Index 2 is the button labelled 4, because hotspot 3 gets no button.
        hotspots()[2].performClick()
        idle()
        assertEquals("Replacing the pump", title)
        // Back returns to the exploded view, and the test waits for all three buttons again before
        // clicking another one.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        waitUntil("hotspots again") { hotspots().size == 3 }

        hotspots()[1].performClick()
        idle()
        assertEquals("Heat exchanger", title)
        // The part's own screen fills the legend list with its captions instead of the parent's
        // four rows.
        waitUntil("captions") { rows(R.id.recyclerViewLegend) == listOf("1 - Heat exchanger block", "2 - Flow temperature sensor") }

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The legend path must reach the same sensitive-graphic destination as the hotspot path,
        // titled with the part's name.
        clickRow(R.id.recyclerViewLegend, "1 - Burner")
        assertEquals(R.id.navigation_sensgraphic, navController.currentDestination?.id)
        assertEquals("Burner", title)
        waitUntil("captions") { rows(R.id.recyclerViewLegend) == listOf("1 - Burner seal", "2 - Ignition and monitoring electrode", "3 - Fan") }
    }
}
