/*
 * Lets the user tick any of four asset types in a multi-choice list inside a bottom sheet and
 * reports the chosen ProductRepository type codes to the parent fragment. onCreateView builds the
 * rows from string resources and wires the apply button. That button rebuilds selectedItems from
 * the checked rows, calls the listener and dismisses the sheet. onAttach takes the listener from
 * the parent fragment, and onResume re-checks the rows whose codes are already in selectedItems.
 */
package de.qualelia.bosch.tt.doc40.app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository

/**
 * Bottom sheet for choosing asset types; the choice is reported to the parent fragment as
 * ProductRepository's asset type codes.
 */
class AssetSearchFilterDialog: BottomSheetDialogFragment() {


    private lateinit var mListView : ListView
    private lateinit var filter_items : Array<String>
    /**
     * Holds ProductRepository type codes, not list positions; it is refilled on each apply and
     * read by onResume to restore the checks.
     */
    var selectedItems : MutableSet<Int> = mutableSetOf<Int>()
    var mListener : AssetSearchFilterListener? = null




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.dialog_filter_assetsearch, container, false)

        // This order fixes row positions 0 to 3, which both the apply handler and onResume map to
        // type codes, so reordering means updating both.
        filter_items = arrayOf(
            getString(R.string.labelFilterType_HTML),
            getString(R.string.labelFilterType_VIDEO),
            getString(R.string.labelFilterType_PDF),
            getString(R.string.labelFilterType_GFX)
        )

        val adapter : ArrayAdapter<String> = ArrayAdapter(
            requireActivity(),
            R.layout.list_item_asset_search_filter,
            R.id.tvFilterOprion,
            filter_items
        )

        mListView = root.findViewById(R.id.lvFilterOptions)
        // Multiple choice mode lets isItemChecked report each row independently.
        mListView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        mListView.adapter = adapter

        val btnClose : Button = root.findViewById(R.id.btnApplyFilter)
        btnClose.setOnClickListener {

            // Cleared first so that unticked rows drop out; with nothing ticked, the listener
            // receives an empty set.
            selectedItems.clear()

            // For example, rows 0 and 2 ticked give the set {HTML, PDF}.
            for (i in 0.. mListView.count-1) {

                if (mListView.isItemChecked(i)) {

                    // list position -> filter type number
                    when (i) {
                        // Positions follow the order of filter_items; onResume uses the inverse
                        // mapping.
                        0 -> selectedItems.add(ProductRepository.HTML)
                        1 -> selectedItems.add(ProductRepository.VIDEO)
                        2 -> selectedItems.add(ProductRepository.PDF)
                        3 -> selectedItems.add(ProductRepository.GRAPHIC)
                    }
                }
            }

            // Hands over the same set instance the dialog keeps, so later changes here are visible
            // to the receiver.
            mListener?.callbackApplyFilter(selectedItems)
            this.dismiss()
        }

        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment must implement AssetSearchFilterListener, otherwise this cast
        // throws.
        mListener = parentFragment as AssetSearchFilterListener
    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreateView, so mListView is set; it only adds checks and never clears rows.
        if (selectedItems.contains(ProductRepository.HTML)) mListView.setItemChecked(0, true)
        if (selectedItems.contains(ProductRepository.VIDEO)) mListView.setItemChecked(1, true)
        if (selectedItems.contains(ProductRepository.PDF)) mListView.setItemChecked(2, true)
        if (selectedItems.contains(ProductRepository.GRAPHIC)) mListView.setItemChecked(3, true)

    }


    /*
    Interface for callback to the parent fragment
    */
    interface AssetSearchFilterListener {
        fun callbackApplyFilter(selectedItems: MutableSet<Int>)
    }
}
