/*
 * Shows the products of the navigation category passed as a navigation argument, in a RecyclerView
 * fed by LiveData from NavigationProductViewModel. The count text is set once from the LiveData's
 * value when the view is created, outside the observer, so later updates change the rows but not
 * the count. A row tap resolves the product by category and position, checks the network, and
 * opens the product detail screen with its title.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.adapters.NavigationProductAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.viewmodels.NavigationProductViewModel
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory

class ProductlistFragment : Fragment(), NavigationProductAdapter.OnProductListener {
    private lateinit var mNavCategory: NavigationCategory
    private lateinit var navigationProductViewModel: NavigationProductViewModel
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_products, container, false)
        val productListFragmentArgs by navArgs<ProductlistFragmentArgs>()
        // Throws if the argument carries no category. Later lookups in onProductClick need
        // mNavCategory set here.
        mNavCategory = productListFragmentArgs.navCategory!!
        val mRecyclerView = v.findViewById<RecyclerView>(R.id.recyclerViewProducts)
        mRecyclerView.layoutManager = LinearLayoutManager(v.context)
        mRecyclerView.setHasFixedSize(true)
        ItemDecor.setOptionalItemDecorForRecyclerView(mRecyclerView)
        val mAdapter = NavigationProductAdapter(this)
        mRecyclerView.adapter = mAdapter
        // Scoped to this fragment, so the view model survives configuration changes while the
        // fragment exists.
        navigationProductViewModel = ViewModelProvider(this).get(NavigationProductViewModel::class.java)
        val productNavItems = navigationProductViewModel.getProducts(mNavCategory)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the adapter
        // is not touched afterwards.
        productNavItems.observe(viewLifecycleOwner) { products -> mAdapter.setProducts(products) }
        // May be null if the LiveData has no value yet; null matches neither 0 nor 1 and takes the
        // else branch.
        val productList = productNavItems.value
        val tvProductCount = v.findViewById<TextView>(R.id.tvProductCount)

        // localized product count string
        when (productList?.size) {
            // For example, size 0 gives no_products, 1 gives one_product, and 5 gives
            // multiple_products formatted with 5.
            0 -> tvProductCount.setText(R.string.no_products)
            1 -> tvProductCount.setText(R.string.one_product)
            else -> tvProductCount.text = resources.getString(R.string.multiple_products, productList?.size)
        }
        return v
    }

    override fun onProductClick(position: Int) {
        // A position with no SKU ignores the tap.
        val selectedSku = navigationProductViewModel.getProductSku(mNavCategory, position) ?: return

        // When the check returns false the tap is dropped and no navigation happens.
        if (!Util.checkNetworkConnextion(requireContext(), selectedSku))
            return

        val selectedTitle: String? = navigationProductViewModel.getNavigationTitle(mNavCategory, position)
        val action = ProductlistFragmentDirections.productDetailAction(selectedSku).apply {
            title = selectedTitle
        }
        // Uses the controller of the activity's nav_host_fragment to run the generated detail
        // action carrying the SKU and title.
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
    }
}
