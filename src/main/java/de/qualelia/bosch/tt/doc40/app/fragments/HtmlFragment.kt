/*
 * Builds the WebView screen for one HTML article. It parses its navigation arguments, prepares the
 * product view model for the sku and starts the file lookup in an IO coroutine. The resulting path
 * is posted back to the main thread, where it is loaded only if the file really exists.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.navigation.fragment.navArgs

import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.product.ProductBaseTemplate

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows an HTML article of a product. The page and the product's graphics zip are fetched (or
 * taken from the local copy) off the main thread; the zip is unzipped beside the page, so the
 * WebView loads the local file and its relative image links resolve.
 */
class HtmlFragment : ProductBaseTemplate() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_more_html, container, false)

        // navArgs is lazy and parses the arguments through HtmlFragmentArgs on first access. A
        // missing sku or html_id therefore throws on the next line.
        val args by navArgs<HtmlFragmentArgs>()
        initProductViewModel(this, args.sku, null)
        val htmlId = args.htmlId
        // Read only after initProductViewModel has run for this sku.
        val graphicsId = mProductViewModel.getGraphicsId()

        val wvHtml: WebView = view.findViewById<WebView>(R.id.webViewMoreHtml)
        wvHtml.settings.setSupportZoom(true)
        wvHtml.settings.builtInZoomControls = true
        // Off by default from API 30, but the page and its images are local files.
        wvHtml.settings.allowFileAccess = true

        // The blocking lookup runs on the IO dispatcher. The WebView is touched only inside
        // withContext(Main), because WebView calls must come from the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            val htmlPath = Doc40DownloadManager.loadHTMLFile(mSku, htmlId, graphicsId)
            withContext(Dispatchers.Main) {
                // Without a network and a local copy there is no file, and the page stays blank.
                if (htmlPath != "" && File(htmlPath).exists()) {
                    wvHtml.loadUrl("file://$htmlPath")
                }
            }
        }

        return view
    }
}
