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
 * Displays the privacy policy in a web view.
 */
class PrivacyPolicyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_privacy_policy, container, false)

        val webView = view.findViewById<WebView>(R.id.webViewPolicy)
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true

        // launch a co-routine on a background thread
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // load the privacy policy
            val policyHelper = PrivacyPolicyHelper(view.context)
            // The policy text is fetched on the IO dispatcher, so this call never runs on the main
            // thread.
            val privacyPolicy = policyHelper.getPrivacyPolicyText()

            // update the UI on the main thread
            val updateLastPrivacyLoadedView = view.findViewById<TextView>(R.id.tvDateOfLastUpdate)
            // The WebView and TextView must be updated on the main thread, so the results are
            // handed back here.
            withContext(Dispatchers.Main) {
                // load the policy text into the web view
                webView.loadData(Base64.encodeToString(privacyPolicy.toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")

                // update the label and formats it to insert the last-updated date.
                updateLastPrivacyLoadedView.text =
                    view.resources.getString(R.string.policy_last_checked)
                        .format(policyHelper.getPrivacyLastLoad())
            }
        }
        // The view is returned before the policy has loaded. The WebView and date label stay unset
        // until the coroutine finishes.
        return view
    }
}
