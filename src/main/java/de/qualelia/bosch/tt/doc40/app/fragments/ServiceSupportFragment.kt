/*
 * Offers links to three companion apps, each shown as an icon and a label. Every one of these six
 * views shares one click handler, which maps the view to a package name from string resources.
 * launchApp then starts that app if it is installed, and otherwise opens its store page. onClick
 * throws for any id it does not know, so this listener should only be set on the views registered
 * here.
 */
package de.qualelia.bosch.tt.doc40.app.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.qualelia.bosch.tt.doc40.app.R

class ServiceSupportFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_servicesupport, container, false)

        //set click listeners
        view.findViewById<ImageView>(R.id.ivContactApp).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.ivEtScanApp).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.ivQSTApp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvContactApp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvEtScanApp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvQSTApp).setOnClickListener(this)

        return view
    }

    override fun onClick(v: View) {
        // An icon and its text label map to the same package, so tapping either does the same
        // thing.
        when (v.id) {
            R.id.ivContactApp, R.id.tvContactApp -> {
                launchApp(getString(R.string.contactAppPackageName))
            }
            R.id.ivEtScanApp, R.id.tvEtScanApp -> {
                launchApp(getString(R.string.etScanAppPackageName))
            }
            R.id.ivQSTApp, R.id.tvQSTApp -> {
                launchApp(getString(R.string.qstAppPackageName))
            }
            else -> throw IllegalStateException("Unexpected value: " + v.id)
        }
    }

    /**
     * getLaunchIntentForPackage gives null when the package has no launchable activity, for
     * example when it is not installed.
     */
    private fun launchApp(packageName: String) {
        // Start the installed app, otherwise open its store page
        val appLocal = requireActivity().packageManager.getLaunchIntentForPackage(packageName);
        if (appLocal != null) {
            startActivity(appLocal)
        } else {
            // The market scheme is handled by an installed store app, which opens the page for
            // this package id.
            val uri = Uri.parse("market://details?id=" + packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // The new-task flag starts the store in its own task rather than on top of this one.
            goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(goToMarket);
            } catch (e: ActivityNotFoundException) {
                // Without a store app there is no page to open.
                e.printStackTrace()
            }
        }
    }

}
