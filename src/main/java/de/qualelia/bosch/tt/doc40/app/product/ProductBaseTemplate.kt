/*
 * Base fragment for product screens that binds a shared ProductViewModel to a SKU and serial
 * number and opens a product's videos and PDF documents. initProductViewModel must run before
 * setProductInfoText, startPdfActivity or any use of mProductViewModel or mSku, because both are
 * lateinit and throw when read unset. Video playback prefers a file in the local video directory
 * and falls back to a network stream URL. PDFs open from the Uri that
 * Doc40DownloadManager.loadPDFFile returns, through PdfHelper.
 */
package de.qualelia.bosch.tt.doc40.app.product

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.activities.VideoActivity
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterCacheManager
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterListResult
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.helpers.PdfHelper
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductViewModel
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument

import java.io.File

open class ProductBaseTemplate : Fragment() {
    protected var mSerialNumber: String? = null
    lateinit var mProductViewModel: ProductViewModel
        protected set
    protected var mProdCategory: ProductDetailsCategory? = null
    lateinit var mSku: String
        protected set

    protected fun initProductViewModel(
        viewModelStoreOwner: ViewModelStoreOwner?,
        sku: String,
        serialNumber: String?
    ) {
        mSku = sku
        mSerialNumber = serialNumber
        // The model is scoped to the given owner, so fragments that share an owner share one
        // ProductViewModel instance.
        mProductViewModel =
            ViewModelProvider(viewModelStoreOwner!!).get(
                ProductViewModel::class.java
            )
        mProductViewModel.getLiveProductDetails(mSku)
    }

    protected fun setProductInfoText(parent: View) {
        val productInfoButton =
            parent.findViewById<TextView>(R.id.btnProductInfo)
        productInfoButton.text = mProductViewModel.getNavigationTitle()
    }

    /**
     * Show video (if available). Else show internet warning
     * First seek local videos from local video directory, then load from url
     */
    protected fun startVideoActivity(cliplisterVideo: ProductDetailsCliplisterVideo) {
        // First, use local video (Offline!)
        var sVideoUrl: String? = null

        cliplisterVideo.video?.let {
            // The local file is named after the video value plus .mp4, so a video 123 is looked up
            // as 123.mp4 in the video directory.
            val videoDir = Config.getVideoDir(it.video.toString() + ".mp4")
            if (File(videoDir).exists()) { // Offline!
                sVideoUrl = "file://" + videoDir
            }
        }

        // Without a local file a network stream is needed, so when offline the method shows a hint
        // and returns without starting the player.
        if (sVideoUrl == null) { // Not offline!
            if (!Util.isNetworkAvailable(requireContext())) {
                Util.showNoConnectionHint(requireContext())
                return
            }

            // Determine URL
            if (cliplisterVideo.cliplisterListResult != null) {
                // A live list result takes precedence over a cached entry, and the stream URL for
                // the desktop format is used.
                sVideoUrl =
                    cliplisterVideo.cliplisterListResult!!.getStreamURL(
                        CliplisterListResult.VideoFormats.desktop
                    )
            } else if (cliplisterVideo.cache != null) {
                if (cliplisterVideo.cache!!.isOutdated) {
                    cliplisterVideo.cache =
                        CliplisterCacheManager.updateCacheEntry(
                            cliplisterVideo.cache!!,
                            requireContext()
                        )
                }
                // This re-check covers a refresh that leaves the entry null. In that case no URL
                // is set and nothing opens.
                if (cliplisterVideo.cache != null) {
                    sVideoUrl = cliplisterVideo.cache!!.streamURL
                }
            }
        }

        if (sVideoUrl != null) {

            // Now start activity
            val intent = Intent(
                this.activity?.applicationContext,
                VideoActivity::class.java
            )
            intent.putExtra("url", sVideoUrl)
            startActivity(intent)
        }
    }

    /**
     * Show PDF document using a PDF app (if available). Else show a hint to install one
     * First seek PDF files from local directories, then from server
     */
    protected fun startPdfActivity(document: ProductDetailsDocument) {
        // Try to load the PDF file (if already present)
        val localPDF =
            Doc40DownloadManager.loadPDFFile(
                mSku,
                document.id,
                requireContext()
            )

        val pdfHelper = PdfHelper(requireContext())
        // The viewer check comes first, so without a PDF app the install hint shows even if a file
        // is available.
        if (pdfHelper.isPdfAppAvailable()) { // Has PDF-App
            // A null Uri from the download manager is reported as a missing connection rather than
            // as an error.
            if (localPDF == null) { // Had not been loaded (Offline)
                Util.showNoConnectionHint(requireContext())
            } else { // Is Offline and loaded or Online
                pdfHelper.openPdf(localPDF)
            }
        } else {
            pdfHelper.showPdfWarning()
        }
    }
}
