/*
 * Shows downloaded products as RecyclerView rows, each inflated from product_entry and filled from
 * one DownloadedProductEntity. The owner supplies the list through setDownloads, which redraws all
 * rows. onBindViewHolder sets the SKU and size directly, then looks up name, type and thumbnail by
 * SKU. Taps and long presses go back to the constructor's listener as the row's adapter position,
 * which the listener maps to an entry itself.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.text.format.Formatter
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
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository

class DownloadedProductAdapter(private val mOnDownloadedProductListener: OnDownloadedProductListener) :
    RecyclerView.Adapter<DownloadedProductAdapter.EntryHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setDownloads runs; the passed list is kept by
     * reference.
     */
    private var downloads: List<DownloadedProductEntity> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EntryHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.product_entry, parent, false)
        return EntryHolder(view, mOnDownloadedProductListener)
    }

    /**
     * notifyDataSetChanged rebinds every visible row; later edits to the passed list appear only
     * after another call.
     */
    fun setDownloads(downloads: List<DownloadedProductEntity>) {
        this.downloads = downloads
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: EntryHolder,
        position: Int
    ) {
        val p = downloads[position]

        holder.textViewSku.text = p.sku
        // Set on every bind so a recycled holder never keeps the visibility left by the layout or
        // a past bind.
        holder.ivDownloadedMarker.visibility = View.VISIBLE
        holder.textViewDownloadSize.visibility = View.VISIBLE
        // The byte count becomes a short readable string, for example about 1.5 MB for 1,500,000
        // bytes.
        holder.textViewDownloadSize.text =
            Formatter.formatFileSize(holder.textViewName.context, p.size)

        val infoProduct = NavigationRepository.getInstance().getProductBySku(p.sku)

        // Name, type and image come from NavigationRepository; an SKU it does not know clears them.
        if (infoProduct != null) {
            holder.textViewName.text = infoProduct.name
            holder.textViewType.text = infoProduct.productType
            val pathToImage = Doc40DownloadManager.loadImageFile(
                p.sku,
                infoProduct.image,
                Doc40DownloadManager.ImageSize.SMALL
            )

            // The spinner shows while Glide loads; ic_imagery replaces it if the load fails.
            val progressDrawable = CircularProgressDrawable(holder.ivProduct.context)
            progressDrawable.strokeWidth = 5f
            progressDrawable.centerRadius = 30f
            progressDrawable.start()

            Glide.with(holder.ivProduct.context)
                .load(pathToImage)
                .placeholder(progressDrawable)
                .error(R.drawable.ic_imagery)
                .into(holder.ivProduct)
        } else {
            holder.textViewName.text = null
            holder.textViewType.text = null
            // Clearing cancels any Glide request still pending for this recycled view, so an older
            // row's image cannot land after the fallback icon.
            Glide.with(holder.ivProduct.context).clear(holder.ivProduct)
            holder.ivProduct.setImageResource(R.drawable.ic_imagery)
        }
    }

    override fun getItemCount() = downloads.size

    interface OnDownloadedProductListener {
        fun onDownloadedProductClick(position: Int)
        fun onDownloadedProductLongClick(position: Int): Boolean
    }

    inner class EntryHolder(
        itemView: View, private val onDownloadedProductListener: OnDownloadedProductListener
    ) : RecyclerView.ViewHolder(
        itemView
    ), View.OnClickListener, View.OnLongClickListener {
        val textViewName: TextView = itemView.findViewById(R.id.tvProductName)
        val textViewType: TextView = itemView.findViewById(R.id.tvProductType)
        val textViewSku: TextView = itemView.findViewById(R.id.tvProductSku)
        val textViewDownloadSize: TextView = itemView.findViewById(R.id.tvProductDownloadSize)
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)
        val ivDownloadedMarker: ImageView = itemView.findViewById(R.id.ivDownloadedMarker)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is -1 (NO_POSITION) while the row awaits removal or rebind; the
            // listener receives it as is.
            onDownloadedProductListener.onDownloadedProductClick(adapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            // The listener's Boolean tells the view whether the long press was consumed.
            return onDownloadedProductListener.onDownloadedProductLongClick(adapterPosition)
        }
    }
}
