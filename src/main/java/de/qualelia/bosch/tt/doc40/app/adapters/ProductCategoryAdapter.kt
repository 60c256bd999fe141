/*
 * Lists product detail categories using two row layouts. getItemViewType marks entries that carry
 * blobHTML as HTML and all others as CATEGORY. onCreateViewHolder inflates the layout matching
 * that type, and onBindViewHolder fills the title of the matching holder class. In SENSGRAPH mode
 * each title is prefixed with the category's position. Both holder kinds report clicks by position
 * to the same listener.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory

class ProductCategoryAdapter @JvmOverloads constructor(
    private var mOnProductDetailsListener: OnProductDetailsListener,
    private var mMode: Mode = Mode.STANDARD
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null list yields zero items, so the !! reads below only run after categories have been
     * set.
     */
    private var categories: List<ProductDetailsCategory>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // inflate the correct view, stick it into a view holder and return it
        return if (viewType == CATEGORY) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.productdetail_category_entry,
                parent,
                false
            )
            ViewHolderCategory(view, mOnProductDetailsListener)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.productdetail_html_entry,
                parent,
                false
            )
            ViewHolderHtml(view, mOnProductDetailsListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories!![position]
        var title = category.name
        // For example, a category at position 2 named "Sensors" shows "2 - Sensors" in SENSGRAPH
        // mode and "Sensors" in STANDARD mode.
        if (mMode === Mode.SENSGRAPH) {
            title = category.position.toString() + " - " + title
        }
        // The casts match because the same view type chose the holder class in onCreateViewHolder.
        // Both branches set the same title and differ only in which holder field receives it.
        when (holder.itemViewType) {
            CATEGORY -> {
                val categoryViewHolder = holder as ViewHolderCategory
                categoryViewHolder.textViewTitle.text = title
            }
            HTML -> {
                val htmlViewHolder = holder as ViewHolderHtml
                htmlViewHolder.textViewTitle.text = title
            }
        }
    }

    override fun getItemCount(): Int {
        return if (categories == null) 0 else categories!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the presence of blobHTML matters here; its content is never inspected.
            categories!![position].blobHTML != null -> HTML
            else -> CATEGORY
        }
    }

    fun setProductCategories(categories: List<ProductDetailsCategory>?) {
        this.categories = categories
    }

    inner class ViewHolderCategory(
        itemView: View,
        onProductDetailsListener: OnProductDetailsListener
    ) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        val textViewTitle: TextView
        private val onProductDetailsListener: OnProductDetailsListener
        /**
         * Reports the current adapter position, so the listener has to map it back to the category
         * list itself.
         */
        override fun onClick(v: View) {
            onProductDetailsListener.onProductDetailsClick(adapterPosition)
        }

        init {
            textViewTitle = itemView.findViewById(R.id.tvProductDetailCategoryName)
            this.onProductDetailsListener = onProductDetailsListener
            itemView.setOnClickListener(this)
        }
    }

    inner class ViewHolderHtml(
        itemView: View,
        onProductDetailsListener: OnProductDetailsListener
    ) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        val textViewTitle: TextView
        private val onProductDetailsListener: OnProductDetailsListener
        /**
         * Uses the same callback as category rows, so the listener cannot tell the row kind from
         * the call alone.
         */
        override fun onClick(v: View) {
            onProductDetailsListener.onProductDetailsClick(adapterPosition)
        }

        init {
            textViewTitle = itemView.findViewById(R.id.tvHtmlDocumentName)
            this.onProductDetailsListener = onProductDetailsListener
            itemView.setOnClickListener(this)
        }
    }

    enum class Mode {
        STANDARD, SENSGRAPH
    }

    interface OnProductDetailsListener {
        fun onProductDetailsClick(position: Int)
    }

    /**
     * These values only need to differ from each other. getItemViewType returns them, and
     * onCreateViewHolder and onBindViewHolder compare against them.
     */
    companion object {
        private const val CATEGORY = 1
        private const val HTML = 2
    }
}
