/*
 * Lists a product's videos for one category and links to the product's video warnings screen.
 * onCreateView reads the sku and prodCategory arguments, sets up the product view model and fills
 * the header. It then wires the warning box to navigate with mSku and fills a RecyclerView through
 * MixedContentAdapter with the view model's non-null entries. When nothing is left, the list is
 * hidden and an empty-state image is shown instead. Item clicks come back through
 * onMixedContentClick, which opens only ProductDetailsCliplisterVideo entries.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.MixedContentAdapter
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate

class VideosFragment : ProductBaseTemplate(), MixedContentAdapter.OnMixedContentListener{

    /**
     * Assigned in onCreateView, so onMixedContentClick depends on the view having been created
     * first.
     */
    protected lateinit var mVideoAdapter: MixedContentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_video_template, container, false)
        val navArgs by navArgs<VideosFragmentArgs>()
        val sku = navArgs.sku
        initProductViewModel(this, sku, null)

        setProductInfoText(root)

        root.findViewById<ConstraintLayout>(R.id.clWarning).setOnClickListener {
            val action = VideosFragmentDirections.productVideoWarnAction(mSku)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action)
        }

        // Must be set before getVideos below, which receives mProdCategory.
        mProdCategory = navArgs.prodCategory
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerViewVideos)
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        ItemDecor.setItemDecorForRecyclerView(recyclerView)

        // init adapter
        mVideoAdapter = MixedContentAdapter(this, mSku)
        recyclerView.adapter = mVideoAdapter

        val videoEntries = mProductViewModel.getVideos(mProdCategory)
        // Null entries are dropped, and the list is typed Any so the adapter can hold mixed item
        // kinds.
        val list: List<Any> = videoEntries.filterNotNull()
        mVideoAdapter.setContent(list)
        // An empty list hides the scroll view (GONE, so it takes no space) and shows the
        // empty-state image.
        if (list.isEmpty()) {
            val scrollView = root.findViewById<NestedScrollView>(R.id.svVideos)
            scrollView.visibility = View.GONE
            val imageEmpty = root.findViewById<ImageView>(R.id.ivVideosEmpty)
            imageEmpty.visibility = View.VISIBLE
        }
        return root
    }


    override fun onMixedContentClick(position: Int) {
        // When entries is null, video is null. That value, or any entry that is not a
        // ProductDetailsCliplisterVideo, makes the click do nothing.
        val video = mVideoAdapter.entries?.get(position)
        if (video is ProductDetailsCliplisterVideo) {
            startVideoActivity(video)
        }
    }

}
