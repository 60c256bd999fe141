/*
 * Offers two ways to download the product held by the parent fragment's ProductViewModel: without
 * videos, whose size is read at once, and with videos, whose size arrives later through
 * DownloadSizeListener callbacks. onCreateView shows the size without videos and asks the view
 * model to work out the size with videos, passing this dialog as the listener. callbackUpdateSize
 * then refreshes the label while waiting, and callbackSizeFinished shows the final size and
 * enables the with-videos button. Either button passes its DownloadResult to the parent through
 * DownloadProductDialogListener and dismisses the sheet.
 */
package de.qualelia.bosch.tt.doc40.app.dialogs

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadResult
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductViewModel

/*
Bottom sheet for choosing a product download with or without videos
 */
class DownloadProductDialog : BottomSheetDialogFragment(),
    DownloadProgressDialog.DownloadSizeListener {

    // The product screen's view model; the parent fragment owns it, so a re-created sheet finds it too.
    val productViewModel: ProductViewModel
        get() = ViewModelProvider(requireParentFragment()).get(ProductViewModel::class.java)

    /**
     * Set in onCreateView; both size callbacks find their views through it, so they must not
     * arrive before the view exists.
     */
    lateinit var root : View

    var mListener : DownloadProductDialogListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.dialog_download_product, container, false)

        // load download size without videos
        val sizeSet : DownloadResult = productViewModel.getDownloadSizeWithoutVideos()

        val tvWithoutVideos : TextView = root.findViewById(R.id.tvDownloadWithoutVideos)
        // Text is the label, a colon and the size formatted into a readable unit by Formatter.
        tvWithoutVideos.text = this.resources.getString(R.string.download_assets_photos) + ": " + Formatter.formatFileSize(requireContext(),
            sizeSet.size
        )

        val tvWithVideos : TextView = root.findViewById(R.id.tvDownloadWithVideos)
        // Only the label and a colon until the size callbacks fill in the size.
        tvWithVideos.text = this.resources.getString(R.string.download_assets_photos_and_videos) + ":"

        // Registers this dialog as the size listener, which leads to callbackUpdateSize and
        // callbackSizeFinished.
        productViewModel.updateDownloadSizeWithVideos(this, requireContext())


        // Download with videos button stays disabled until the size is known
        val btnWithVideos : Button = root.findViewById(R.id.btnWithVideos)
        btnWithVideos.isEnabled = false

        // create listener for Download without videos button
        val btnWithoutVideos : Button = root.findViewById(R.id.btnWithoutVideos)
        // sizeSet is the result captured when the view was created, not re-read on click.
        btnWithoutVideos.setOnClickListener {
            mListener?.onBtnWithoutVideosClicked(sizeSet)
            this.dismiss()
        }

        return root
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment must implement DownloadProductDialogListener, otherwise this cast
        // throws.
        mListener = parentFragment as DownloadProductDialogListener
    }


    interface DownloadProductDialogListener {
        fun onBtnWithoutVideosClicked(total: DownloadResult)
        fun onBtnWithVideosClicked(total: DownloadResult)
    }


    /*
    Callbacks from downloadSize progress dialog
     */
    override fun callbackUpdateSize(result: DownloadResult, waiting: String) {
        val tvWithVideos: TextView = root.findViewById(R.id.tvDownloadWithVideos)

        // A size of zero or less counts as not yet known, so only the waiting text is shown.
        if (result.size > 0) {
            // The waiting text is appended straight after the size, with no separator.
            tvWithVideos.text = "${this.activity?.resources?.getString(R.string.download_assets_photos_and_videos)}: ${Formatter.formatFileSize(context, result.size)}${waiting}"
        } else {
            // size not known yet
            tvWithVideos.text = "${this.activity?.resources?.getString(R.string.download_assets_photos_and_videos)}: ${waiting}"
        }
    }

    override fun callbackSizeFinished(result: DownloadResult) {

        // update UI
        val tvWithVideos: TextView = root.findViewById(R.id.tvDownloadWithVideos)
        // Leaves out the waiting text, replacing any progress text shown before.
        tvWithVideos.text =
            "${this.activity?.resources?.getString(R.string.download_assets_photos_and_videos)}: ${
                Formatter.formatFileSize(
                    context,
                    result.size
                )
            }"

        val btnWithVideos: Button = root.findViewById(R.id.btnWithVideos)
        btnWithVideos.isEnabled = true
        // The click handler is attached only here, and it captures the final result that is handed
        // to the parent.
        btnWithVideos.setOnClickListener {
            mListener?.onBtnWithVideosClicked(result)

            this.dismiss()
        }
    }
}
