/*
 * Home screen with a horizontal list of recently used products and a product search field. The
 * list is fed from the LiveData of ProductHistoryEntryViewModel. Tapping an entry opens its detail
 * screen, but only after a network check and a check that the SKU is available. Submitting the
 * search field also needs a network connection. A few colon-prefixed commands open
 * ListingActivity, and any other term is looked up in NavigationRepository, then either reported
 * as not found in a dialog or handed as a product list to the search destination.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.activities.ListingActivity
import de.qualelia.bosch.tt.doc40.app.adapters.ProductHistoryEntryAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ListOfNavigationProducts
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductHistoryEntryViewModel

class HomeFragment : Fragment(), ProductHistoryEntryAdapter.OnMRUListener {
    /**
     * Created in onCreateView; onMRUEntryClick reads the SKU and title of the clicked position
     * from it.
     */
    private lateinit var productHistoryEntryViewModel: ProductHistoryEntryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_home, container, false)

        // get references to RecyclerView
        val layoutManager = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = v.findViewById<RecyclerView>(R.id.rvMRU)

        // set layout manager
        recyclerView.layoutManager = layoutManager

        // provide content with adapter
        val adapter = ProductHistoryEntryAdapter(this)
        recyclerView.adapter = adapter

        // report from ViewModel
        productHistoryEntryViewModel = ViewModelProvider(this).get(ProductHistoryEntryViewModel::class.java)
        // Each emission replaces the adapter's entries; observation is bound to the view's
        // lifecycle.
        productHistoryEntryViewModel.allEntries.observe(viewLifecycleOwner, {entries ->
            adapter.setEntries(entries)
        })

        // start the search on IME action "go" or on the enter key
        val textInputLayout = v.findViewById<TextInputLayout>(R.id.textInputLayoutProductSearch)
        // The !! requires the layout to place an EditText inside this TextInputLayout.
        val editText = textInputLayout.editText!!

        editText.setOnEditorActionListener { view, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_GO) || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                // Reached for the IME go action or the key-down of Enter; the key-up of Enter and
                // other actions fall through to false.
                textInputLayout.clearFocus() // remove focus from search input field

                val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Focus is cleared and the keyboard hidden before the network check, so this
                // happens even when no search follows.
                inputMethodManager.hideSoftInputFromWindow(textInputLayout.windowToken, 0) // hide keyboard

                // so first check network connection
                if (Util.checkNetworkConnextion(requireContext(), null)) {
                    // The term is used exactly as typed, without trimming, so the command words
                    // match only on an exact entry.
                    var searchTerm = textInputLayout.editText!!.text.toString()

                    when (searchTerm) {
                        ":dumpDBs", ":dumpDoc", ":dumpExtDoc", ":dumpCache" -> {
                            // start, pass and handle the searchTerm within the ListingActivity
                            val intent = Intent(requireContext(), ListingActivity::class.java)
                            // The command is handed to ListingActivity under the searchTerm extra,
                            // and nothing else is done with it here.
                            intent.putExtra("searchTerm", searchTerm)
                            startActivity(intent)
                        }

                        else -> {
                            // Takes the current LiveData value directly instead of observing it; a
                            // null value counts as no hits, like an empty list.
                            val foundProducts = NavigationRepository.getInstance().findProductsForSearchterm(searchTerm).value

                            if ((foundProducts?.size ?: 0) == 0) {
                                // item not found -> show what we got - so display that in a modal dialog
                                val dialogClickListenerOk = DialogInterface.OnClickListener { di, which ->
                                    di.dismiss()
                                }

                                // prepare dialog
                                val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                                // The not-found message has the search term inserted, and the only
                                // button closes the dialog.
                                builder.setTitle(requireContext().getString(R.string.dialog_hint))
                                        .setMessage(requireContext().getString(R.string.msg_no_items_found, searchTerm))
                                        .setPositiveButton(requireContext().getString(R.string.dialog_ok), dialogClickListenerOk)

                                builder.show() // show dialog
                            } else {
                                val listOfSerializedProducts = ListOfNavigationProducts()

                                if (foundProducts != null) {
                                    // Null elements are dropped before the products are wrapped as
                                    // the navigation argument.
                                    listOfSerializedProducts.products = foundProducts.filterNotNull()
                                }

                                val action = HomeFragmentDirections.searchAction(listOfSerializedProducts)
                                action.title = resources.getString(R.string.label_productsearch)

                                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
                            }
                        }
                    }

                    // True only when the network check passed; without a connection the handler
                    // falls through and returns false.
                    return@setOnEditorActionListener true
                }
            }

            false // pass on to other listeners.
        }

        return v
    }

    override fun onMRUEntryClick(position: Int) {
        // get SKU from viewModel
        val productSku = productHistoryEntryViewModel.getProductSku(position)

        // so fisrt check network connection
        if (!Util.checkNetworkConnextion(requireContext(), productSku))
            return // nok, do not proceed

        // If NavigationRepository reports the SKU as unavailable, the click ends here; otherwise
        // the entry's stored navigation title becomes the destination's title.
        if (NavigationRepository.skuAvailable(productSku, requireContext())) {
            // get title from entity
            val productTitle = productHistoryEntryViewModel.getNavigationTitle(position)

            val action = HomeFragmentDirections.productDetailFromMRUAction(productSku)
            action.title = productTitle

            // trigger next level
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        }
    }
}
