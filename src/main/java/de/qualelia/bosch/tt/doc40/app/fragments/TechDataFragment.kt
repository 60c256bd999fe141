/*
 * Shows a product's technical data as a table. The screen reads a SKU and a details category from
 * its navigation arguments, fills an optional intro text, then builds the table in a coroutine
 * tied to the view's lifecycle. loadTechDataTable walks each section and row; addSectionTitle and
 * addRow prepare TextViews on a background dispatcher and switch to the main dispatcher only to
 * attach each finished row to the TableLayout. Labels, values and units pass through
 * formatTechDataString and fromHtml, so HTML markup in them is shown as styled text.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TechDataFragment : ProductBaseTemplate() {

    /**
     * Returns the inflated layout at once; the table rows are added afterwards, as the coroutine
     * produces them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_techdata_template, container, 
            false)
        
        // The navArgs delegate reads the fragment's arguments lazily, when args.sku is first
        // accessed.
        val args: TechDataFragmentArgs by navArgs()
        val sku = args.sku
        initProductViewModel(this, sku, null)
        setProductInfoText(view)
        
        val tlTechData = view.findViewById<TableLayout>(R.id.tlTechData)
        val tvIntro = view.findViewById<TextView>(R.id.tvIntro)
    
        
        val pdcCats = args.prodCategory // product details cat
        
        val intro = pdcCats?.intro
        // A null or empty intro hides the TextView entirely rather than leaving blank space above
        // the table.
        if(!intro.isNullOrEmpty()) {
            tvIntro.text = intro
        } else {
            tvIntro.visibility = View.GONE
        }
        
        // clean up anything stale
        tlTechData.removeAllViews()
        
        // The table is built while the view lives; leaving the screen stops it.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            loadTechDataTable(pdcCats!!, tlTechData)
        }
        
        return view
    }

    /**
     * Each addSectionTitle and addRow call suspends until its row is attached, so rows appear in
     * the same order as the sections and rows in the data.
     */
    private suspend fun loadTechDataTable(pdCat: ProductDetailsCategory, tlTechData: TableLayout) {
        for (section in pdCat.table!!.sections!!) {
            addSectionTitle(tlTechData, section.title)
            for (row in section.rows!!) {
                addRow(tlTechData, row.label, row.value, row.unit )
            }
        }
    }

    /**
     * Return a spanable string from an (hopefully :) HTML string. Return an empty string if null is given.
     */
    @Suppress("DEPRECATION")
    fun fromHtml(html: String?): Spanned {
        // A null input gives an empty span, so callers can assign the result directly to a
        // TextView.
        return if (html == null) {
            SpannableString("")
        } else  {

            // From Android N the compact mode is used; older versions fall back to the
            // one-argument call, which is why the deprecation warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(html)
            }

        }
    }

    /**
     * Formats a technical data string/sentence to HTML and makes sub and superscript also a bit smaller.
     */
    private fun formatTechDataString(string: String) : Spanned {
        // Example: "m<sup>3</sup>" becomes "m<sup><small>3</small></sup>", so the exponent is both
        // raised and drawn smaller. Only the exact lowercase tags without attributes are matched.
        val html = string
            .replace("<sub>","<sub><small>")
            .replace("<sup>", "<sup><small>")
            .replace("</sub>", "</small></sub>")
            .replace("</sup>", "</small></sup>")

        return fromHtml(html)
    }

    /**
     * When value or unit is null, its TextView stays empty but still takes its column, so the
     * columns of all rows line up.
     */
    private suspend fun addRow(parent: TableLayout, label: String, value: String?, unit: String?) {
        withContext(Dispatchers.Default) {
            // Converts 8 dp to pixels, rounded to the nearest pixel: at density 2.0, 8 * 2 + 0.5 =
            // 16.5 gives 16.
            val padding = (8f * this@TechDataFragment.resources.displayMetrics.density + 0.5f).toInt()
            // A width of 0 lets the weights decide the column widths: 4 for the label against 1
            // each for value and unit gives the label 4/6 of the row.
            val tableLayoutParams = TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    4.0f
            )
            // One params object is shared by the value and unit views, so both get the same
            // weight.
            val valueAndUnitLayoutParams = TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    1.0f
            )

            val tvLabel = TextView(context)
            val tvValue = TextView(context)
            val tvUnit = TextView(context)

            tvLabel.text = formatTechDataString(label)
            if (value != null) {
                tvValue.text = formatTechDataString(value)
            }
            if (unit != null) {
                tvUnit.text = formatTechDataString(unit)
            }

            tvLabel.setPadding(padding, 0, padding, 0)
            tvLabel.layoutParams = tableLayoutParams
            tvLabel.setTextAppearance(R.style.doc40SmallText)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvLabel.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            }
            tvLabel.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL

            tvValue.setPadding(padding, 0, padding, 0)
            tvValue.layoutParams = valueAndUnitLayoutParams
            tvValue.setTextAppearance(R.style.doc40SmallText)
            // The value is right-aligned and the unit left-aligned, so the number and its unit
            // meet at the column border.
            tvValue.gravity = Gravity.END

            tvUnit.setPadding(padding, 0, padding, 0)
            tvUnit.layoutParams = valueAndUnitLayoutParams
            tvUnit.setTextAppearance(R.style.doc40SmallText)
            tvUnit.gravity = Gravity.START
            
            // Views are attached on the main thread. The context check skips the row once the
            // fragment is detached.
            withContext(Dispatchers.Main) {
                if(this@TechDataFragment.context != null) {
                    val tableRow = TableRow(context)
                    tableRow.setPadding(padding, padding, padding, padding)
                    tableRow.layoutParams = TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT)

                    tableRow.addView(tvLabel)
                    tableRow.addView(tvValue)
                    tableRow.addView(tvUnit)

                    parent.addView(tableRow)
                }
            }
        }
    }

    private suspend fun addSectionTitle(parent: TableLayout, title: String) {
        withContext(Dispatchers.Default) {
            // An empty title adds no row, but the rows of that section are still added by the
            // caller.
            if (title != "") {
                val defaultPadding = 8f
                // Twice the 8 dp of normal rows: at density 3.0, 2 * 8 * 3 + 0.5 = 48.5 gives 48
                // pixels.
                val padding = (2f * defaultPadding * this@TechDataFragment.resources.displayMetrics.density + 0.5f).toInt()

                val tableLayoutParams =
                    TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.WRAP_CONTENT,
                        1.0f
                    )

                val tvtTitle = TextView(context)

                // Titles go through fromHtml directly, without the smaller sub and superscript.
                tvtTitle.text = fromHtml(title)
                tvtTitle.layoutParams = tableLayoutParams
                tvtTitle.setTextAppearance(R.style.doc40SmallText)
                
                withContext(Dispatchers.Main) {
                    if (this@TechDataFragment.context != null) {
                        val tableRow = TableRow(context)
                        tableRow.setPadding(padding, padding, padding, padding)

                        tableRow.layoutParams = TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                        )

                        tableRow.addView(tvtTitle)

                        parent.addView(tableRow)
                    }
                }
                
                
            }
        }
    }


}
