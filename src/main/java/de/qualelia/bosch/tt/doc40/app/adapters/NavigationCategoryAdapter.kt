package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory

/**
 * Adapter to show categories in a list for the navigation.
 */
class NavigationCategoryAdapter(private val mOnCategoryListener: OnCategoryListener) : RecyclerView.Adapter<NavigationCategoryAdapter.EntryHolder>() {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setCategories is called.
     */
    private var categories: List<NavigationCategory> = ArrayList()

    /**
     * Called when RecyclerView needs a new ViewHolder. Inflates the category entry layout.
     *
     * @param parent RecyclerView to what view is attached
     * @param viewType Type of the view
     * @return new ViewHolder that holds and recycles the inflated view
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_entry, parent, false)
        return EntryHolder(view, mOnCategoryListener)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val category = categories[position]
        holder.textViewTitle.text = category.name
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Only replaces the list and does not notify the RecyclerView, so the caller has to trigger a
     * refresh.
     */
    fun setCategories(categories: List<NavigationCategory>) {
        this.categories = categories
    }

    inner class EntryHolder(itemView: View, private val onCategoryListener: OnCategoryListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvCategoryName)
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position indexes the list passed to setCategories. It can be
            // RecyclerView.NO_POSITION (-1) during a pending layout update, so the listener must
            // check it before indexing.
            onCategoryListener.onCategoryClick(adapterPosition)
        }
    }

    interface OnCategoryListener {
        fun onCategoryClick(position: Int)
    }
}
