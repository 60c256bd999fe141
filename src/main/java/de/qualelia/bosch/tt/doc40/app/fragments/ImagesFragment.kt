package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.adapters.ProductImageAdapter
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductViewModel

/**
 * @ingroup fragments
 *
 * @brief Fragment for product image display
 *
 * @details The fragment arguments (SKU and start position) are accessed by using navArgs().
 * The images are shown in a ViewPager2 carousel with a TabLayout indicator.
 */
class ImagesFragment : Fragment() {
    private var mPos = 0                     //!< Index of the carousel item selected initially
    private var productViewModel: ProductViewModel? = null  //!< Temporarily holds the product details

    /**
     * This method is called when the fragment view is created. It builds the view hierarchy
     * and connects the product images to the carousel.
     *
     * @param[in] inflater Inflater used to create the view
     * @param[in] container Container of the returned view
     *
     * @return The view hierarchy created for the calling activity or fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_images, container, false)
        // The delegate reads this fragment's argument bundle lazily, on the first access to
        // navArgs below.
        val navArgs : ImagesFragmentArgs by navArgs()
        val mSku = navArgs.sku
        mPos = navArgs.position

        // Read the product info from the database
        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        productViewModel!!.getLiveProductDetails(mSku)
        // The adapter gets this list as it stands here, right after the product details have been
        // requested.
        val images : List<Long> = productViewModel!!.getProductImages()

        // Setting up the carousel
        val vpImages = view.findViewById<ViewPager2>(R.id.vp2Images)
        val adapter = ProductImageAdapter(mSku, images, Doc40DownloadManager.ImageSize.LARGE, null)
        vpImages.adapter = adapter

        val tlImages : TabLayout = view.findViewById<TabLayout>(R.id.tlImages)
        // With zero or one image, the indicator is hidden and no mediator is attached, so mPos is
        // not applied.
        if (images.size < 2) {
            tlImages.visibility = View.GONE
        } else {
            // The mediator creates one tab per adapter item and keeps tab and page selection in
            // sync. The tabs get no text or icon.
            TabLayoutMediator(tlImages, vpImages) { _, _ ->
            }.attach()
            // Selecting the tab moves the pager to mPos through the mediator. getTabAt returns
            // null when mPos is outside 0 to images.size - 1, and !! then throws.
            tlImages.getTabAt(mPos)!!.select()
        }
        adapter.notifyDataSetChanged()
        vpImages.invalidate()
        return view
    }
}
