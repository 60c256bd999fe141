/*
 * Browses the category tree from the home screen down to a product, and provides helpers shared by
 * the home-screen tests. HomeScreens finds views by their exact text. It forces a RecyclerView to
 * lay out at a fixed phone size so that its rows exist as children. It also sends searches through
 * the home search field, and reads the toolbar title, navigation arguments, the latest alert
 * message and the scan history table. BrowseTest walks the categories one level at a time: a
 * category with subcategories reopens the category screen, a leaf opens the product list, and a
 * product row opens the product screen with its SKU as argument. Offline, the Categories tile
 * shows a connection error and the app stays on the home screen.
 */
package de.qualelia.bosch.tt.doc40.app

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Helpers of the home screen's jobs (browse, search, scan, histories). */
abstract class HomeScreens : AppTest() {

    /**
     * Searches the view tree depth-first and returns the first TextView, buttons included, whose
     * text equals the given one exactly. It returns null when no view matches.
     */
    fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    fun tap(text: String) {
        // The !! turns a missing text into a test failure instead of a click that silently never
        // happens.
        currentFragment.requireView().withText(text)!!.performClick()
        idle()
    }

    /** The rows a RecyclerView shows once laid out on a phone-sized screen. */
    fun rows(id: Int): List<View> {
        val rv = currentFragment.requireView().findViewById<RecyclerView>(id)
        // Measuring and laying out at exactly 1080×1920 pixels makes the RecyclerView bind only
        // the rows that fit that area. A list longer than the screen therefore returns just its
        // first visible rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Types into the home screen's search field and sends it, as the keyboard's Go key does. */
    fun search(term: String) {
        val field = activity.findViewById<TextInputLayout>(R.id.textInputLayoutProductSearch).editText!!
        field.setText(term)
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        idle()
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * toString() on a nullable means a missing action bar or title reads as "null" instead of
     * throwing.
     */
    val title get() = activity.supportActionBar?.title.toString()

    /**
     * Reads a string argument of the current back stack entry, or null when the entry or the
     * argument is missing.
     */
    fun arg(name: String) = navController.currentBackStackEntry?.arguments?.getString(name)

    /**
     * The cast assumes the latest dialog is an androidx AlertDialog; any other dialog type fails
     * with a ClassCastException.
     */
    fun lastMessage() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Returns the scan history rows in ascending id order. generateSequence stops at the first
     * null, which is when the cursor has no next row, and use closes the cursor even if reading
     * fails.
     */
    fun scans(): List<Pair<String, String>> = Doc40Database.getInstance(app)
        .query("SELECT title, barcode FROM scan_history ORDER BY id", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }
}

class BrowseTest : HomeScreens() {

    private fun categories() = rows(R.id.recyclerViewCategories).map { (it as TextView).text.toString() }

    private fun openCategory(name: String) {
        rows(R.id.recyclerViewCategories).first { (it as TextView).text.toString() == name }.performClick()
        idle()
    }

    @Test
    fun browseCategoriesToProductAndOpenIt() {
        launch()
        tap("Categories")
        assertEquals(R.id.navigation_categories, navController.currentDestination?.id)
        assertEquals("Categories", title)
        // the solar branch holds no product and is left out
        assertEquals(listOf("Heat generators", "System components"), categories())
        openCategory("Heat generators")
        assertEquals(R.id.navigation_categories, navController.currentDestination?.id)
        assertEquals("Heat generators", title)
        assertEquals(listOf("Gas condensing technology", "Heat pumps"), categories())
        openCategory("Heat pumps")
        assertEquals(R.id.navigation_productlist, navController.currentDestination?.id)
        assertEquals("Heat pumps", title)
        assertEquals("1 product", currentFragment.requireView().text(R.id.tvProductCount))
        // single() fails unless the list shows exactly one product.
        val row = rows(R.id.recyclerViewProducts).single()
        assertEquals("Air-to-water heat pump Aerotherm WP 8 A", row.text(R.id.tvProductName))
        assertEquals("7739615008", row.text(R.id.tvProductSku))
        row.performClick()
        idle()
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("7739615008", arg("sku"))
        assertEquals("Aerotherm WP 8 A", title)
    }

    @Test
    fun categoriesNeedConnection() {
        launch()
        goOffline()
        tap("Categories")
        assertEquals(app.getString(R.string.connection_error_dialog_message), lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }
}
