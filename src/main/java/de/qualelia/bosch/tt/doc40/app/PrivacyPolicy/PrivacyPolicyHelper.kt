/*
 * Downloads the privacy policy or imprint JSON into the app's files directory when a network is
 * available, parses the requested file with Gson into one shared response field, and wraps its
 * text in an HTML page with the configured style. Each text getter stores its fetch time in
 * default shared preferences, and the matching last-load getter formats that time as a medium
 * date, so the text getter must run first.
 */
package de.qualelia.bosch.tt.doc40.app.PrivacyPolicy

import android.content.Context
import android.text.format.DateFormat
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.Util
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.Date

class PrivacyPolicyHelper(private val mContext: Context) {
    /**
     * Both text getters write this field, so it holds whichever file was parsed last.
     */
    private var ppr: PrivacyPolicyResponse? = null
    /**
     * Epoch millis of the last privacy fetch. It stays 0 until getPrivacyPolicyText runs, so
     * getPrivacyLastLoad would show the epoch date before then.
     */
    private var mLastLoadMillis: Long = 0

    /**
     * Parses the named file under filesDir into ppr. Any failure, including a missing file, is
     * only printed, and ppr is null then.
     */
    private fun loadPrivacyPolicy(filename: String) {
        val gson = Gson()
        try {
            val file = File(mContext.filesDir, filename)
            val input = FileInputStream(file)
            // use closes the stream even when parsing throws.
            ppr = input.use { gson.fromJson(JsonReader(InputStreamReader(it)), PrivacyPolicyResponse::class.java) }
        } catch (e: Exception) {
            ppr = null
            e.printStackTrace()
        }
    }

    fun getPrivacyPolicyText(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
        // Read from prefs first, so the date survives a new helper instance and is still correct
        // when offline.
        mLastLoadMillis = prefs.getLong("privacy_policy_time_last_load", 0)
        if (Util.isNetworkAvailable(mContext)) {
            try {
                // A FileNotFoundException retries with "en-GB". Any other exception, or a failed
                // retry, propagates to the caller and leaves the stored time unchanged.
                Util.download(Config.getPrivacyUrl(), "${mContext.filesDir}/privacypolicy.json")
            } catch (e: FileNotFoundException) {
                // fallback to "en-GB"
                Util.download(Config.getPrivacyUrl("en-GB"), "${mContext.filesDir}/privacypolicy.json")
            }

            // Reached only after a download call returned without throwing.
            mLastLoadMillis = System.currentTimeMillis()
            prefs.edit().putLong("privacy_policy_time_last_load", mLastLoadMillis).apply()
        }

        // we do have all our privacy policy infos on disk
        loadPrivacyPolicy("privacypolicy.json")

        // Offline, this is whatever file an earlier download left. With no file or bad JSON, ppr
        // is null and the result is "".
        val pptext = ppr?.text
        if (pptext != null)
        {
            return "<html><head>" + Config.stylePart + "</head><body>${pptext}</body></html>"
        }
        return ""
    }

    fun getPrivacyLastLoad(): String {
        val date = Date(mLastLoadMillis)
        return DateFormat.getMediumDateFormat(mContext).format(date)
    }

    fun getImprintText(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
        // Same flow as getPrivacyPolicyText, with its own file and preference key, but it parses
        // into the shared ppr.
        mImprintLastLoadMillis = prefs.getLong("imprint_time_last_load", 0)
        if (Util.isNetworkAvailable(mContext)) {
            try {
                Util.download(Config.getImprintUrl(), "${mContext.filesDir}/imprint.json")
            } catch (e: FileNotFoundException) {
                Util.download(Config.getImprintUrl("en-GB"), "${mContext.filesDir}/imprint.json")
            }
            mImprintLastLoadMillis = System.currentTimeMillis()
            prefs.edit().putLong("imprint_time_last_load", mImprintLastLoadMillis).apply()
        }

        // we do have all our imprint infos on disk
        loadPrivacyPolicy("imprint.json")

        val pptext = ppr?.text
        if (pptext != null)
        {
            return "<html><head>" + Config.stylePart + "</head><body>${pptext}</body></html>"
        }
        return ""
    }
    /**
     * Declared below its first use, but it is still initialised to 0 before any method can run.
     */
    private var mImprintLastLoadMillis: Long = 0

    fun getImprintLastLoad(): String {
        val date = Date(mImprintLastLoadMillis)
        return DateFormat.getMediumDateFormat(mContext).format(date)
    }

}
