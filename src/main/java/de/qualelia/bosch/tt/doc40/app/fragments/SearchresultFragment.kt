/*
 * Lists the products of a search result passed in as navigation arguments, shows how many there
 * are, and opens a product's detail screen when one is tapped. onCreateView reads
 * args.result.products and feeds that list both to the adapter, through a local LiveData, and to
 * searchresult. onProductClick then looks up the tapped position in searchresult, so both must
 * hold the same list in the same order.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.NavigationProductAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.viewmodels.NavigationProductViewModel
import de.qualelia.bosch.tt.doc40.ws.model.NavigationProduct

class SearchresultFragment : Fragment(), NavigationProductAdapter.OnProductListener {

	private lateinit var navigationProductViewModel: NavigationProductViewModel
	/**
	 * Null until onCreateView runs; after that it mirrors the list shown by the adapter.
	 */
	private var searchresult: List<NavigationProduct?>? = null

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		val rootView = inflater.inflate(R.layout.fragment_products, container, false)

		// navArgs is a lazy delegate, so the arguments are read from the fragment's bundle on
		// first access below.
		val args by navArgs<SearchresultFragmentArgs>()

		val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerViewProducts)
		recyclerView.layoutManager = LinearLayoutManager(rootView.context)
		recyclerView.setHasFixedSize(true)

		ItemDecor.setItemDecorForRecyclerView(recyclerView)

		val adapter = NavigationProductAdapter(this)
		recyclerView.adapter = adapter

		navigationProductViewModel =
				ViewModelProvider(this).get(NavigationProductViewModel::class.java)

		// This LiveData is local and is set once, so the observer delivers the argument list to
		// the adapter a single time per view.
		val navigationProductLiveData = MutableLiveData<List<NavigationProduct>>()
		navigationProductLiveData.value = args.result.products
		searchresult = args.result.products


		navigationProductLiveData.observe(viewLifecycleOwner)
		{ navigationProducts: List<NavigationProduct> -> adapter.setProducts(navigationProducts) }

		val productCountView = rootView.findViewById<TextView>(R.id.tvProductCount)
		// A null list counts as zero products. For example, 3 products select the else branch and
		// format multiple_products with 3.
		val productCount = if (searchresult == null) 0 else searchresult?.size
		when(productCount) {
			0 -> productCountView.setText(R.string.no_products)
			1 -> productCountView.setText(R.string.one_product)
			else -> productCountView.text = resources.getString(R.string.multiple_products, productCount)
		}

		return rootView
	}

	override fun onProductClick(position: Int) {
		// A null list or a null entry leaves mSku null.
		val mSku = searchresult?.get(position)?.sku
		val mText = searchresult?.get(position)?.navigationTitle
		// A null sku means no action is built, so no navigation happens.
		val action = mSku?.let { SearchresultFragmentDirections.productDetailAction(it) }
		// The title is set only when an action exists, and it may itself be null.
		action?.setTitle(mText)
		action?.let {
			Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
					it
			)
		}
	}

}
