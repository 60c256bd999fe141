/*
 * Tests the repository's asset search on one product loaded in the @Before method. find passes the
 * term and a set of asset type numbers, and maps each result to its shown text by its class, so
 * results compare as strings in order. Results are grouped by type in the order the types are
 * passed. The cases cover an empty term, case-insensitive matching, the document rules and
 * categories matched only as children.
 */
package de.qualelia.bosch.tt.doc40.app

import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** ProductRepository.findProductAssetsForSearchterm on the loaded Thermaline GW 20 (stubs/data). */
class ProductSearchRulesTest : AppTest() {

    @Before
    fun loadProduct() {
        launch()
        // Fetched once here so the repository holds the product before any search.
        ProductRepository.getInstance().getProductDetails("7739612001")
    }

    /**
     * types.toSet() drops duplicates, yet the order of the types passed still sets the order of
     * the groups.
     */
    private fun find(term: String, vararg types: Int) =
        ProductRepository.getInstance().findProductAssetsForSearchterm(term, types.toSet()).map {
            when (it) {
                is ProductDetailsCategory -> it.name
                is ProductDetailsDocument -> it.title
                is ProductDetailsCliplisterVideo -> it.video!!.description
                else -> it.toString()
            }
        }

    @Test
    fun emptyTermMatchesAllGroupedByTypeInTheOrderAsked() {
        // An empty term matches every asset of the asked types, grouped as 4, 3, 2, then 1.
        assertEquals(listOf("Burner", "Heat exchanger",
            "Installation instructions", "Operating instructions", "Declaration of conformity",
            "Pump installation instructions", "Service instructions",
            "Commissioning Thermaline GW 20", "Cleaning the siphon",
            "Fault codes"), find("", 4, 3, 2, 1))
        // Matching ignores case: SIPHON finds "Cleaning the siphon".
        assertEquals(listOf("Cleaning the siphon"), find("SIPHON", 2))
    }

    @Test
    fun pdfsSkipZ14AndFilterByTitleOnlyWithAType() {
        // "Spare parts list" (Z14_) never; documents without a type always; those without an id never
        assertEquals(listOf("Declaration of conformity", "Pump installation instructions"), find("spare", 3))
        // "Operating instructions" matches by its title; the other two are the documents without a
        // type.
        assertEquals(listOf("Operating instructions", "Declaration of conformity", "Pump installation instructions"),
            find("operating", 3))
    }

    @Test
    fun categoriesMatchAsChildrenAtAnyDepthByNameOrCaption() {
        assertEquals(listOf("Fault codes"), find("codes", 1))
        // Nothing is found: the safety category sits at the top level, and only children match.
        assertEquals(emptyList<String>(), find("safety", 1))
        // "Heat exchanger" holds no "sensor" in its name, so the match comes from its caption or a
        // deeper child.
        assertEquals(listOf("Heat exchanger"), find("sensor", 4))
        assertEquals(listOf("Burner"), find("burner", 4))
    }
}
