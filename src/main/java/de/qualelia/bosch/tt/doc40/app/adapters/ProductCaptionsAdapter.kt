/*
 * Shows product detail captions as single text rows of the form "position - description", with no
 * click handling. The list may be null. In that case getItemCount reports 0, so onBindViewHolder
 * is never asked for a row, and its !! is only reached once a list has been set.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCaption

class ProductCaptionsAdapter : RecyclerView.Adapter<ProductCaptionsAdapter.EntryHolder>() {
    private var captions: List<ProductDetailsCaption>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.productdetailcaption_entry,
            parent,
            false
        )
        return EntryHolder(view)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val caption = captions!![position]
        // A missing description still keeps the position and separator. For example, position 3
        // with a null description shows "3 - ".
        holder.textViewTitle.text = caption.position.toString() + " - " + (caption.description
            ?: "")
    }

    override fun getItemCount(): Int {
        return if (captions == null) 0 else captions!!.size
    }

    fun setProductCaptions(captions: List<ProductDetailsCaption>?) {
        this.captions = captions
    }

    inner class EntryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewTitle: TextView

        init {
            textViewTitle = itemView.findViewById(R.id.tvProductDetailCaptionName)
        }
    }
}
