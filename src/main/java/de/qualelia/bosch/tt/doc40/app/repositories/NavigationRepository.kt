/*
 * Keeps the product navigation tree in memory and answers lookups over it. Navigation JSON from
 * the download manager is parsed into a root category, and that root's child categories become the
 * top-level list held in a LiveData. Lookups walk the list depth-first through nested categories,
 * either to find the first product with a given SKU or to collect every product matching a search
 * term. One shared instance is created on demand through the companion object; creating it
 * triggers the first load. Each method here calls LiveData.setValue, so all of them must run on
 * the main thread.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory
import de.qualelia.bosch.tt.doc40.ws.model.NavigationProduct
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsIncludedInBOM

import java.util.Collections
import java.util.Locale

/**
 * Any load failure leaves the held value null; getAllCategories retries on its next call.
 */
class NavigationRepository {
    private lateinit var allCategories: MutableLiveData<List<NavigationCategory>>

    init {
        loadNavigation()
    }

    private fun loadNavigation() {
        // A fresh LiveData replaces the old one on every load, so callers holding an earlier
        // returned object do not see later reloads.
        allCategories = MutableLiveData()

        val json = Doc40DownloadManager.loadNavigationJson()

        // An empty download result skips parsing and leaves the value null.
        if (json != "") {
            val gson = Gson()
            try {
                val navcat = gson.fromJson(json, NavigationCategory::class.java)
                this.allCategories.setValue(navcat.categories)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun reloadNavigation() {
        loadNavigation()
    }

    fun getAllCategories(): LiveData<List<NavigationCategory>> {
        // A null value means the last load found nothing or failed, so each call retries until one
        // load succeeds.
        if (this.allCategories.value == null) {
            reloadNavigation()
        }
        return this.allCategories
    }

    /**
     * A null argument returns the top level, which requires navigation to be loaded already;
     * otherwise the !! throws.
     */
    fun getCategories(navCategory: NavigationCategory?): LiveData<List<NavigationCategory>> {
        val categories: MutableLiveData<List<NavigationCategory>> = MutableLiveData()

        if (navCategory == null) {
            categories.setValue(this.allCategories.value!!)
        } else {
            categories.setValue(navCategory.categories)
        }

        return categories
    }

    fun getProducts(category: NavigationCategory): LiveData<List<NavigationProduct>> {
        val products: MutableLiveData<List<NavigationProduct>> = MutableLiveData()

        products.setValue(category.products)

        return products
    }

    fun findProductsForSearchterm(searchterm: String): LiveData<List<NavigationProduct?>> {
        val products: MutableLiveData<List<NavigationProduct?>> = MutableLiveData()
        val productlist = ArrayList<NavigationProduct?>()

        // The return value is ignored; the call only ensures a load was attempted.
        getAllCategories()
        // Navigation that could not be loaded has nothing to search.
        for (nc in this.allCategories.value ?: emptyList()) {
            // Search starts at each top-level category's children, so products attached directly
            // to a top-level category are not searched.
            productlist.addAll(findProductsForSearchtermFromList(searchterm, nc.categories))
        }

        // When nothing matches, the LiveData keeps a null value rather than an empty list.
        if (productlist.size > 0) {
            Collections.sort<NavigationProduct?>(productlist, NavigationProductComparator())
            products.setValue(productlist)
        }

        return products
    }

    private fun findProductsForSearchtermFromList(searchterm: String, nclist: List<NavigationCategory>?): MutableList<NavigationProduct?> {
        val matchingproducts = ArrayList<NavigationProduct?>()
        val lcase = Locale.getDefault()
        // The term is lowercased, but SKUs are compared as stored: term "AB1" becomes "ab1", which
        // does not match the SKU "AB123", though it would match a name "Ab123".
        val searchtermlc = searchterm.lowercase(lcase)

        if (nclist != null) {
            var productslist: MutableList<NavigationProduct?>
            for (nc in nclist) {
                if (nc.products != null) {
                    for (product in nc.products!!) {
                        if (product!!.sku!!.contains(searchtermlc) ||
                                product.name!!.lowercase(lcase).contains(searchtermlc) ||
                                product.productType!!.lowercase(lcase).contains(searchtermlc) ||
                                product.productLine!!.lowercase(lcase).contains(searchtermlc) ||
                                findSearchTermInBom(searchtermlc, product.includedInBOM)) {
                            // A product listed under several categories is added once per listing,
                            // so the result can hold duplicates.
                            matchingproducts.add(product)
                        }
                    }
                }

                if (nc.categories != null) {
                    // The original term is passed down and lowercased again at each level.
                    productslist = findProductsForSearchtermFromList(searchterm, nc.categories)
                    matchingproducts.addAll(productslist)
                }
            }
        }

        return matchingproducts
    }

    /**
     * Expects an already lowercased term; it returns true at the first BOM entry whose type, name
     * or SKU contains it, and false for a null or empty list.
     */
    private fun findSearchTermInBom(searchterm: String, bomlist: List<ProductDetailsIncludedInBOM?>?): Boolean {
        var found = false

        if (bomlist != null) {
            val lcase = Locale.getDefault()
            for (product in bomlist) {
                if (product!!.productType?.lowercase(lcase)?.contains(searchterm) == true ||
                        product.name?.lowercase(lcase)?.contains(searchterm) == true ||
                        product.sku!!.contains(searchterm)) {
                    found = true
                    break
                }
            }
        }

        return found
    }

    fun hasProducts(category: NavigationCategory): Boolean {
        // Missing products count as zero, giving false.
        return (getProducts(category).value?.size ?: 0) > 0
    }

    fun getProductBySku(sku: String): NavigationProduct? {
        var product: NavigationProduct? = null

        getAllCategories()
        if (this.allCategories.value != null) {
            for (nc in this.allCategories.value!!) {
                // As with search, only the subcategories of top-level categories are searched; the
                // first exact, case-sensitive match wins.
                product = getProductBySkuFromList(sku, nc.categories)
                if (product != null) {
                    break
                }
            }
        }

        return product
    }

    private fun getProductBySkuFromList(sku: String, nclist: List<NavigationCategory>?): NavigationProduct? {
        var product: NavigationProduct? = null

        if (nclist != null) {
            for (nc in nclist) {
                if (nc.products != null) {
                    // Within a category, its own products are checked before its subcategories, so
                    // a shallower match wins over a deeper one.
                    val firstProduct = nc.products!!
                            .stream()
                            .filter({ p -> p.sku == sku })
                            .findFirst()
                            .orElse(null)

                    if (firstProduct != null) {
                        return firstProduct
                    }
                }

                // search the subcategories recursively
                if (nc.categories != null) {
                    product = getProductBySkuFromList(sku, nc.categories)
                    if (product != null) {
                        break
                    }
                }
            }
        }

        return product
    }

    class NavigationProductComparator : Comparator<NavigationProduct?> {
        override fun compare(o1: NavigationProduct?, o2: NavigationProduct?): Int {
            // Orders by product type using String.compareTo, which is case-sensitive: "Zeta" sorts
            // before "alpha".
            return o1!!.productType!!.compareTo(o2!!.productType!!)
        }
    }

    companion object {
        private var instance: NavigationRepository? = null

        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): NavigationRepository {
            if (instance == null) {
                instance = NavigationRepository()
            }
            return instance!!
        }

        /**
         * When the SKU is unknown it shows a hint dialog and returns false; the context supplies
         * both the strings and the dialog's window.
         */
        fun skuAvailable(sku: String, context: Context): Boolean {
            val product = getInstance().getProductBySku(sku)

            if (product == null) {
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

                val builder = AlertDialog.Builder(context, R.style.MyDialogTheme)
                builder.setTitle(context.getString(R.string.dialog_hint))
                        .setMessage(context.getString(R.string.msg_sku_not_found))
                        .setPositiveButton(context.getString(R.string.dialog_ok), dialogClickListener)
                builder.show()
                return false
            }
            return true
        }
    }
}
