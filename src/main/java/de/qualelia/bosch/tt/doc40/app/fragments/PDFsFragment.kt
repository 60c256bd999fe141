package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.MixedContentAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument

/**
 * Fragment displaying PDFs & Links (mixed content)
 */
class PDFsFragment : ProductBaseTemplate(), MixedContentAdapter.OnMixedContentListener {

    /**
     * This is assigned in onCreateView. onMixedContentClick reads it, and it is only called by
     * this adapter once the adapter is attached.
     */
    protected lateinit var mPDFAdapter: MixedContentAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_pdf_template, container, false)

        val args: PDFsFragmentArgs by navArgs()
        initProductViewModel(this, args.sku, null)

        // show product information text
        setProductInfoText(view)

        // initialize recycler view for PDFs & Links
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewPDFs)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Fixed size tells the RecyclerView that content changes never resize the list itself.
        recyclerView.setHasFixedSize(true)
        ItemDecor.setItemDecorForRecyclerView(recyclerView)
        // The adapter is created after initProductViewModel has run, so mSku is read only after
        // that call.
        mPDFAdapter = MixedContentAdapter(this, mSku)
        recyclerView.adapter = mPDFAdapter
        // prodCategory may be null. A null category and an empty document list both lead to the
        // empty-state image below.
        val documents = args.prodCategory?.documents

        // show PDFs and Links (mixed content)
        if (documents != null && documents.isNotEmpty()) {
            mPDFAdapter.setContent(documents)
        } else {
            // If there are no PDFs or Links, display an image informing about the empty category
            recyclerView.visibility = View.GONE
            // The list is hidden and this image is shown in its place, so only one of the two is
            // ever visible.
            view.findViewById<ImageView>(R.id.ivPdfsEmpty).visibility =
                View.VISIBLE
        }

        return view
    }

    /**
     * Interface implementation - Listener for clicks in lists of Mixed Content Elements (PDFs or Links)
     *
     * @param position The position of the clicked element in the list
     */
    override fun onMixedContentClick(position: Int) {
        (mPDFAdapter.entries?.get(position))?.let { entry ->
            when (entry) {
                is ProductDetailsDocument -> startPdfActivity(entry)
            }
        }
    }
}
