/*
 * Lists scan history entries in a RecyclerView, showing each entry's title, barcode and a
 * localized scan time after a label from resources. setEntries swaps in a whole list and redraws
 * every row. Taps reach the listener as the row's adapter position, which callers can use to index
 * the same list.
 */
package de.qualelia.bosch.tt.doc40.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import java.text.DateFormat

class ScanHistoryEntryAdapter(private val mOnScanEntryClickListener : OnScanEntryClickListener) : RecyclerView.Adapter<ScanHistoryEntryAdapter.EntryHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setEntries is called.
     */
    private var entries: List<ScanHistoryEntity> = ArrayList()

    interface OnScanEntryClickListener {
        fun onScanEntryClick(position: Int)
    }
    inner class EntryHolder(itemView: View, dateLabel : String, private val onScanEntryClickListener : OnScanEntryClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textViewTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val textViewBarcode: TextView = itemView.findViewById(R.id.tvBarcode)
        val textViewScandate: TextView = itemView.findViewById(R.id.tvScanDate)
        /**
         * The trailing space separates the label from the formatted date when onBindViewHolder
         * joins them.
         */
        val dateLabel: String = "$dateLabel "

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onScanEntryClickListener.onScanEntryClick(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        // The label is read once for each created holder, not on each bind.
        val dateLabel = parent.context.getString(R.string.scan_history_date_label)
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.scan_history_entry, parent, false)
        return EntryHolder(itemView, dateLabel, mOnScanEntryClickListener)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        // Medium date and time styles in the device's default locale, built anew on every bind.
        val df: DateFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.MEDIUM)
        val strScanDate = df.format(entries[position].scantime)
        holder.textViewTitle.text = entries[position].title
        holder.textViewBarcode.text = entries[position].barcode
        holder.textViewScandate.text = holder.dateLabel + strScanDate
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    fun setEntries(entries: List<ScanHistoryEntity>) {
        // Keeps a reference to the caller's list, so later changes to that list only show after
        // another notify call.
        this.entries = entries
        notifyDataSetChanged()
    }
}
