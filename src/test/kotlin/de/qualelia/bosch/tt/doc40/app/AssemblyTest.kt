/*
 * Walks a product's assembly path under Robolectric: a product row opens a legend, a legend row
 * opens the assembly screen, and each content row there is clicked to see what it starts. A PDF
 * viewer is registered with the shadow package manager first, so an ACTION_VIEW intent for a PDF
 * resolves to an activity. A video row starts VideoActivity with the media URL as its "url" extra.
 * An article row navigates to the HTML screen, whose WebView loads the article file from the
 * product's folder.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.webkit.WebView
import de.qualelia.bosch.tt.doc40.app.activities.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AssemblyTest : ProductScreenTest() {

    @Test
    fun assemblyRowsOpenVideoPdfAndHtml() {
        // a PDF viewer on the device
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "pdf.viewer"; name = "Viewer" } })
        openProduct("7739615008")
        clickRow(R.id.recyclerViewProduct, "Installing the outdoor unit")
        clickRow(R.id.recyclerViewLegend, "1 - Foundation and set-up")
        assertEquals(R.id.navigation_assembly, navController.currentDestination?.id)
        assertEquals("Foundation and set-up", title)
        // The video row gets its runtime only after the list first appears, so the test waits for
        // a "Duration mm:ss" text in the first row before it counts rows.
        waitUntil("video runtime") { rows(R.id.recyclerViewContents).firstOrNull()?.contains(Regex("Duration \\d\\d:\\d\\d")) == true }
        val rows = rows(R.id.recyclerViewContents)
        assertEquals(3, rows.size)
        assertTrue(rows[0].startsWith("Video: set-up"))
        assertEquals(listOf("Foundation guide", "Foundation plan"), rows.drop(1))

        clickRow(R.id.recyclerViewContents, "Video: set-up")
        // nextStartedActivity removes the intent it returns, so each click is followed by its own
        // read.
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals("https://api-rs.mycliplister.com/media/e5843bf1-d636-4a39-6e68-c6b3d3427dc0/desktop.mp4", video.getStringExtra("url"))

        clickRow(R.id.recyclerViewContents, "Foundation plan")
        val pdf = shadowOf(activity).nextStartedActivity
        // The PDF intent carries the MIME type separately from its data URI, which is what lets
        // the registered viewer match it.
        assertEquals("application/pdf", pdf.type)
        assertEquals("https://docs-server.example/doc40app/files/7300103.pdf", pdf.data.toString())

        clickRow(R.id.recyclerViewContents, "Foundation guide")
        assertEquals(R.id.navigation_html, navController.currentDestination?.id)
        assertEquals("Foundation guide", title)
        val web = currentFragment.requireView().findViewById<WebView>(R.id.webViewMoreHtml)
        // The WebView loads asynchronously, so the test waits until the last loaded URL ends with
        // the product's SKU folder and the article file.
        waitUntil("article") { shadowOf(web).lastLoadedUrl?.endsWith("/7739615008/6300102.html") == true }
    }
}
