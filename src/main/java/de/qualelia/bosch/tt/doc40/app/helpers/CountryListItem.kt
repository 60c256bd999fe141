/*
 * Lets a row act as a checkable list item by showing its icon when checked and hiding it
 * otherwise. onFinishInflate must run before setChecked, because the icon is bound only there.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout

import de.qualelia.bosch.tt.doc40.app.R

class CountryListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    Checkable {
    private lateinit var icon: ImageView
    private var checked = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(R.id.ivProductRange)
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            icon.visibility = VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift.
            icon.visibility = INVISIBLE
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

}
