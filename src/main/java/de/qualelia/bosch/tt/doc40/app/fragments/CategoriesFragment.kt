/*
 * Lists navigation categories and navigates when one is tapped. If no category argument is given
 * it shows the top level; otherwise it shows the passed category. The view model supplies live
 * category data that the adapter observes for as long as the view exists. A click looks up the
 * item again, from the view model's current value or from the argument's child list. It then opens
 * the product list if that category has products, and otherwise follows the category action.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.NavigationCategoryAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.viewmodels.NavigationCategoryViewModel
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory

class CategoriesFragment : Fragment(), NavigationCategoryAdapter.OnCategoryListener {

    private val args: CategoriesFragmentArgs by navArgs()
    /**
     * Set in onCreateView before any click can arrive; the non-null assertions below depend on
     * that order.
     */
    private var navigationCategoryViewModel: NavigationCategoryViewModel? = null
    private var mNavCategory: NavigationCategory? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_categories, container, false)

        mNavCategory = args.navCategory

        val rv = root.findViewById<RecyclerView>(R.id.recyclerViewCategories)

        rv.layoutManager = LinearLayoutManager(root.context)
        // Tells the RecyclerView that its own size does not change when the adapter's content
        // changes.
        rv.setHasFixedSize(true)

        ItemDecor.setItemDecorForRecyclerView(rv)

        val adapter = NavigationCategoryAdapter(this)
        rv.adapter = adapter

        // Scoped to this fragment, so the same view model instance outlives configuration changes
        // of the fragment.
        navigationCategoryViewModel = ViewModelProvider(this).get(NavigationCategoryViewModel::class.java)

        // Updates are bound to this fragment's view, so they end with it.
        navigationCategoryViewModel!!.getCategories(mNavCategory).observe(viewLifecycleOwner, Observer { categories ->
            adapter.setCategories(categories)
        })

        return root
    }

    override fun onCategoryClick(position: Int) {

        // The position must refer to the list the adapter was given: at the top level that is the
        // live data's current value, and below it is the argument's own child list, whose order
        // has to match what getCategories delivered.
        val item = if(mNavCategory == null) navigationCategoryViewModel!!.getCategories(null).value!![position]
                   else mNavCategory!!.categories[position]

        // Categories that hold products go to the product list; all others go one level deeper,
        // with the same navCategory and title arguments.
        if(navigationCategoryViewModel!!.hasProducts(item)) {
            val action = CategoriesFragmentDirections.productlistAction()
            action.navCategory = item
            action.title = item.name

            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        } else {
            val action = CategoriesFragmentDirections.categoryAction()
            action.navCategory = item
            action.title = item.name

            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        }
    }

}
