/*
 * Shows a product's five warning texts, each loaded from an HTML string resource into its own
 * TextView. onCreateView reads the sku navigation argument, sets up the product view model and
 * fills the product header before rendering the warnings. setHtmlText turns each HTML string into
 * styled text, picking the parser path by API level. It then strips trailing newlines and swaps
 * every BulletSpan for an ImprovedBulletSpan sized in dp.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.fragment.navArgs

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.helpers.ImprovedBulletSpan
import de.qualelia.bosch.tt.doc40.app.helpers.LiTagHandler
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate

class VideoWarningsFragment : ProductBaseTemplate() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_video_warnings_template, container, false)
        // Arguments are read through VideosFragmentArgs, and only sku is taken from them.
        val navArgs by navArgs<VideosFragmentArgs>()
        val sku = navArgs.sku
        initProductViewModel(this, sku, null)

        setProductInfoText(root)

        val t1 = root.findViewById<TextView>(R.id.tvWarn1Content)
        setHtmlText(t1, getString(R.string.warn1_content))
        val t2 = root.findViewById<TextView>(R.id.tvWarn2Content)
        setHtmlText(t2, getString(R.string.warn2_content))
        val t3 = root.findViewById<TextView>(R.id.tvWarn3Content)
        setHtmlText(t3, getString(R.string.warn3_content))
        val t4 = root.findViewById<TextView>(R.id.tvWarn4Content)
        setHtmlText(t4, getString(R.string.warn4_content))
        val t5 = root.findViewById<TextView>(R.id.tvWarn5Content)
        setHtmlText(t5, getString(R.string.warn5_content))


        return root
    }

    /**
     * Drops only '\n' characters at the end, which fromHtml leaves after block elements. For
     * example, "a\n\n" becomes "a" and " a \n" becomes " a ". Other trailing whitespace is kept,
     * and empty input is returned unchanged.
     */
    private fun noTrailingwhiteLines(text: CharSequence): CharSequence {
        var text = text
        while (text.isNotEmpty() && text[text.length - 1] == '\n') {
            text = text.subSequence(0, text.length - 1)
        }
        return text
    }

    /**
     * Converts dp to pixels using the screen density and truncates toward zero. At density 2.0,
     * dip(3) gives 6 and dip(8) gives 16.
     */
    private fun dip(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    private fun setHtmlText(v: TextView, html: String) {
        val sequence: CharSequence
        // From API 24 the list-item separator flag handles li tags. Older versions need
        // LiTagHandler to process them instead.
        sequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noTrailingwhiteLines(Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM))
        } else {
            noTrailingwhiteLines(Html.fromHtml(html, null, LiTagHandler()))
        }
        val strBuilder = SpannableStringBuilder(sequence)
        // The spans are collected into an array first, so removing and adding spans inside the
        // loop does not affect what is iterated.
        val bullets: Array<BulletSpan> = strBuilder.getSpans<BulletSpan>(0, strBuilder.length, BulletSpan::class.java)
        for (bullet in bullets) {
            val start = strBuilder.getSpanStart(bullet)
            val end = strBuilder.getSpanEnd(bullet)
            // The old span is removed and the new one is set on the same start and end, so each
            // bullet ends up with exactly one span. SPAN_INCLUSIVE_EXCLUSIVE extends the span over
            // text inserted at its start.
            strBuilder.removeSpan(bullet)
            strBuilder.setSpan(ImprovedBulletSpan(dip(3), dip(8)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        v.text = strBuilder
    }




}
