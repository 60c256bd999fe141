package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.adapters.MixedContentAdapter
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument

class AssemblyFragment : ProductBaseTemplate(), MixedContentAdapter.OnMixedContentListener {

    /**
     * Set in onCreateView and read by click position, so clicks rely on the view having been
     * created.
     */
    private lateinit var content: List<Any>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mixed_content, container, false)

        // Get args from navigation component.
        val args: AssemblyFragmentArgs by navArgs()
        // Kickoff product view model
        initProductViewModel(this, args.sku, null)

        // Setup the recycler view for the mixed content items
        val recyclerViewMixedItems = view.findViewById<RecyclerView>(R.id.recyclerViewContents)
        recyclerViewMixedItems.layoutManager = LinearLayoutManager(view.context)
        ItemDecor.setOptionalItemDecorForRecyclerView(recyclerViewMixedItems)

        // Setup adapter for recycler
        val recyclerViewAdapter = MixedContentAdapter(this, mSku)
        recyclerViewMixedItems.adapter = recyclerViewAdapter
        // Filter, sort the assets from the product viewmodel
        // The product viewmodel provides a prioritised sort of the content by type and category.
        content = mProductViewModel.getMixedContent(args.prodCategory)
        // Set those contents into the recyclerview adapter
        recyclerViewAdapter.setContent(content)

        // Hide the result count on the fragment
        val count: TextView? = view.findViewById(R.id.tvContentCount)
        count?.visibility = View.GONE


        //Here goes the warning bar!
        val warning : ConstraintLayout = view.findViewById(R.id.clWarning)

        // Show the warning only if we really have a video in the content, otherwise hide it
        if (Util.hasVideos(content))
        {
            //Setup what we do if the video warning is clicked
            warning.setOnClickListener {
                val action =
                    AssemblyFragmentDirections.assemblyVideoWarnAction(mSku)
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        }
        else
        {
            warning.visibility = View.GONE
        }

        // Toggle the empty container
        if (content.isEmpty()) {
            view.findViewById<NestedScrollView>(R.id.svContent).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMixedContentEmpty).visibility = View.VISIBLE
        }

        return view
    }

    override fun onMixedContentClick(position: Int) {
        // Types are checked independently; an item of none of these types does nothing on click.
        val prodContent = content[position]
        if (prodContent is ProductDetailsCliplisterVideo) {
            startVideoActivity(prodContent)
        }
        if (prodContent is ProductDetailsDocument) {
            startPdfActivity(prodContent)
        }
        if (prodContent is ProductDetailsCategory) {
            val html = prodContent.blobHTML
            if (html != null)
            {
                // There is a HTML associated ON it
                val action = AssemblyFragmentDirections.assemblyHTMLaction(mSku, html.id!!)
                action.title = prodContent.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
            else
            {
                // This section is not WebArticle enabled.
                // Directly show the sens graphics.
                val action = MobileNavigationDirections.productSensGraphicGlobalAction(mSku)
                action.prodCategory = prodContent
                action.title = prodContent.name
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
            }
        }
    }

}
