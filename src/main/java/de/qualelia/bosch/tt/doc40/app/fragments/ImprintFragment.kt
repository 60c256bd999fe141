package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import de.qualelia.bosch.tt.doc40.app.PrivacyPolicy.PrivacyPolicyHelper
import de.qualelia.bosch.tt.doc40.app.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @ingroup fragments
 *
 * @brief Fragment for the App imprint
 *
 * @details Displays the imprint text in a WebView together with the date it was last loaded.
 */
class ImprintFragment : Fragment() {
    /**
     * This method is called when the fragment view is created. It builds the view hierarchy,
     * loads the imprint text in the background and shows it on the main thread.
     *
     * @param[in] inflater Inflater used to create the view
     * @param[in] container Container of the returned view
     *
     * @return The view hierarchy created for the calling activity or fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The privacy policy layout is reused, so the ids webViewPolicy and tvDateOfLastUpdate
        // must exist in it.
        val view = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        val wvImprint: WebView = view.findViewById<WebView>(R.id.webViewPolicy)
        wvImprint.getSettings().setSupportZoom(true)
        wvImprint.getSettings().setBuiltInZoomControls(true)
        // Loading runs on the IO dispatcher so the main thread is not blocked. The view is
        // returned first, and the WebView stays empty until the main-thread block below runs.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val policyHelper = PrivacyPolicyHelper(view.context)
            val imprintText: String = policyHelper.getImprintText()
            val tvLastModified: TextView = view.findViewById<TextView>(R.id.tvDateOfLastUpdate)
            // The WebView and TextView may only be changed on the main thread, hence the switch
            // back.
            withContext(Dispatchers.Main) {
                // The charset in the MIME type keeps non-ASCII characters in the text readable.
                wvImprint.loadData(Base64.encodeToString(imprintText.toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")
                val lastUpdateFormat: String =
                    view.resources.getString(R.string.policy_last_checked)
                // policy_last_checked must hold exactly one format placeholder, which is filled
                // with the helper's last load value.
                val lastUpdateString: String = String.format(
                    lastUpdateFormat,
                    policyHelper.getImprintLastLoad()

                )
                tvLastModified.text = lastUpdateString
            }
        }
        return view
    }
}
