/*
 * Abstract fragment base that lists a product's subcategories in a RecyclerView and navigates to a
 * screen chosen by the tapped category's template string. initCategoryAdapter must run first: it
 * stores the parent category in mProdCategory and fills the adapter from
 * mProductViewModel.getCategories. The adapter then reports taps through onProductDetailsClick
 * with a row position, which fetches the same list again and indexes into it. Whether
 * mProdCategory is null decides between the top-level ProductFragmentDirections actions and the
 * nested ProductCategoryTemplateFragmentDirections actions.
 */
package de.qualelia.bosch.tt.doc40.app.product

import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.ProductCategoryAdapter
import de.qualelia.bosch.tt.doc40.app.fragments.ProductCategoryTemplateFragmentDirections
import de.qualelia.bosch.tt.doc40.app.fragments.ProductFragmentDirections
import de.qualelia.bosch.tt.doc40.app.fragments.SensitiveGraphicFragmentDirections
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory

abstract class ProductCategoryTemplate : ProductBaseTemplate(), ProductCategoryAdapter.OnProductDetailsListener {

    /**
     * Assigned only in initCategoryAdapter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mCategoryAdapter: ProductCategoryAdapter

    /**
     * initialize the entire Adapter
     */
    protected fun initCategoryAdapter( root : View, category: ProductDetailsCategory?, mode: ProductCategoryAdapter.Mode, id: Int){
        // Kept so that onProductDetailsClick can rebuild the same list; null stands for the
        // product's top level, which onProductDetailsClick reads as isTop.
        mProdCategory = category
        val mRecyclerView = root.findViewById<RecyclerView>(id)
        val mLinearLayoutManager = LinearLayoutManager(root.context)
        mRecyclerView.layoutManager = mLinearLayoutManager
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        mRecyclerView.setHasFixedSize(true)
        ItemDecor.setItemDecorForRecyclerView(mRecyclerView)
        // Passing this makes the fragment the adapter's click listener, so taps come back to
        // onProductDetailsClick with the row position.
        mCategoryAdapter = ProductCategoryAdapter(this, mode)
        mRecyclerView.adapter = mCategoryAdapter
        mCategoryAdapter.setProductCategories(mProductViewModel.getCategories(category))
    }

    /**
     * interface implementation (Adapter-Instance communication)
     */
    override fun onProductDetailsClick(position: Int) {
        // The list is fetched again rather than cached, so it must match what initCategoryAdapter
        // handed to the adapter, or the position will point at a different category.
        val categories = mProductViewModel.getCategories(mProdCategory)

        // A null list is treated as a broken precondition and crashes instead of ignoring the tap.
        if (categories == null)
            throw AssertionError("categories cannot be null")

        // No bounds check here: a position outside the list throws IndexOutOfBoundsException.
        val category = categories[position]
        // For example, with mProdCategory null every branch below uses the
        // ProductFragmentDirections top actions; with a parent category set, it uses the nested
        // actions.
        val isTop = mProdCategory == null

        // Each branch sets prodCategory and title on the action and then navigates; a template
        // matching none of these strings leads to no navigation at all.
        if (category.template == "MPE_APP_DOC40_CATEGORY") {
            if (isTop) {
                val action = ProductFragmentDirections.productCategoriesTopAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productCategoryAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_HTML") {
            if (isTop) {
                // The HTML destinations take the blob id rather than the category, and the !!
                // throws NullPointerException when the id is missing.
                val action = ProductFragmentDirections.productHTMLTopAction(mSku, category.blobHTML.id!!)
                action.setTitle(category.name)
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productHTMLAction(mSku, category.blobHTML.id!!)
                action.setTitle(category.name)
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_PDFS") {
            if (isTop) {
                val action = ProductFragmentDirections.productPDFTopAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productPDFAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_VIDEOS") {
            if (isTop) {
                val action = ProductFragmentDirections.productVideoTopAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productVideoAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_TECHDATA") {
            if (isTop) {
                val action = ProductFragmentDirections.productTechDataTopAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productTechDataAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_SENSITIVE_GRAPHIC_ASSEMBLY" || category.template == "MPE_APP_DOC40_SENSITIVE_GRAPHIC_STANDARD") {
            if (isTop) {
                val action = ProductFragmentDirections.productSensGraphicTopAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            } else {
                val action = ProductCategoryTemplateFragmentDirections.productSensGraphicAction(mSku)
                action.prodCategory = category
                action.title = category.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        } else if (category.template == "MPE_APP_DOC40_PROD_INFO_OVERVIEW_GROUP") {
            // This branch and the next use SensitiveGraphicFragmentDirections whatever the value
            // of isTop.
            val action = SensitiveGraphicFragmentDirections.goSubSensGraphicAction(mSku)
            action.prodCategory = category
            action.title = category.name
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        } else if (category.template == "MPE_APP_DOC40_PROD_ASSEMBLY") {
            val action = SensitiveGraphicFragmentDirections.mixedContentFromSensGraphicAction(mSku)
            action.prodCategory = category
            action.title = category.name
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        }
    }
}
