/*
 * Builds the screen for one product from its navigation arguments: a swipeable image pager, a
 * detail table with an optional serial-number row, an asset search field and a download button.
 * Opening the screen records the product in the history database. A live query on the
 * downloaded-products table shows a downloaded marker and hides the download button once videos
 * are stored too. The inherited mSku and mProductViewModel are read throughout, so
 * initProductViewModel must run before anything else in onCreateView. The download dialog reports
 * the user's choice back through the listener methods, and each choice opens a progress dialog in
 * its own mode.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout

import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.adapters.ProductCategoryAdapter
import de.qualelia.bosch.tt.doc40.app.adapters.ProductImageAdapter
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProductDialog
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog
import de.qualelia.bosch.tt.doc40.app.helpers.ListOfAny
import de.qualelia.bosch.tt.doc40.app.product.ProductCategoryTemplate
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadResult
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own listener for image taps in the pager and for the two buttons of the download
 * dialog.
 */
class ProductFragment : ProductCategoryTemplate(), ProductImageAdapter.OnProductImageListener, DownloadProductDialog.DownloadProductDialogListener {
    /**
     * The inflated layout, assigned at the start of onCreateView and read later by the click
     * listeners and the download observer; reading it before onCreateView has run throws because
     * it is lateinit.
     */
    lateinit var mRoot: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mRoot = inflater.inflate(R.layout.fragment_product, container, false)

        val args by navArgs<ProductFragmentArgs>()

        // Must come first: the image, table, history and search code below all read the view model
        // and SKU this call sets up.
        initProductViewModel(this, args.sku, args.serialNumber)
        initCategoryAdapter(
            root = mRoot,
            category = null,
            mode = ProductCategoryAdapter.Mode.STANDARD,
            id = R.id.recyclerViewProduct
        )


        ///////////////////////////////////////////////
        // Product Images
        ///////////////////////////////////////////////
        val images = mProductViewModel.getProductImages()
        val viewPager = mRoot.findViewById<ViewPager2>(R.id.vp2ProductImages)
        val tabLayout = mRoot.findViewById<TabLayout>(R.id.tlProductImages)
        // in jedem Fall wird der Adapter gesetzt
        val adapter = ProductImageAdapter(
            mSku = mSku,
            mImages = images,
            mSize = Doc40DownloadManager.ImageSize.MEDIUM,
            mOnProductImageListener = this)
        viewPager.adapter = adapter
        // With zero or one image the page-indicator tabs are hidden. With three images the
        // mediator creates three tabs, one per page, and the empty configuration lambda leaves
        // them without text.
        if (images.size <2) {
            tabLayout.visibility = View.GONE
        } else {
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            }.attach()
        }
        adapter.notifyDataSetChanged()
        viewPager.invalidate()

        ///////////////////////////////////////////////
        // info table with product details
        ///////////////////////////////////////////////

        val catalogTable = mProductViewModel.getCatalogTable("MPE_APP_DOC40_INTERNAL_PROD_OVERVIEW")
        // The table is filled only when the view model returns a catalog table for this key;
        // otherwise the layout keeps its inflated content. removeAllViews stops rows from piling
        // up when the view is recreated.
        if (catalogTable != null) {
            val tableLayout: TableLayout = mRoot.findViewById<TableLayout>(R.id.tlProduct)
            tableLayout.removeAllViews()
            catalogTable.sections?.let {
                if (it.size > 0) {
                    // Makes the serial-number row appear at most once, right after the first
                    // catalog row. With rows A and B and serial "123" the order is A, serial, B. A
                    // serial that is empty, the literal text "null" or equal to the SKU is never
                    // shown.
                    var serialFound = false
                    for (curSection in it) {
                        curSection.getRows()?.let { rows ->
                            if (rows.size > 0) {
                                for (curRow in rows) {
                                    val name: String = curRow.getLabel()
                                    val value: String = curRow.valueAndUnit
                                    addRow(tableLayout, name, value)
                                    if (!serialFound) {
                                        mSerialNumber?.let {serial ->
                                            if (serial.isNotEmpty() && serial != "null"
                                                && !serial.equals(mSku)) {
                                                addRow(tableLayout, resources.getString(R.string.label_serial_no), serial)
                                                serialFound = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        ///////////////////////////////////////////////
        // adding product to the product history
        ///////////////////////////////////////////////

        // the first image is stored with the history entry
        var imageId: Long = 0
        // The history entry stores 0 as image id when the product has no images.
        if (images.size > 0) {
            imageId = images[0]
        }
        val db = Doc40Database.getInstance(mRoot.context)
        val dbDAO = db.productHistoryEntryDao()
        // Runs the database work off the main thread. The scope is not tied to the fragment
        // lifecycle, so the write still finishes if the user leaves the screen.
        CoroutineScope(Dispatchers.IO).launch {
            val exists = dbDAO.getEntryBySku(mSku)
            // A product already in the history only gets its last-used time refreshed. trim is
            // called only after an insert, because that is the only branch that adds a row.
            if (exists !== null) {
                exists.last_used = Calendar.getInstance().time
                dbDAO.update(exists)
            }
            else {
                val newEntry = ProductHistoryEntity(mSku, mProductViewModel.getNavigationTitle(), imageId)
                dbDAO.insert(newEntry)
                dbDAO.trim()
            }
        }

        ///////////////////////////////////////////////
        // adding an search bar for its assets
        ///////////////////////////////////////////////

        val textInputLayout = mRoot.findViewById<TextInputLayout>(R.id.textInputLayoutAssetSearch)
        // Fires on the keyboard's Go action or on a hardware Enter key-down. Returning true
        // consumes the event, and false leaves other editor actions to the default handling.
        textInputLayout.editText!!.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO ||
                event != null &&
                event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Clearing focus and hiding the soft keyboard before the search means the result
                // screen or the hint dialog is not covered by the keyboard.
                textInputLayout.clearFocus()
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textInputLayout.getWindowToken(), 0)
                val searchTerm = textInputLayout.editText!!.getText().toString()

                // ask viewModel for assets of all four types matching the search term
                val validTypes = setOf(ProductRepository.HTML, ProductRepository.VIDEO, ProductRepository.PDF, ProductRepository.GRAPHIC)

                val assets = mProductViewModel.findProductAssetsForSearchterm(
                    searchTerm, validTypes)

                // Matches are wrapped in ListOfAny and passed as a navigation argument to the
                // search-result screen, whose title includes the search term. An empty result
                // shows a hint dialog instead and does not navigate.
                if (assets.size > 0) {
                    val dataStructure = ListOfAny()
                    dataStructure.items = assets
                    val action = ProductFragmentDirections.productAssetSearch(mSku, searchTerm, dataStructure)
                    action.setTitle(resources.getString(R.string.label_asset_search, searchTerm))

                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(action)
                } else {
                    // no results found
                    val positiveListener =
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

                    val alertDialog = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                    alertDialog.setTitle(requireContext().getString(R.string.dialog_hint))
                    .setMessage(
                        requireContext().getString(R.string.msg_no_items_found, searchTerm))
                    .setPositiveButton(
                        requireContext().getString(R.string.dialog_ok),
                        positiveListener)
                            .show()
                }
                return@OnEditorActionListener true
            }
            false
        })

        ///////////////////////////////////////////////
        // adding a button for download dialog
        ///////////////////////////////////////////////

        val fabDownloadProduct = mRoot.findViewById<View>(R.id.fabDownloadProduct)
        // Checks the network before offering the download choices. The same check is repeated when
        // a choice is made, since the connection can drop while the dialog is open.
        fabDownloadProduct.setOnClickListener(View.OnClickListener { v ->
            if (!Util.isNetworkAvailable(requireContext())) {
                Util.showNoConnectionHint(requireContext())
            } else {
                val dialog = DownloadProductDialog()
                dialog.show(childFragmentManager, "productDownload")
            }
        })

        // Registered last, after mRoot and the button exist, because the observer looks up views
        // inside mRoot.
        updateDownloadMarkers()

        return mRoot
    }

    /**
     * Keeps the downloaded marker and the download button in step with the downloaded-products
     * table for as long as this fragment's view exists.
     */
    private fun updateDownloadMarkers() {
        // here, we listen for any changes of the downloaded products
        // to get the row of this product and its status
        val ctx = requireContext()
        val db = Doc40Database.getInstance(ctx)
        val downloadedProductDao = db.downloadedProductDao()

        // The observer lives as long as this fragment's view. It fires on every change to the
        // downloaded-products table, not just changes to this product.
        downloadedProductDao.getLiveEntries().observe(viewLifecycleOwner, Observer {

            // Each table change launches a new coroutine that queries this SKU on the IO
            // dispatcher and switches to the main thread only to change visibility.
            CoroutineScope(Dispatchers.IO).launch {
                // get the row of this product from db
                val row = downloadedProductDao.getEntryBySku(mSku)

                // if the product has been downloaded
                if (row != null) {
                    val ivDownloadedMarker = mRoot.findViewById<ImageView>(R.id.ivDownloadedMarker)
                    val fabDownloadProduct = mRoot.findViewById<View>(R.id.fabDownloadProduct)
                    withContext(Dispatchers.Main) {
                        ivDownloadedMarker.setVisibility(View.VISIBLE)
                        // Any stored row shows the marker, but the button is hidden only when
                        // videos were downloaded as well. Nothing here shows the marker or button
                        // again after they change.
                        if (row.videos) {
                            // download button can be removed
                            // when also videos are downloaded.
                            fabDownloadProduct.setVisibility(View.GONE)
                        }
                    }
                }
            }
        })
    }

    /**
     * Appends one two-cell row (label, value) in the blue table text style. Cells wrap their
     * content and get no extra weight.
     */
    private fun addRow(parent: TableLayout, label: String, value: String) {
        val row: TableRow
        val paddingDiv = 4
        var textView: TextView?
        val scale = resources.displayMetrics.density
        // Converts 4 dp to pixels, rounding to the nearest pixel: at density 2.625, 4 × 2.625 +
        // 0.5 = 11.0 gives 11 px, and at density 1.5, 6.5 truncates to 6 px.
        val paddingPixel = (paddingDiv * scale + 0.5f).toInt()
        val params = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT, 0f)
        row = TableRow(getContext())
        row.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel)
        row.layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
            TableLayout.LayoutParams.WRAP_CONTENT)
        textView = TextView(getContext())
        textView.setText(label)
        textView.setLayoutParams(TableRow.LayoutParams(0))
        textView.setLayoutParams(params)
        textView.setTextAppearance(R.style.doc40BlueTableText)
        row.addView(textView)
        textView = TextView(getContext())
        textView.setText(value)
        textView.setLayoutParams(TableRow.LayoutParams(1))
        textView.setLayoutParams(params)
        textView.setTextAppearance(R.style.doc40BlueTableText)
        row.addView(textView)
        parent.addView(row)
    }

    /**
     * Opens the image screen for this SKU at the tapped page, with the product's navigation title
     * as the screen title.
     */
    override fun onProductImageClick(position: Int) {

        // das title kommt aus dem product
        val title: String = mProductViewModel.getNavigationTitle()

        val action = ProductFragmentDirections.imagesAction(mSku)
        action.setTitle(title)
        action.setPosition(position)

        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
    }

    ////////////////////////////////////////////////////////////
    // from DownloadProductDialogListener
    ////////////////////////////////////////////////////////////

    override fun onBtnWithVideosClicked(total: DownloadResult) {

        // Rechecks the connection when the user picks a download option, and shows the
        // no-connection hint instead of starting anything.
        if (!Util.isNetworkAvailable(requireContext())) {
            Util.showNoConnectionHint(requireContext())
            return
        }

        // The progress dialog gets the SKU, the shared view model and the totals from the download
        // dialog. WITH_VIDEOS selects the full download.
        val dialog = DownloadProgressDialog()
        dialog.setUp(
            sku = mSku,
            viewModel = mProductViewModel,
            mode = DownloadProgressDialog.WITH_VIDEOS,
            total = total)
        // Shown through the parent fragment manager rather than this fragment's child manager,
        // where the choice dialog was shown.
        dialog.show(parentFragmentManager, "productDownloadProgress")
    }

    /**
     * Same flow as the video option, but the progress dialog runs in WITHOUT_VIDEOS mode, so the
     * observer later shows the marker while keeping the download button visible.
     */
    override fun onBtnWithoutVideosClicked(total: DownloadResult) {

        if (!Util.isNetworkAvailable(requireContext())) {
            Util.showNoConnectionHint(requireContext())
            return
        }

        val dialog = DownloadProgressDialog()
        dialog.setUp(
            sku = mSku,
            viewModel = mProductViewModel,
            mode = DownloadProgressDialog.WITHOUT_VIDEOS,
            total = total)
        dialog.show(parentFragmentManager, "productDownloadProgress")

    }


}
