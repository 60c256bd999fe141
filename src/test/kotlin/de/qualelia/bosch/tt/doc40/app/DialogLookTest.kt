/*
 * Renders framework AlertDialogs with real pixels and measures their colours. NATIVE graphics mode
 * is what makes drawing to a Canvas produce actual pixel values. Each dialog's window is drawn
 * into a bitmap, the panel colour is sampled just inside the content area, and each given text
 * colour is compared against that sample. The country list, the no-PDF-app warning and the
 * download progress dialog are opened in turn. Each is dismissed before the next one opens, so the
 * latest dialog is always the one being checked.
 */
package de.qualelia.bosch.tt.doc40.app

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog
import de.qualelia.bosch.tt.doc40.app.helpers.PdfHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The framework AlertDialogs (country choice, no PDF app, download progress) draw the app's dark panel under readable texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DialogLookTest : AppTest() {

    /** Draws the dialog's window; its panel must be dark and each text stand out on it (contrast of at least 4.5). */
    private fun assertDarkPanelUnderReadableTexts(dialog: Dialog, texts: List<TextView>) {
        // idle() first, so the window is laid out and has a non-zero size; createBitmap throws on
        // a zero width or height.
        idle()
        val window = dialog.window!!.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        val at = IntArray(2).also { window.findViewById<View>(android.R.id.content).getLocationInWindow(it) }
        // Samples one pixel inside the top-left corner of the content view, in window coordinates,
        // to hit the panel background rather than the window's edge or shadow.
        val panel = Color.luminance(picture.getPixel(at[0] + 1, at[1] + 1))
        assertTrue("dark panel", panel < 0.2)
        for (text in texts) {
            // The ratio treats the text as the lighter colour. Example: white text (luminance 1.0)
            // on a panel of 0.1 gives 1.05/0.15 = 7.0. On a panel at the 0.2 limit it gives
            // 1.05/0.25 = 4.2, which fails, so white text passes only on a panel below about
            // 0.183.
            assertTrue("readable '${text.text}'", (Color.luminance(text.currentTextColor) + 0.05) / (panel + 0.05) >= 4.5)
        }
    }

    @Test
    fun countryChoicePdfWarningAndDownloadProgressAreReadable() {
        launch(null)
        val countries = (activity.supportFragmentManager.findFragmentByTag("productRange") as DialogFragment).dialog!!
        val list = countries.findViewById<ListView>(R.id.lvCountrySelection)
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The heading is taken to be the first child of the list's parent layout.
        val heading = (list.parent as ViewGroup).getChildAt(0) as TextView
        assertDarkPanelUnderReadableTexts(countries, listOf(heading) +
            list.children.map { it.findViewById<TextView>(R.id.tvCountry) })
        countries.dismiss()

        PdfHelper(activity).showPdfWarning()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertDarkPanelUnderReadableTexts(warning, listOf(android.R.id.message, android.R.id.button1, android.R.id.button2)
            .map { warning.findViewById<TextView>(it) })
        warning.dismiss()

        DownloadProgressDialog().show(activity.supportFragmentManager, "downloadProgress")
        idle()
        val progress = (activity.supportFragmentManager.findFragmentByTag("downloadProgress") as DialogFragment).dialog!!
        // No texts are passed, so for the progress dialog only the dark panel is checked.
        assertDarkPanelUnderReadableTexts(progress, emptyList())
    }
}
