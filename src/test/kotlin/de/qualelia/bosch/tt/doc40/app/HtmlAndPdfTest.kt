/*
 * Checks that product content is kept on the device: an HTML article is stored with its images and
 * a timestamp file and shown from the local file, and a PDF opens in an external viewer, first
 * from its server URL and, once a local copy exists, through the app's file provider.
 * Robolectric's package manager is given a resolve entry for application/pdf so a viewer is found;
 * without it the app asks the user to install a reader. Started intents are read back with
 * nextStartedActivity.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class HtmlAndPdfTest : ProductScreens() {

    /**
     * Opens the product and then its Documents category, leaving the PDF list on screen.
     */
    private fun openDocuments() {
        openProduct("7739612001", "Thermaline GW 20")
        clickRow(activity.findViewById(R.id.recyclerViewProduct), "Documents")
    }

    private fun clickPdf(title: String): Intent {
        clickRow(activity.findViewById(R.id.recyclerViewPDFs), title)
        // The intent the tap started, or null if nothing was started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun htmlArticleIsStoredWithItsGraphicsAndShownFromTheLocalFile() {
        openProduct("7739612001", "Thermaline GW 20")
        clickRow(activity.findViewById(R.id.recyclerViewProduct), "Safety instructions")

        // Stored under filesDir by content path and SKU; canonicalFile makes the comparison match
        // the path in the loaded URL.
        val dir = File(app.filesDir, "1000/LIVE/BUDERUS/DE/en/7739612001").canonicalFile
        val web = shadowOf(activity.findViewById<WebView>(R.id.webViewMoreHtml))
        // The page loads only after the download, so wait for a URL before comparing.
        waitUntil("page loaded") { web.lastLoadedUrl != null }
        assertEquals("file://$dir/6100101.html", web.lastLoadedUrl)
        assertTrue(File(dir, "6100101.html").readText().contains("<h1>Safety instructions</h1>"))
        // A .ts.txt file beside each stored file holds its timestamp in milliseconds.
        assertEquals("1718000000000", File(dir, "6100101.html.ts.txt").readText().trim())
        // Both images the article refers to are downloaded next to it.
        assertTrue(File(dir, "gw20_warning.png").length() > 0)
        assertTrue(File(dir, "gw20_pump.png").length() > 0)
    }

    @Test
    fun pdfOpensInTheViewerFromTheServerOrFromTheLocalCopy() {
        // Registers an activity that resolves ACTION_VIEW for application/pdf, so the app finds a
        // PDF viewer.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "pdf.viewer"; name = "pdf.viewer.View" } })
        openDocuments()
        assertEquals(listOf("Installation instructions", "Operating instructions", "Declaration of conformity", "Spare parts list"),
            rowTexts(activity.findViewById(R.id.recyclerViewPDFs)))

        val remote = clickPdf("Operating instructions")
        assertEquals(Intent.ACTION_VIEW, remote.action)
        assertEquals("application/pdf", remote.type)
        assertEquals(Uri.parse("https://docs-server.example/doc40app/files/7100102.pdf"), remote.data)

        // With the PDF and its timestamp file in files/, the next tap uses the local copy.
        File(app.filesDir, "files").mkdirs()
        File(app.filesDir, "files/7100102.pdf").writeText("%PDF-1.4")
        File(app.filesDir, "files/7100102.pdf.ts.txt").writeText("1718000000000")
        val local = clickPdf("Operating instructions")
        // A local file is handed over as a content URI of the app's file provider with read
        // permission granted.
        assertEquals("content", local.data!!.scheme)
        assertEquals("${app.packageName}.doc40.file.provider", local.data!!.authority)
        assertTrue(local.data!!.path!!.endsWith("7100102.pdf"))
        assertTrue(local.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun withoutPdfAppTheUserIsAskedToInstallOne() {
        openDocuments()
        clickRow(activity.findViewById(R.id.recyclerViewPDFs), "Operating instructions")

        // No viewer is registered in this test, so the tap shows the no-PDF-app dialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.noPdfApp), shadowOf(dialog).message.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button opens a PDF reader's store page.
        assertEquals(Uri.parse("market://details?id=com.adobe.reader"), shadowOf(activity).nextStartedActivity.data)

        // a device without a store app: Install only closes the dialog
        shadowOf(app).checkActivities(true)
        clickRow(activity.findViewById(R.id.recyclerViewPDFs), "Operating instructions")
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
