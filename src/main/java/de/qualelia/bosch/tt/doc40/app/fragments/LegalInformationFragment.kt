package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util

/**
 * @ingroup fragments
 *
 * @brief Fragment for displaying legal information
 *
 * @details Displays the legal information from the app assets in a WebView.
 */
class LegalInformationFragment : Fragment() {
    /**
     * This method is called when the fragment view is created. It builds the view hierarchy
     * and loads the legal information HTML from the assets into the WebView.
     *
     * @param[in] inflater Inflater used to create the view
     * @param[in] container Container of the returned view
     *
     * @return The view hierarchy created for the calling activity or fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_more_html, container, false)
        val wvLegal: WebView = view.findViewById<WebView>(R.id.webViewMoreHtml)
        // Built-in zoom controls make the page zoomable with gestures.
        wvLegal.getSettings().setSupportZoom(true)
        wvLegal.getSettings().setBuiltInZoomControls(true)
        val assetManager = resources.assets
        // The asset is read synchronously on the main thread while the view is created.
        val legalHtml: String? = Util.getMoreHtmlFromAssets(
            "legalInformation.html",
            assetManager
        )
        // A null result leaves the WebView blank instead of failing.
        if (legalHtml != null) {
            wvLegal.loadData(Base64.encodeToString(legalHtml.toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")
        }
        return view
    }
}
