/*
 * Adds a vertical divider between a RecyclerView's items, drawn from the app's item_decor
 * drawable. The optional variant currently just calls the full one.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import de.qualelia.bosch.tt.doc40.app.R

object ItemDecor {

    /**
     * A decoration for recyclerview's items (such as a line below each item)
     */
    fun setOptionalItemDecorForRecyclerView(recyclerView: RecyclerView) {
        setItemDecorForRecyclerView(recyclerView)
    }

    fun setItemDecorForRecyclerView(recyclerView: RecyclerView) {
        val itemDecoration: DividerItemDecoration =
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        val drawable: Drawable? = ContextCompat.getDrawable(
            recyclerView.context,
            R.drawable.item_decor
        )
        itemDecoration.setDrawable(drawable!!)
        // Each call adds another decoration, so calling this twice on the same view draws the
        // divider twice.
        recyclerView.addItemDecoration(itemDecoration)
    }
}
