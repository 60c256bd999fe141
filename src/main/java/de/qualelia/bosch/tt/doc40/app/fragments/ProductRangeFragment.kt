/*
 * Lists the countries from Config.appStatusCountries as a single-choice list, checks the one
 * matching Config.country, and asks for confirmation when a row is tapped. Declining by the No
 * button, back or a tap outside re-checks the current country, so the tapped row does not stay
 * selected. Confirming stores the chosen code both as a preference and in Config, then on the IO
 * dispatcher clears product and scan history, trims the clip cache and removes downloaded product
 * rows and assets. It then returns on Main to a fresh home screen. List positions must match
 * appStatusCountries indices, since both checking and confirming index into it.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.ListFragment
import androidx.navigation.fragment.findNavController
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductRangeFragment : ListFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_product_range, container, false)

        val countryNames = mutableListOf<String>()
        for (country in Config.appStatusCountries) {
            // A country with name N and code C shows as "N (C)"; rows keep the order of
            // appStatusCountries.
            countryNames.add("${country.name} (${country.code})")
        }

        // Each label fills R.id.tvCountry of one row, so row position equals the country's index
        // in appStatusCountries.
        listAdapter = ArrayAdapter(requireContext(),
                R.layout.list_item_country, R.id.tvCountry, countryNames)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Single choice makes setItemChecked move the check mark instead of adding a second one.
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        selectCurrentCountry()
    }

    fun selectCurrentCountry() {
        // With no country set, nothing is checked. The value from findCountry is used directly as
        // a row position.
        Config.country?.let { currentCountryCode ->
            val currentPosition = Config.findCountry(currentCountryCode)
            listView.setItemChecked(currentPosition, true)
        }
    }

    /**
     * In single-choice mode the list has already checked the tapped row before this runs; only the
     * Yes path keeps it.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)

        val noClickListener = DialogInterface.OnClickListener { di, _ ->
            selectCurrentCountry()
            di.dismiss()
        }

        val yesClickListener = DialogInterface.OnClickListener { di, _ ->
            val selectedCountry = Config.appStatusCountries[position]
            // Saves the code as a preference and also sets it in memory, so the current session
            // uses the new country at once.
            Config.saveCountryPref(selectedCountry.code)
            Config.country = selectedCountry.code

            // Drop user history and cached downloads
            val roomDb = Doc40Database.getInstance(requireContext())
            // The application is taken now, while the fragment is attached. requireActivity would
            // throw if called inside the coroutine after a detach.
            val application = requireActivity().application
            // Database and file deletes run on the IO dispatcher and finish even if this fragment
            // goes away meanwhile. Dismissing the dialog and navigating switch back to Main.
            CoroutineScope(Dispatchers.IO).launch {
                // History
                roomDb.productHistoryEntryDao().deleteAllProductHistoryEntries()
                roomDb.scanHistoryEntryDao().deleteAllScanHistoryEntries()
                roomDb.cliplisterCacheEntryDao().trim()

                // Downloads
                roomDb.downloadedProductDao().deleteAllDownloadedProductEntries()
                DownloadedProductRepository.getInstance(application)
                        .deleteAllAssets()

                withContext(Dispatchers.Main) {
                    // A fragment detached meanwhile, e.g. by rotation, has no dialog or navigation
                    // left to update.
                    if (!isAdded) return@withContext
                    di.dismiss()
                    // Popping home inclusively removes it and every screen above it. The next
                    // navigate then builds a new home instance for the new country.
                    findNavController().popBackStack(R.id.navigation_home, true)
                    findNavController().navigate(R.id.navigation_home)
                }
            }
        }

        val builder =
            AlertDialog.Builder(requireContext(), R.style.MyDialogTheme).setTitle(getString(R.string.reallyChangeAssortmentTitle))
                    .setMessage(getString(R.string.reallyChangeAssortmentText))
                    .setNegativeButton(getString(R.string.no), noClickListener)
                    .setPositiveButton(getString(R.string.yes), yesClickListener)
                    // Back or a tap outside declines as well.
                    .setOnCancelListener { selectCurrentCountry() }
        builder.show()
    }
}
