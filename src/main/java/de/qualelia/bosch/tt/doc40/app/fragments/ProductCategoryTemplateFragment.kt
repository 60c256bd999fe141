/*
 * Shows one product category screen. The layout is inflated, the navigation arguments supply the
 * sku and the category, and the helpers inherited from ProductCategoryTemplate then set up the
 * product view model, the product info text and the category list, in that order.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.ProductCategoryAdapter
import de.qualelia.bosch.tt.doc40.app.product.ProductCategoryTemplate

class ProductCategoryTemplateFragment : ProductCategoryTemplate() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_category_template, container, false)

        val args: ProductCategoryTemplateFragmentArgs by navArgs()
        initProductViewModel(this, args.sku, null)

        setProductInfoText(view)

        // The category from the navigation arguments fills the recyclerViewProduct list, using the
        // adapter's STANDARD mode.
        initCategoryAdapter(
            view, args.prodCategory, ProductCategoryAdapter.Mode.STANDARD, R.id.recyclerViewProduct
        )

        return view
    }

}
