/*
 * Shows the assets found for a product search term in one mixed list and lets the user narrow that
 * list by asset type. On view creation it reads the SKU and search term from the navigation
 * arguments. It fills the adapter either from the precomputed result or, when a saved filter
 * covers only some types, from a fresh search. The filter dialog starts from the types present in
 * the shown content, and its callback replaces the content, the count label and the adapter data
 * together. Clicks index into the same content list the adapter shows, so the two must stay in
 * step.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.adapters.MixedContentAdapter
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.dialogs.AssetSearchFilterDialog
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument

class AssetSearchResultFragment : ProductBaseTemplate(), MixedContentAdapter.OnMixedContentListener, AssetSearchFilterDialog.AssetSearchFilterListener {

    private val args: AssetSearchResultFragmentArgs by navArgs()
    /**
     * Exactly the list handed to the adapter; click positions index into it, so every reassignment
     * must also be passed to setContent.
     */
    private var content: List<Any>? = null
    private lateinit var mRoot: View
    private lateinit var mAdapter: MixedContentAdapter
    private lateinit var mSearchTerm: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRoot = inflater.inflate(R.layout.fragment_mixed_content, container, false)

        setHasOptionsMenu(true)

        initProductViewModel(this, args.sku, null)
        mSearchTerm = args.searchTerm

        val rv = mRoot.findViewById<RecyclerView>(R.id.recyclerViewContents)

        rv.layoutManager = LinearLayoutManager(mRoot.context)
        ItemDecor.setItemDecorForRecyclerView(rv)

        mAdapter = MixedContentAdapter(this, mSku)
        rv.adapter = mAdapter

        // The four filterable asset types; this set only gives their full count.
        val selectedItems = setOf(ProductRepository.HTML, ProductRepository.VIDEO, ProductRepository.PDF, ProductRepository.GRAPHIC)
        val savedSelectedItems = mProductViewModel.getSelectedItems()

        // Example: a saved filter of {PDF, VIDEO} has size 2, which is below 4, so a new search
        // limited to those types runs; an empty saved filter or one with all four types reuses the
        // result passed in the navigation arguments.
        if(savedSelectedItems.isNotEmpty() && savedSelectedItems.size < selectedItems.size) {
            // If not all possible asset types were selected, find only those, that match the saved filter:
            content = mProductViewModel.findProductAssetsForSearchterm(mSearchTerm, savedSelectedItems)
        } else {
            // Otherwise find all asset types:
            content = args.result.items
        }

        mAdapter.setContent(content)
        updateContentCount()

        // Video Warning:
        val clWarning = mRoot.findViewById<ConstraintLayout>(R.id.clWarning)

        // Checked only once here; applying a filter later does not show or hide this warning
        // again.
        if(Util.hasVideos(content)) {
            clWarning.setOnClickListener {
                val action = AssetSearchResultFragmentDirections.assetSearchVideoWarnAction(mSku)
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }

            // pad width
            val padWithPx = Util.dpToPx(16)
            // Adds 16 dp of padding on the left, right and bottom, and none on top.
            clWarning.setPadding(padWithPx, 0, padWithPx, padWithPx)
        } else {
            clWarning.visibility = View.GONE
        }

        return mRoot
    }

    private fun updateContentCount() {

        // A null content list counts as zero assets.
        val cnt = (content?.count() ?: 0)

        mRoot.findViewById<TextView>(R.id.tvContentCount)
            ?.apply {
                text = resources.getString(R.string.multiple_assets, cnt)
            }
    }

    /**
     * Only reveals the filter item that the menu already contains; if the menu has no such item,
     * nothing happens.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (menu.findItem(R.id.filterAssetSearch))
            ?.apply {
                isVisible = true
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if(item.itemId == R.id.filterAssetSearch) {

            val selectedItems = getSelectedItems()

            val dialog = AssetSearchFilterDialog()
            // Seeds the dialog with the types found in the current content, so after filtering to
            // PDF only, the dialog opens with only PDF checked.
            dialog.selectedItems.addAll(selectedItems)

            dialog.show(childFragmentManager, "assetSearchFilter")

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Codes match the filter: HTML, video, PDF, graphic. They come from the types present
     * in the current content, not from the filter last applied.
     */
    private fun getSelectedItems() = mutableSetOf<Int>().apply {

        if (Util.hasHtmls(content)) this.add(ProductRepository.HTML)
        if (Util.hasVideos(content)) this.add(ProductRepository.VIDEO)
        if (Util.hasPdfs(content)) this.add(ProductRepository.PDF)
        if (Util.hasGraphics(content)) this.add(ProductRepository.GRAPHIC)

    }

    override fun onMixedContentClick(position: Int) {

        // The position comes from the adapter; if content is null, the item is null and matches no
        // branch, and any other item type is ignored.
        when(val item = content?.get(position)) {

            is ProductDetailsCliplisterVideo -> startVideoActivity(item)
            is ProductDetailsDocument -> startPdfActivity(item)

            is ProductDetailsCategory -> {

                // A category with an HTML blob opens the HTML view by the blob's id; any other
                // category opens the graphic view and gets the whole category plus its name as
                // title.
                if(item.blobHTML != null) {
                    val action = AssetSearchResultFragmentDirections.assetSearchHTMLaction(mSku, item.blobHTML.id)
                    action.title = item.name

                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)

                } else {
                    val action = MobileNavigationDirections.productSensGraphicGlobalAction(mSku)
                    action.prodCategory = item
                    action.title = item.name

                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
                }
            }

        }

    }

    /**
     * Always runs a new search on the stored term, even when all four types are chosen, unlike the
     * initial load, which reuses the navigation result in that case.
     */
    override fun callbackApplyFilter(selectedItems: MutableSet<Int>) {

        content = mProductViewModel.findProductAssetsForSearchterm(mSearchTerm, selectedItems)
        updateContentCount()
        mAdapter.setContent(content)
        // The adapter gets a new list, so a full redraw is requested.
        mAdapter.notifyDataSetChanged()
    }
}
