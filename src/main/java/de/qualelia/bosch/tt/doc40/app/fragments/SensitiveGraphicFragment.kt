/*
 * Shows a product category's exploded-view image with numbered hotspot buttons laid over it and a
 * legend list beneath. onCreateView reads the sku and category from the navigation arguments and
 * loads the locally stored medium-size image with Glide. It also fills the legend, using captions
 * or the category adapter depending on the category's template. When Glide reports the image
 * ready, generateHotspots waits for the next pre-draw so that sizes and the image matrix are
 * settled. It then asks getBitmapPositionInsideImageView where the scaled bitmap sits and places
 * one button per hotspot at that hotspot's percentage coordinates. Clicking a button hands its
 * index in the hotspot list to onProductDetailsClick.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.doOnPreDraw
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.adapters.ProductCaptionsAdapter
import de.qualelia.bosch.tt.doc40.app.adapters.ProductCategoryAdapter
import de.qualelia.bosch.tt.doc40.app.helpers.ItemDecor
import de.qualelia.bosch.tt.doc40.app.product.ProductCategoryTemplate

class SensitiveGraphicFragment: ProductCategoryTemplate() {

    private lateinit var ivExplodedView: ImageView
    private lateinit var mRoot: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRoot = inflater.inflate(R.layout.fragment_sensgraphic_template, container, false)
        val args: SensitiveGraphicFragmentArgs by navArgs()
        initProductViewModel(this, args.sku, null)
        setProductInfoText(mRoot)
        mProdCategory = args.prodCategory //get the passed product category
        ivExplodedView = mRoot.findViewById(R.id.ivExplodedView)
        // Only the first image is shown; if the category or its image list is null, the id falls
        // back to 0L.
        val imageId = mProdCategory?.images?.get(0)?.id ?: 0L
        val localFileUri = Doc40DownloadManager.loadImageFile(mSku, imageId, Doc40DownloadManager.ImageSize.MEDIUM)
        // The spinning drawable is the placeholder while Glide loads the file.
        val progressAnim = CircularProgressDrawable(requireContext())
        progressAnim.strokeWidth = 5f
        progressAnim.centerRadius = 30f
        progressAnim.start()
        // Both listener methods return false, so Glide still puts the loaded or error drawable
        // into the view itself.
        Glide.with(requireContext()).load(localFileUri)
            .placeholder(progressAnim)
            .error(R.drawable.ic_imagery)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // hotspots need the laid out image size
                    ivExplodedView.doOnPreDraw {
                        // doOnPreDraw runs once, after layout, so the view width and height and
                        // the image matrix used for placement are final.
                        generateHotspots()
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure no hotspots are generated; only the error drawable is shown.
                    return false
                }
            })
            .into(ivExplodedView)
        // The template value decides how the legend list is filled; with no category the legend
        // stays empty.
        if (mProdCategory != null) {
            if (mProdCategory!!.template.equals("MPE_APP_DOC40_PROD_INFO_OVERVIEW_GROUP")) {
                initCaptionsAdapter() //uses the exploded view "mode" (like sensitive graphic)
            } else {
                initCategoryAdapter(mRoot, mProdCategory!!, ProductCategoryAdapter.Mode.SENSGRAPH, R.id.recyclerViewLegend)
            }
        }
        return mRoot
    }

    /**
     * Must run after mProdCategory is set and non-null, because the captions are read with a
     * non-null assertion.
     */
    protected fun initCaptionsAdapter() {
        val rvCaptions: RecyclerView = mRoot.findViewById(R.id.recyclerViewLegend)
        rvCaptions.layoutManager = LinearLayoutManager(mRoot.context)
        ItemDecor.setItemDecorForRecyclerView(rvCaptions) //linear line dividers

        val adapterCaptions = ProductCaptionsAdapter()
        rvCaptions.adapter = adapterCaptions
        adapterCaptions.setProductCaptions(mProdCategory!!.captions)
    }

    internal fun generateHotspots() {
        val rlExplodedView = mRoot.findViewById<RelativeLayout>(R.id.rlExplodedView)
        if (mProdCategory?.hotspots != null) {
            val hotspotSize = Util.dpToPx(30)
            // Returns null when the view has no drawable; every value below then becomes 0, mx and
            // my are 0, and no button is added.
            val imagePositionOnScreen = getBitmapPositionInsideImageView(ivExplodedView)
            val imagePX = imagePositionOnScreen?.get(0) ?: 0
            val imagePY = imagePositionOnScreen?.get(1) ?: 0
            val imageW = imagePositionOnScreen?.get(2) ?: 0
            val imageH = imagePositionOnScreen?.get(3) ?: 0
            // Turns the bitmap's centred offset into a margin inside the layout. For example, a
            // view 1000 px wide showing an 800 px bitmap gives imagePX 100; with paddingStart 20
            // the margin offset is 80.
            val imagePaddingLeft = imagePX - ivExplodedView.paddingStart
            val imagePaddingTop = imagePY - ivExplodedView.paddingTop

            var tag = 0  //used for identifying the details for the clicked hotspot product
            for (hotspot in mProdCategory!!.hotspots!!) {
                // hotspot coordinates are percentages of the displayed image size
                val mx = Math.round(imageW * hotspot.x!! / 100.0)
                // For example, with imageW 800 and x 25, mx is 200.
                val my = Math.round(imageH * hotspot.y!! / 100.0)
                // Hotspots at 0 on either axis are skipped, but the tag still advances so it keeps
                // matching the list index.
                if (mx > 0 && my > 0) {
                    val btnHotspot = Button(context)
                    btnHotspot.setBackgroundResource(R.drawable.hotspot)
                    btnHotspot.setTextColor(
                        resources.getColor(
                            R.color.doc40White,
                            requireActivity().theme
                        )
                    )
                    btnHotspot.setPadding(0, 0, 0, 0)
                    btnHotspot.text = hotspot.position //the number for the hotspot
                    btnHotspot.tag = tag //counts through the hotspots' array
                    btnHotspot.setOnClickListener { v ->
                        onProductDetailsClick(v.tag as Int) //gets the passed hotspot number => product selection
                    }
                    val params = RelativeLayout.LayoutParams(hotspotSize, hotspotSize)
                    // The margins put the button's top-left corner, not its centre, at the hotspot
                    // point.
                    params.leftMargin = mx.toInt() + imagePaddingLeft
                    params.topMargin = my.toInt() + imagePaddingTop
                    rlExplodedView.addView(btnHotspot, params)
                }
                tag++ //for next hotspot
            }
        }
    }

    /**
     * Returns [left, top, width, height] in pixels of the drawable as scaled by the image matrix,
     * assuming it is centred in the view. For example, a 400x300 drawable at scale 2 becomes
     * 800x600; in a 1000x700 view, left is 100 and top is 50 (integer division).
     */
    fun getBitmapPositionInsideImageView(imageView: ImageView?): IntArray? {
        if (imageView?.drawable == null) {
            return null
        }
        val bounds = FloatArray(9)
        imageView.imageMatrix.getValues(bounds)
        val scaleX = bounds[Matrix.MSCALE_X]
        val scaleY = bounds[Matrix.MSCALE_Y]
        val drawable = imageView.drawable
        val bitmapWidth = drawable.intrinsicWidth
        val bitmapHeight = drawable.intrinsicHeight
        val actualBitmapWidth = Math.round(bitmapWidth * scaleX)
        val actualBitmapHeight = Math.round(bitmapHeight * scaleY)
        val imageViewWidth = imageView.width
        val imageViewHeight = imageView.height
        val top = ((imageViewHeight - actualBitmapHeight) / 2)
        val left = ((imageViewWidth - actualBitmapWidth) / 2)
        return intArrayOf(left, top, actualBitmapWidth, actualBitmapHeight)
    }
}
