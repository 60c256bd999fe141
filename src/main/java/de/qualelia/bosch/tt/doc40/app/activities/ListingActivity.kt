/*
 * Debug screen that builds one selectable TextView in code and fills it according to the
 * "searchTerm" extra. Three terms list every path under the internal files, external files or
 * cache directory, and ":dumpDBs" lists database names.
 */
package de.qualelia.bosch.tt.doc40.app.activities

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class ListingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val relativeLayout = RelativeLayout(this)
        val linlp = RelativeLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT)

        val textView = TextView(this)

        textView.setTextIsSelectable(true);

        textView.setPadding(10, 10, 10, 10);

        val txlp = RelativeLayout.LayoutParams(
                MATCH_PARENT, MATCH_PARENT)
        txlp.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.layoutParams = txlp

        relativeLayout.addView(textView)
        setContentView(relativeLayout, linlp)

        // With no extras the view stays empty.
        val extras = intent.extras ?: return

        val searchTerm = extras.getString("searchTerm")
        var sPath: String? = null

        if (searchTerm == ":dumpDoc")
            sPath = filesDir.canonicalPath
        if (searchTerm == ":dumpExtDoc")
            // getExternalFilesDir can return null when no external storage is available; sPath
            // then stays null and nothing is listed.
            sPath = getExternalFilesDir(null)?.canonicalPath

        if (searchTerm == ":dumpCache")
            sPath = cacheDir.canonicalPath

        var sdbg = ""

        if (sPath != null) {
            // walkTopDown yields the root directory itself first, then every descendant, one per
            // line.
            File(sPath).walkTopDown().forEach {
                sdbg += it.toString() + System.lineSeparator()
            }
        }

        if (searchTerm == ":dumpDBs") {
            databaseList().forEach {
                sdbg += it + System.lineSeparator()
            }
        }

        // An unknown term leaves sdbg empty.
        textView.text = sdbg

    }
}
