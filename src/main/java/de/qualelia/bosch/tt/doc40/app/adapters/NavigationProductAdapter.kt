/*
 * Shows navigation products as RecyclerView rows, one product_entry layout per row. Each row
 * displays the product's name, type and SKU. When the downloaded-products repository has an entry
 * for the SKU, the row also shows a downloaded marker and the stored size. Every bind starts a
 * Glide image load with a spinner placeholder. setProducts replaces the list that getItemCount and
 * onBindViewHolder read. Row clicks pass only the row's position to the listener supplied at
 * construction.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.NavigationProduct

class NavigationProductAdapter(private val mOnProductListener: OnProductListener) :
    RecyclerView.Adapter<NavigationProductAdapter.EntryHolder>() {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setProducts is called.
     */
    private var products: List<NavigationProduct> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.product_entry,
            parent,
            false
        )
        // Every holder gets the same listener, so a click on any row reaches the one callback
        // passed to the constructor.
        return EntryHolder(view, mOnProductListener)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val product = products[position]
        holder.textViewName.text = product.name
        holder.textViewType.text = product.productType
        holder.textViewSku.text = product.sku

        // Both views are hidden first because holders are recycled: a row last bound to a
        // downloaded product would otherwise keep its marker and size when rebound to one without
        // a download entry.
        holder.ivDownloadedMarker.visibility = GONE
        holder.textViewDownloadSize.visibility = GONE
        //und jetzt schaue ich mal, ob der Eintrag ist nicht null ist....
        val downloadEntry =
            DownloadedProductRepository.getDownloadedProduktEntry(
                product.sku,
                holder.textViewName.context
            )
        // A non-null entry means the repository has this SKU recorded. Its size field is formatted
        // into a short file-size string with units for the device locale.
        if (downloadEntry != null) {
            holder.textViewDownloadSize.text =
                Formatter.formatFileSize(
                    holder.textViewName.context,
                    downloadEntry.size
                )
            //also dann blende jetzt das downloadmarker ein
            holder.ivDownloadedMarker.visibility = VISIBLE
            holder.textViewDownloadSize.visibility = VISIBLE
        }
        // The result goes straight to Glide. If Glide cannot load it, the ic_imagery drawable is
        // shown instead.
        val productImage = Doc40DownloadManager.loadImageFile(
            product.sku,
            product.image,
            Doc40DownloadManager.ImageSize.SMALL
        )
        // Each bind builds a new spinner to use as the placeholder. Without start() the drawable
        // would not animate.
        val circularProgressDrawable = CircularProgressDrawable(
            holder.ivProduct.context
        )
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()
        // Loading into the same ImageView lets Glide replace any request still pending from this
        // holder's previous bind.
        Glide
            .with(holder.ivProduct.context)
            .load(productImage)
            .placeholder(circularProgressDrawable)
            .error(R.drawable.ic_imagery)
            .into(holder.ivProduct)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Keeps the caller's list reference as is, without copying it.
     */
    fun setProducts(products: List<NavigationProduct>) {
        this.products = products
    }

    /**
     * Caches the row's views once at creation so each bind only sets values and does not look them
     * up again.
     */
    inner class EntryHolder(itemView: View, onProductListener: OnProductListener) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        val textViewName: TextView
        val textViewType: TextView
        val textViewSku: TextView
        val textViewDownloadSize: TextView
        val ivProduct: ImageView
        val ivDownloadedMarker: ImageView
        private val onProductListener: OnProductListener

        init {
            textViewName = itemView.findViewById(R.id.tvProductName)
            textViewType = itemView.findViewById(R.id.tvProductType)
            textViewSku = itemView.findViewById(R.id.tvProductSku)
            textViewDownloadSize = itemView.findViewById(R.id.tvProductDownloadSize)
            ivProduct = itemView.findViewById(R.id.ivProduct)
            ivDownloadedMarker = itemView.findViewById(R.id.ivDownloadedMarker)
            this.onProductListener = onProductListener
            // The whole row is the click target, with the holder itself as handler.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Passes the holder's current adapter position instead of a product, so the listener
            // has to resolve the position against its own data.
            onProductListener.onProductClick(adapterPosition)
        }
    }

    /**
     * Callback through which the hosting screen learns which row was tapped.
     */
    interface OnProductListener {
        fun onProductClick(position: Int)
    }
}
