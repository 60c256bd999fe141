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

class TermsOfUseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_more_html, container, false)

        val webView = view.findViewById<WebView>(R.id.webViewMoreHtml)

        // Pinch zoom with the built-in controls lets users enlarge the terms text.
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        val assets = this.resources.assets
        val strHTMLData = Util.getMoreHtmlFromAssets("termsOfUse.html", assets)
        // If the asset cannot be read, the WebView stays empty.
        if (strHTMLData != null) {
            // The charset in the MIME type makes the WebView decode the page as UTF-8. Base64 keeps
            // a "#" or "%" in the page from being read as part of a URL.
            webView.loadData(Base64.encodeToString(strHTMLData.toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")
        }

        return view

    }
}
