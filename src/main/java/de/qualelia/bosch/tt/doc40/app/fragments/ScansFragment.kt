/*
 * Shows the scan history as a list and opens the product for a tapped entry. onCreateView builds
 * the RecyclerView with this fragment as the adapter's click listener, gets a fragment-scoped
 * ScanHistoryEntryViewModel and pushes each allEntries update into the adapter. A click passes the
 * position back here, which reads the barcode from the view model and hands it to MainActivity.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.activities.MainActivity
import de.qualelia.bosch.tt.doc40.app.adapters.ScanHistoryEntryAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.viewmodels.ScanHistoryEntryViewModel

class ScansFragment : Fragment(), ScanHistoryEntryAdapter.OnScanEntryClickListener {

	private lateinit var scanHistoryEntryViewModel: ScanHistoryEntryViewModel

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		val rootView = inflater.inflate(R.layout.fragment_scans, container, false)
		// Without this call the fragment never receives onCreateOptionsMenu, so the scan item
		// would stay hidden.
		setHasOptionsMenu(true)

		val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvScanHistory)
		recyclerView.layoutManager = LinearLayoutManager(rootView.context)
		recyclerView.setHasFixedSize(true)
		ItemDecor.setOptionalItemDecorForRecyclerView(recyclerView)
		val adapter = ScanHistoryEntryAdapter(this)
		recyclerView.adapter = adapter
		scanHistoryEntryViewModel = ViewModelProvider(this).get(ScanHistoryEntryViewModel::class.java)
		// Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
		// rebuilt view never collects duplicate observers.
		scanHistoryEntryViewModel.allEntries.observe(viewLifecycleOwner) { entries -> adapter.setEntries(entries) }

		return rootView
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		val scanbarcode = menu.findItem(R.id.scanBarcode)
		// findItem returns null when the current menu lacks that item.
		if (scanbarcode != null) {
			scanbarcode.isVisible = true
		}
	}

	override fun onScanEntryClick(position: Int) {
		val barCode = scanHistoryEntryViewModel.getBarcode(position)
		// The safe cast yields null under any other host, so the click is then ignored.
		val mainActivity = activity as? MainActivity
		mainActivity?.showProductFromSerialNumber(barCode, false)
	}

}
