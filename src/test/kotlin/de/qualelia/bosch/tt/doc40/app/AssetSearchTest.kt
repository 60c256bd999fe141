/*
 * Checks the search inside a product screen. A term typed into the screen's own field and sent
 * with the Go action does one of two things. If there are hits, it navigates to the results
 * screen, which shows a hit count, one row per hit and a toolbar filter. The filter is a
 * DialogFragment tagged "assetSearchFilter" in the screen's child fragment manager, and unchecking
 * a type there and applying narrows both the count and the rows. If there are no hits, the app
 * stays on the product screen and shows a hint dialog. One test runs on a 160dp-high screen, where
 * the filter list lays out fewer rows than it has options.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.shadows.ShadowDialog

class AssetSearchTest : ProductScreenTest() {

    /**
     * Unlike the home screen's search, this uses the field inside the current fragment. idle()
     * after the editor action lets the navigation or the hint dialog settle before the assertions.
     */
    private fun search(term: String) {
        val field = currentFragment.requireView().findViewById<TextInputLayout>(R.id.textInputLayoutAssetSearch).editText!!
        field.setText(term)
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        idle()
    }

    /**
     * Reads the count text exactly as shown, for example "4 results".
     */
    private fun count() = currentFragment.requireView().findViewById<TextView>(R.id.tvContentCount).text.toString()

    @Test
    fun searchListsAssetsAndFilterNarrowsThem() {
        openProduct("7739612001")
        search("co")
        assertEquals(R.id.navigation_asset_search, navController.currentDestination?.id)
        assertEquals("Search: co", title)
        assertEquals("4 results", count())
        waitUntil("4 rows") { rows(R.id.recyclerViewContents).size == 4 }
        val rows = rows(R.id.recyclerViewContents)
        assertEquals("Fault codes", rows[0])
        assertTrue(rows[1].startsWith("Commissioning Thermaline GW 20"))
        assertEquals(listOf("Declaration of conformity", "Pump installation instructions"), rows.drop(2))

        val filterItem = activity.findViewById<View>(R.id.filterAssetSearch)
        assertTrue(filterItem.isShown)
        filterItem.performClick()
        idle()
        val dialog = currentFragment.childFragmentManager.findFragmentByTag("assetSearchFilter") as DialogFragment
        val options = dialog.dialog!!.findViewById<ListView>(R.id.lvFilterOptions)
        // The fourth option starts unchecked, so only the first three types take part in a fresh
        // search.
        assertEquals(listOf(true, true, true, false), (0..3).map { options.isItemChecked(it) })
        // The view, position and id are all passed. The child at position 2 exists because the
        // default screen height lays out all four option rows.
        options.performItemClick(options.getChildAt(2), 2, 2L) // PDF files off
        dialog.dialog!!.findViewById<View>(R.id.btnApplyFilter).performClick()
        idle()
        assertEquals("2 results", count())
        waitUntil("2 rows") { rows(R.id.recyclerViewContents).size == 2 }
        assertEquals("Fault codes", rows(R.id.recyclerViewContents)[0])

        clickRow(R.id.recyclerViewContents, "Fault codes")
        assertEquals(R.id.navigation_html, navController.currentDestination?.id)
        assertEquals("Fault codes", title)
    }

    @Test
    fun searchWithoutHitsShowsHint() {
        openProduct("7739612002")
        search("boiler")
        // With no hits, the destination stays the product screen, and the hint is the latest
        // dialog shown.
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        val hint = ShadowDialog.getLatestDialog()
        assertTrue(hint.isShowing)
        assertEquals("Nothing was found for \"boiler\".", hint.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    @RoboConfig(qualifiers = "h160dp")
    fun filterOnAScreenTooShortForItsRowsKeepsTheTypesOutOfSight() {
        openProduct("7739612001")
        search("co")
        activity.findViewById<View>(R.id.filterAssetSearch).performClick()
        idle()
        val dialog = currentFragment.childFragmentManager.findFragmentByTag("assetSearchFilter") as DialogFragment
        // only two of the four rows fit; the PDF files row further down stays checked
        assertEquals(2, dialog.dialog!!.findViewById<ListView>(R.id.lvFilterOptions).childCount)
        dialog.dialog!!.findViewById<View>(R.id.btnApplyFilter).performClick()
        idle()
        assertEquals("4 results", count())
    }

    @Test
    fun graphicWithoutImagesIsListedAsACategory() {
        openProduct("7739612002")
        search("wiring")
        // "1 results" is the wording the screen produces for one hit; the count text has no
        // singular form.
        assertEquals("1 results", count())
        waitUntil("row") { rows(R.id.recyclerViewContents) == listOf("Wiring diagram") }
    }
}
