/*
 * Shows product history entries as rows that display the product type and an image. The image is
 * looked up by SKU and obj_id at medium size and loaded through Glide with a spinner placeholder.
 * setEntries swaps the list and immediately asks the RecyclerView to redraw. Tapping a row sends
 * its position to the OnMRUListener passed to the constructor.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity

class ProductHistoryEntryAdapter(private val mOnMRUListener: OnMRUListener) :
    RecyclerView.Adapter<ProductHistoryEntryAdapter.EntryHolder>() {

    /**
     * Empty until setEntries is called, so the list starts with no rows.
     */
    private var entries: List<ProductHistoryEntity> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.product_history_entry,
            parent,
            false
        )
        return EntryHolder(view, mOnMRUListener)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        holder.tvProductHistoryProductType.text = entry.productType
        // Unlike the navigation list, this passes the entity's obj_id as the second argument and
        // requests the MEDIUM size.
        val productImage = Doc40DownloadManager.loadImageFile(
            entry.sku,
            entry.obj_id,
            Doc40DownloadManager.ImageSize.MEDIUM
        )

        //add a circular progress indicator to the image
        val progressDrawable = CircularProgressDrawable(
            holder.ivProductHistory.context
        )
        // Each bind builds a new spinner. start() is what makes it animate while Glide loads.
        progressDrawable.strokeWidth = 5f
        progressDrawable.centerRadius = 30f
        progressDrawable.start()

        //and with Glide, display the image if it is available
        Glide
            .with(holder.ivProductHistory.context)
            .load(productImage)
            .thumbnail(0.5f)
            .placeholder(progressDrawable)
            .error(R.drawable.ic_imagery)
            .into(holder.ivProductHistory)
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    fun setEntries(entries: List<ProductHistoryEntity>) {
        this.entries = entries
        // Because the whole list is replaced, every visible row is rebound, without tracking which
        // entries changed.
        notifyDataSetChanged()
    }

    /**
     * Caches the row's two views once, and registers the holder as the row's click handler.
     */
    inner class EntryHolder(itemView: View, onMRUListener: OnMRUListener) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        val tvProductHistoryProductType: TextView
        val ivProductHistory: ImageView
        private val onMRUListener: OnMRUListener

        init {
            tvProductHistoryProductType = itemView.findViewById(R.id.tvProductHistoryProductType)
            ivProductHistory = itemView.findViewById(R.id.ivProductHistory)
            this.onMRUListener = onMRUListener
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Sends only the current adapter position, so the listener has to look the entry up in
            // the list it supplied.
            onMRUListener.onMRUEntryClick(adapterPosition)
        }
    }

    /**
     * Callback through which the hosting screen learns which history entry was tapped.
     */
    interface OnMRUListener {
        fun onMRUEntryClick(position: Int)
    }
}
