/*
 * Checks that each category row of a product screen opens the screen its template calls for,
 * titled with the category name, and that a nested category lists its children and opens them in
 * turn. assertOpens taps a row, checks destination and title, then goes back, so calls can follow
 * one another on the same list.
 */
package de.qualelia.bosch.tt.doc40.app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductCategoriesTest : ProductScreens() {

    /**
     * Back then idle, so the product screen is resumed before the next tap.
     */
    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Taps the row and checks the screen and title it leads to, then goes back. */
    private fun assertOpens(row: String, destination: Int) {
        clickRow(activity.findViewById(R.id.recyclerViewProduct), row)
        // The row text is the assert message, so a failure names the row.
        assertEquals(row, destination, navController.currentDestination?.id)
        assertEquals(row, activity.supportActionBar?.title.toString())
        back()
    }

    @Test
    fun productCategoriesOpenTheScreenOfTheirTemplate() {
        openProduct("7739612001", "Thermaline GW 20")
        assertOpens("Safety instructions", R.id.navigation_html)
        assertOpens("Documents", R.id.navigation_pdfs)
        assertOpens("Videos", R.id.navigation_videos)
        assertOpens("Technical data", R.id.navigation_techdata)
        assertOpens("Service", R.id.navigation_product_category)
    }

    @Test
    fun nestedCategoryScreenListsItsChildrenAndOpensThem() {
        openProduct("7739612001", "Thermaline GW 20")
        clickRow(activity.findViewById(R.id.recyclerViewProduct), "Service")

        // The nested screen keeps the product's name on its info button.
        assertEquals("Thermaline GW 20", activity.findViewById<TextView>(R.id.btnProductInfo).text.toString())
        assertEquals(listOf("Exploded view", "Fault codes", "Service documents"),
            rowTexts(activity.findViewById<RecyclerView>(R.id.recyclerViewProduct)))
        assertOpens("Exploded view", R.id.navigation_sensgraphic)
        assertOpens("Fault codes", R.id.navigation_html)
        assertOpens("Service documents", R.id.navigation_pdfs)
    }
}
