/*
 * Reserves a margin of one bullet width plus the gap on every line and draws a filled circle in it
 * on the span's first line.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A bullet of a given radius, followed by a gap, both in pixels. Unlike BulletSpan, the bullet is
 * centred on the text of the item's first line, whatever the line spacing.
 */
class ImprovedBulletSpan(private val bulletRadius: Int, private val gapWidth: Int) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int {
        // The margin is the same on every line, so wrapped lines stay indented; for example,
        // radius 4 and gap 8 give 16 px.
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        // Only the line where the span starts gets a bullet.
        if ((text as Spanned).getSpanStart(this) != start) return
        val style = p.style
        p.style = Paint.Style.FILL
        // ascent is negative, so this is the midpoint of the text's height; for example, baseline
        // 100, ascent -20 and descent 5 give 92.5.
        val cy = baseline + (p.ascent() + p.descent()) / 2f
        // dir is -1 for right-to-left text, so the centre sits one radius inside the margin on
        // either side.
        c.drawCircle(x + dir * bulletRadius.toFloat(), cy, bulletRadius.toFloat(), p)
        p.style = style
    }
}
