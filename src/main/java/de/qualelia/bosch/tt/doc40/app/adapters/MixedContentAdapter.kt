/*
 * Displays a product's mixed list of videos, PDF documents and categories in one RecyclerView,
 * using one of five row layouts per entry. getItemViewType picks a type code from each entry's
 * runtime class and, for categories, from whether blobHTML or images are set. onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder casts the entry back to the same class
 * to fill it. PDF thumbnails and sens graphics are fetched through Doc40DownloadManager and Glide
 * with the SKU given at construction, while video rows go through CliplisterCacheManager. Every
 * row reports a tap as a bare adapter position, so the caller must resolve it against the list
 * passed to setContent.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterCacheManager
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument

/**
 * the adapter of the mixed format product file list
 */
class MixedContentAdapter(private val mOnMixedContentListener: OnMixedContentListener, private val mSku: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds ProductDetailsCliplisterVideo, ProductDetailsDocument and ProductDetailsCategory
     * objects, and any other class makes getItemViewType throw. A null list gives no rows, because
     * getItemCount returns 0 then.
     */
    var entries:List<Any>? = null


    /**
     * Only the reference is replaced and no notify call is made, so the caller has to refresh the
     * RecyclerView after changing the content.
     */
    fun setContent(entries: List<Any>?){
        this.entries = entries
    }

    /**
     * Called when RecyclerView needs a new ViewHolder. Inflates the correct layout from the view type.
     *
     * @param parent RecyclerView to what view is attached
     * @param viewType Type of the view
     * @return new ViewHolder that holds and recycles the inflated view
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var view: View

        return when (viewType) {
            VIDEO -> {
                // Layouts are inflated with attachToRoot false because RecyclerView attaches the
                // row view itself.
                view = LayoutInflater.from(parent.context).inflate(R.layout.productdetail_video_entry, parent, false)
                ViewHolderVideo(view, mOnMixedContentListener)
            }
            PDF -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.productdetail_pdf_entry, parent, false)
                ViewHolderPdf(view, mOnMixedContentListener)
            }
            HTML -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.productdetail_html_entry, parent, false)
                ViewHolderHtml(view, mOnMixedContentListener)
            }
            SENSGRAPHIC -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.productdetail_sensgraphic_entry, parent, false)
                ViewHolderSensGraphic(view, mOnMixedContentListener)
            }
            else -> {
                // Reached for CATEGORY and for any other unmatched code, so the category layout is
                // the fallback.
                view = LayoutInflater.from(parent.context).inflate(R.layout.productdetail_category_entry, parent, false)
                ViewHolderCategory(view, mOnMixedContentListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            PDF -> {
                // The cast holds because getItemViewType returns PDF only for a
                // ProductDetailsDocument at this position.
                val pdfDoc = entries!![position] as ProductDetailsDocument
                val viewHolderPdf = holder as ViewHolderPdf
                viewHolderPdf.textViewTitle.text = pdfDoc.title
                if(pdfDoc.hasThumbnail) {
                    // Builds the medium-size image location from the product SKU and the document
                    // id. Glide shows the PDF icon instead if loading fails.
                    val thumbnailUrl = Doc40DownloadManager.loadImageFile(mSku, pdfDoc.id, Doc40DownloadManager.ImageSize.MEDIUM)

                    val progressCircle = CircularProgressDrawable(viewHolderPdf.ivPdfIcon.context)
                    progressCircle.strokeWidth = 5f
                    progressCircle.centerRadius = 30f
                    progressCircle.start()

                    // thumbnail(0.5f) makes Glide first show the same image at half its size while
                    // the full image loads.
                    Glide.with(viewHolderPdf.ivPdfIcon.context)
                        .load(thumbnailUrl)
                        .thumbnail(0.5f)
                        .error(R.drawable.ic_pdf)
                        .into(viewHolderPdf.ivPdfIcon)
                }
                else{
                    // Setting the icon explicitly overwrites whatever image a recycled row still
                    // displayed.
                    viewHolderPdf.ivPdfIcon.setImageResource(R.drawable.ic_pdf)
                }
            }
            VIDEO -> {
                val cliplisterVideo = entries!![position] as ProductDetailsCliplisterVideo
                val viewHolderVideo = holder as ViewHolderVideo
                // video is force-unwrapped, so a video entry without it throws a
                // NullPointerException during binding.
                viewHolderVideo.textViewTitle.text = cliplisterVideo.video!!.description

                if(cliplisterVideo.cliplisterListResult != null)
                {
                    // data is already cached, only update the views
                    CliplisterCacheManager.updateCliplisterData(viewHolderVideo.textViewRuntime, viewHolderVideo.ivPreview, cliplisterVideo)
                }
                else
                {
                    // Placeholder duration text and a frame image are set before the lookup, so a
                    // recycled row does not keep the previous video's data while getCliplisterData
                    // fills these views.
                    viewHolderVideo.textViewRuntime.setText(R.string.duration)
                    viewHolderVideo.ivPreview.setImageResource(R.drawable.ic_youtube_frame)
                    CliplisterCacheManager.getCliplisterData(viewHolderVideo.textViewRuntime, viewHolderVideo.ivPreview, cliplisterVideo)
                }
            }
            CATEGORY -> {
                val category = entries!![position] as ProductDetailsCategory
                val viewHolderCategory = holder as ViewHolderCategory
                viewHolderCategory.textViewTitle.text = category.name
            }
            HTML -> {
                // HTML rows show only the category name here. The HTML content itself is not bound
                // to the row.
                val category = entries!![position] as ProductDetailsCategory
                val viewHolderHTML = holder as ViewHolderHtml
                viewHolderHTML.textViewTitle.text = category.name
            }
            SENSGRAPHIC ->{
                val category = entries!![position] as ProductDetailsCategory
                val viewHolderSensGraphic = holder as ViewHolderSensGraphic
                viewHolderSensGraphic.textViewTitle.text = category.name

                // images holds at least one element here because getItemViewType returns
                // SENSGRAPHIC only then.
                val sensGraphic = category.images[0]
                // If the first image is null or has an id of 0 or less, the imagery icon is shown
                // and nothing is downloaded.
                if(sensGraphic != null && sensGraphic.id > 0) {
                    val sensGraphicUrl = Doc40DownloadManager.loadImageFile(mSku, sensGraphic.id, Doc40DownloadManager.ImageSize.MEDIUM)

                    val progressCircle = CircularProgressDrawable(viewHolderSensGraphic.ivSensGraphicIcon.context)
                    progressCircle.strokeWidth = 5f
                    progressCircle.centerRadius = 30f
                    progressCircle.start()

                    Glide.with(viewHolderSensGraphic.ivSensGraphicIcon.context)
                        .load(sensGraphicUrl)
                        .thumbnail(0.5f)
                        .error(R.drawable.ic_pdf)
                        .into(viewHolderSensGraphic.ivSensGraphicIcon)
                }
                else{
                    viewHolderSensGraphic.ivSensGraphicIcon.setImageResource(R.drawable.ic_imagery)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields 0 rows, so RecyclerView never calls the other methods that
        // force-unwrap entries.
        return entries?.count() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Order matters: a category with both blobHTML and images is shown as HTML, and at least
        // one image alone gives SENSGRAPHIC.
        val entry = entries!![position]

        // Classes are tested in a fixed order of video, document, then category, and the first
        // match decides.
        if(entry is ProductDetailsCliplisterVideo)
        {
            return VIDEO

        }
        else if(entry is ProductDetailsDocument)
        {
            return PDF
        }
        else if(entry is ProductDetailsCategory)
        {
            return if(entry.blobHTML != null){
                HTML
            }else if(!entry.images.isNullOrEmpty()){
                SENSGRAPHIC
            } else{
                CATEGORY
            }
        }
        // Reached for an entry of any other class, so setContent must receive only the three
        // supported types.
        throw RuntimeException("'Error: unknown ItemViewType")

    }

    /**
     * Each holder looks up its views once when it is created and registers itself as the click
     * listener of its row.
     */
    class ViewHolderVideo(itemView: View, private val onMixedContentListener: OnMixedContentListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvVideoTitle)
        val textViewRuntime: TextView = itemView.findViewById(R.id.tvVideoRuntime)
        val ivPreview: ImageView = itemView.findViewById(R.id.ivVideoPreview)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped while the
            // adapter data is changing, so the listener has to handle that value.
            onMixedContentListener.onMixedContentClick(adapterPosition)
        }
    }

    class ViewHolderPdf(itemView: View, private val onMixedContentListener: OnMixedContentListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvPDFTitle)
        val ivPdfIcon: ImageView = itemView.findViewById(R.id.ivPDFIcon)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onMixedContentListener.onMixedContentClick(adapterPosition)
        }
    }

    class ViewHolderCategory(itemView: View, private val onMixedContentListener: OnMixedContentListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvProductDetailCategoryName)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onMixedContentListener.onMixedContentClick(adapterPosition)
        }
    }

    class ViewHolderSensGraphic(itemView: View, private val onMixedContentListener: OnMixedContentListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvSensGraphicTitle)
        val ivSensGraphicIcon: ImageView = itemView.findViewById(R.id.ivSensGraphicIcon)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onMixedContentListener.onMixedContentClick(adapterPosition)
        }
    }

    class ViewHolderHtml(itemView: View, private val onMixedContentListener: OnMixedContentListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvHtmlDocumentName)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onMixedContentListener.onMixedContentClick(adapterPosition)
        }
    }

    /**
     * Implemented by the caller, it receives the adapter position of the tapped row whatever the
     * row's type.
     */
    interface OnMixedContentListener {
        fun onMixedContentClick(position: Int)
    }

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They only need to be distinct from one another.
     */
    companion object {
        private const val VIDEO = 1
        private const val PDF = 2
        private const val CATEGORY = 3
        private const val HTML = 4
        private const val SENSGRAPHIC = 5
    }
}
