/*
 * Shows the downloaded products in a list backed by DownloadedProductViewModel and keeps a count
 * label in step with that list. It offers three ways to delete: swiping a row, long-pressing a
 * row, or picking the delete-all menu item. The view model is created and observed in
 * onCreateView, so every other handler here expects onCreateView to have run first. Row positions
 * given to the handlers are turned into SKUs through the view model, and the view model does the
 * deleting. Its LiveData update then refreshes both the adapter and the label.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.DownloadedProductAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.helpers.SwipeToDeleteCallback
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import de.qualelia.bosch.tt.doc40.app.viewmodels.DownloadedProductViewModel

class DownloadsFragment : Fragment(), DownloadedProductAdapter.OnDownloadedProductListener {
    /**
     * Format string read from resources in onCreateView; it is filled with the item count whenever
     * the list holds two or more entries.
     */
    lateinit var downloadCount: String
    /**
     * Set in onCreateView; the swipe, menu and click handlers all read SKUs and trigger deletions
     * through it.
     */
    lateinit var downloadedProductViewModel: DownloadedProductViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_downloads, container, false)

        // let Android know that we want to have options menu
        setHasOptionsMenu(true)

        // get references to RecyclerView
        val recyclerView = v.findViewById<RecyclerView>(R.id.rvDownloads)

        // set layout manager
        recyclerView.layoutManager = LinearLayoutManager(v.context)

        // add dividing line between items (optional)
        ItemDecor.setOptionalItemDecorForRecyclerView(recyclerView)

        // get string for product count
        downloadCount = resources.getString(R.string.multiple_products)

        // provide content with adapter
        val adapter = DownloadedProductAdapter(this)
        recyclerView.adapter = adapter

        // report from ViewModel
        downloadedProductViewModel = ViewModelProvider(this).get(DownloadedProductViewModel::class.java)
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed;
        // each emission replaces the adapter data and recomputes the label.
        downloadedProductViewModel.allDownloads.observe(viewLifecycleOwner, {downloads ->
            adapter.setDownloads(downloads)

            // update text - BEGIN

            val tvDownloadCount = v.findViewById<TextView>(R.id.tvDownloadCount)
            // The label depends on the count: 0 and 1 use fixed strings, and anything larger fills
            // the format, e.g. 3 downloads gives the multiple_products text with 3 inserted.
            when (downloads.size) {
                0 -> {
                    tvDownloadCount.setText(R.string.no_products)
                }

                1 -> {
                    tvDownloadCount.setText(R.string.one_product)
                }

                else -> {
                    tvDownloadCount.text = String.format(downloadCount, downloads.size)
                }
            }

            // update text - END
        })

        // add "swipe for delete"
        val swipeToDeleteCallback = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The swiped row's adapter position is mapped to a SKU by the view model, so the
                // view model's order must match the adapter's order for the right entry to be
                // removed.
                val position = viewHolder.adapterPosition // get position which is swipped
                val productSku = downloadedProductViewModel.getSkuByPos(position)

                downloadedProductViewModel.deleteEntryWithAssets(productSku)
            }
        }

        // Rows become swipeable only once this helper is attached; the callback above does nothing
        // until then.
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only makes the delete-all item visible; the safe call means nothing happens if the menu
        // has no such item.
        val deleteAllMenuItem = menu.findItem(R.id.deleteAllDownloadsMenuItem)
        deleteAllMenuItem?.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.deleteAllDownloadsMenuItem) {
            val downloadList = downloadedProductViewModel.allDownloads

            // With no downloads, or no value yet, the item is reported as not handled and no
            // dialog appears.
            if ((downloadList.value?.size ?: 0) <= 0) {
                // list is empty - no more deleting
                return false
            }

            // delete confirmed
            val dialogClickListenerYes = DialogInterface.OnClickListener { di, which ->
                downloadedProductViewModel.deleteAllEntriesWithAssets()
                di.dismiss()
            }

            // delete cancelled
            val dialogClickListenerNo = DialogInterface.OnClickListener { di, which ->
                di.dismiss()
            }

            // prepare dialog
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
            // All entries are deleted only from the positive button; the negative button just
            // closes the dialog.
            builder.setTitle(getString(R.string.dialog_delete))
                    .setMessage(getString(R.string.reallyDeleteAll))
                    .setPositiveButton(getString(R.string.yes), dialogClickListenerYes)
                    .setNegativeButton(getString(R.string.no), dialogClickListenerNo)

            // True is returned right after the dialog is shown, so the item counts as handled even
            // though deletion waits for confirmation.
            builder.show() // show dialog

            return true
        }

        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onDownloadedProductClick(position: Int) {
        // Stays null when the position yields no SKU, and then the click does nothing.
        var action: DownloadsFragmentDirections.DownloadedProductDetailAction? = null

        val productSku = downloadedProductViewModel.getSkuByPos(position)

        if (productSku != null) {
            action = DownloadsFragmentDirections.downloadedProductDetailAction(productSku)
        }

        if (action != null) {
            // The !! holds because action is non-null only when productSku was non-null; if the
            // repository has no product for the SKU, navigation still happens, just without a
            // title.
            val product = NavigationRepository.getInstance().getProductBySku(productSku!!)

            if (product != null) {
                action.title = product.getNavigationTitle()
            }

            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        }
    }

    override fun onDownloadedProductLongClick(position: Int): Boolean {
        // The SKU is read at the long press and captured by the confirm listener, so the deletion
        // targets the pressed row's SKU even if the list changes before confirmation.
        val productSku = downloadedProductViewModel.getSkuByPos(position)

        // delete confirmed
        val dialogClickListenerYes = DialogInterface.OnClickListener { di, which ->
            downloadedProductViewModel.deleteEntryWithAssets(productSku)

            di.dismiss()
        }

        // delete cancelled
        val dialogClickListenerNo = DialogInterface.OnClickListener { di, which ->
            di.dismiss()
        }

        // prepare dialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setTitle(getString(R.string.dialog_delete))
                .setMessage(getString(R.string.reallyDelete))
                .setPositiveButton(getString(R.string.yes), dialogClickListenerYes)
                .setNegativeButton(getString(R.string.no), dialogClickListenerNo)

        builder.show() // show dialog

        // Returns false after merely showing the dialog; removal happens only if the positive
        // button is pressed.
        return false
    }
}
