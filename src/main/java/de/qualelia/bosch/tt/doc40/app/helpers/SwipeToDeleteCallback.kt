/*
 * Paints a delete hint behind a row as it slides left and leaves the swipe handling itself to
 * ItemTouchHelper. The constructor allows no drag directions and only the left swipe. onChildDraw
 * paints first and then calls the superclass, which moves the row over the painting.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a list row be swiped to the left; the subclass deletes it in onSwiped. Rows cannot be
 * moved. While a row is swiped, a red background with a delete icon shows behind it.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * This may be null if the drawable is not found; the icon is then skipped and only the
     * background is drawn.
     */
    private val deleteIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete)
    private val background = ColorDrawable(Color.RED)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        // dX is negative while the row moves left, so the background fills the uncovered part.
        background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
        background.draw(c)
        deleteIcon?.let {
            // Centres the icon vertically and keeps the same distance from the right edge; for
            // example, a 120 px row and a 48 px icon give 36.
            val margin = (item.height - it.intrinsicHeight) / 2
            val top = item.top + margin
            it.setBounds(item.right - margin - it.intrinsicWidth, top, item.right - margin, top + it.intrinsicHeight)
            it.draw(c)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
