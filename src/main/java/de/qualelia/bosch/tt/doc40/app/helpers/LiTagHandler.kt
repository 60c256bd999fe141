/*
 * Receives the tags Html.fromHtml leaves to it and turns each li pair into a bulleted line of the
 * output text.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan

import org.xml.sax.XMLReader

/**
 * Html.fromHtml knows no list items before API 24: this puts each li on its own line and marks it
 * with a BulletSpan. Nested lists are not supported.
 */
class LiTagHandler : Html.TagHandler {
    private var itemStart = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals("li", ignoreCase = true)) return
        // Runs for both the opening and the closing tag, so an item starts and ends on a line of
        // its own; an empty output gets no leading newline.
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
        if (opening) {
            itemStart = output.length
        } else {
            // The span runs from the position saved at the opening tag to the current end, so it
            // covers the item's text.
            output.setSpan(BulletSpan(), itemStart, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
