/*
 * Shows a product's images as full-page, zoomable items in a RecyclerView, one item per id in
 * mImages. onCreateViewHolder builds each item as a TouchImageView with a touch listener that
 * decides when the parent may take over a gesture. onBindViewHolder asks Doc40DownloadManager for
 * a file path for the SKU, image id and size, then has Glide load it with a spinner placeholder
 * and an error drawable. Taps go to the optional listener as the holder's adapter position.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.ortiz.touchview.TouchImageView
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import android.view.View

class ProductImageAdapter(private val mSku: String, private val mImages: List<Long>, private val mSize : Doc40DownloadManager.ImageSize, private val mOnProductImageListener: OnProductImageListener?) : RecyclerView.Adapter<ProductImageAdapter.EntryHolder>() {

    interface OnProductImageListener {
        fun onProductImageClick(position: Int)
    }
    inner class EntryHolder(val ivProductImage : ImageView, private val onProductImageListener : OnProductImageListener?) : RecyclerView.ViewHolder(ivProductImage), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Reads the holder's current adapter position at tap time, so the index reported
            // follows any later inserts or removals.
            onProductImageListener?.onProductImageClick(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val itemView = TouchImageView(parent.context)
        // Matching the parent in both dimensions makes each image fill a whole page.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        itemView.setOnTouchListener { v, event ->
            // While zooming or scrolling inside the image, keep the parent from intercepting the gesture
            if (event.pointerCount >= 2 || v.canScrollHorizontally(1) && v.canScrollHorizontally(-1)) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // Returning false leaves the gesture to the image view's own zoom and pan
                        // handling once the parent is blocked.
                        false
                    }

                    MotionEvent.ACTION_UP -> {
                        // Lifts the block when the finger goes up, so the parent can again take
                        // later gestures.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        true
                    }

                    else -> true
                }
            }
            else true
        }

        return EntryHolder(itemView, mOnProductImageListener)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val imageFilePath = Doc40DownloadManager.loadImageFile(mSku, mImages[position], mSize)
        // A new spinner is built on each bind, and Glide shows it until the file loads; stroke and
        // radius are in pixels.
        var circularProgressDrawable = CircularProgressDrawable(holder.ivProductImage.context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        if(mSize == Doc40DownloadManager.ImageSize.LARGE)
            Glide.with(holder.ivProductImage.context).load(imageFilePath).placeholder(circularProgressDrawable).error(R.drawable.ic_imagery).into(holder.ivProductImage)
        else
            Glide.with(holder.ivProductImage.context).load(imageFilePath).placeholder(circularProgressDrawable).error(R.drawable.ic_imagery).into(holder.ivProductImage)
    }

    override fun getItemCount(): Int {
        return mImages.size
    }
}
