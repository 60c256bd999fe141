/*
 * Fetches asset records from a remote video API over HTTP. getAccessToken obtains an OAuth2
 * client-credentials token and caches it in accessToken. Each lookup calls it first and then
 * cliplisterNetworkRequest, which sends the token in the Authorization header and keeps only the
 * first record of the returned JSON array. Every request runs inside runBlocking on the IO
 * dispatcher, so the caller's thread waits for the network. Exceptions are printed and turned into
 * a null result, and a shared instance comes from getInstance.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class CliplisterManager {


    private var accessToken : CliplisterAccessToken? = null
    fun getAccessToken() {
        // Reuses the token while its age in seconds, computed from created in milliseconds, is
        // below expires_in minus 3000; for example, expires_in 3600 allows 600 seconds of reuse.
        if(accessToken != null && (System.currentTimeMillis() - (accessToken?.created ?: 0)) / 1000 < (accessToken?.expires_in ?: 0) - 3000) {
            // we already have a non expired token
            return
        }

        var clientIDClientSecretClisterlist = "CLIENT_ID:CLIENT_SECRET"
        val data = clientIDClientSecretClisterlist.toByteArray(Charsets.UTF_8)
        // Basic authentication sends "id:secret" in Base64, and NO_WRAP keeps the header value on
        // one line.
        val requestHeaderValue = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)
        val url = URL("https://api-as.mycliplister.com/oauth2/token?grant_type=client_credentials")
        // If the request fails, accessToken keeps whatever value it had before.
        runBlocking(Dispatchers.IO) {

            try {
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.setRequestProperty(
                    "Authorization",
                    "Basic ".plus(requestHeaderValue)
                )
                connection.doInput = true

                val inputStream = connection.inputStream
                val isr = InputStreamReader(inputStream)
                accessToken = isr.use { Gson().fromJson(it, CliplisterAccessToken::class.java) }

                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun getUniqueIdForRequestKey(requestKey: String) : String? {
        getAccessToken()
        accessToken?.let {
            // The first record returned for the key only serves to supply its uniqueId.
            var result = cliplisterNetworkRequest("https://api-rs.mycliplister.com/v2.2/apis/asset/list?requestkey=".plus(requestKey))

            if(result != null) {
                return result.uniqueId
            }
        }
        return null
    }

    fun getAssetsForUniqueId(uniqueID: String?) : CliplisterListResult? {
        if(uniqueID == null) return null

        getAccessToken()
        accessToken?.let {
            return cliplisterNetworkRequest("https://api-rs.mycliplister.com/v2.2/apis/asset/list?unique_id=".plus(uniqueID))
        }
        return null
    }

    fun getAssetsForRequestKey(requestKey: String) : CliplisterListResult? {
        if (requestKey == "0")
            return null

        // Takes two requests, first key to uniqueId and then uniqueId to the full record; if the
        // first step fails, the result is null and no second request is made.
        return getAssetsForUniqueId(getUniqueIdForRequestKey(requestKey))
    }

    fun cliplisterNetworkRequest(address: String) : CliplisterListResult? {
        var result: CliplisterListResult? = null
        runBlocking(Dispatchers.IO) {
            try {
                val url = URL(address)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.setRequestProperty(
                    "Authorization",
                    accessToken!!.token_type.plus(" ").plus(accessToken!!.access_token)
                )

                val inputStream = connection.inputStream
                val isr = InputStreamReader(inputStream)
                // The TypeToken keeps the element type that the generic List would otherwise lose
                // to erasure.
                val listType = object : TypeToken<List<CliplisterListResult?>>() {}.type
                // Closing the reader also releases the connection when the list is empty.
                isr.use {
                    val results = Gson().fromJson<List<CliplisterListResult>>(it, listType)
                    // An empty array throws here, and the catch leaves result null.
                    result = results[0]
                }

                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    companion object {
        private var instance: CliplisterManager? = null

        @Synchronized
        fun getInstance(): CliplisterManager {
            // @Synchronized makes this lazy creation happen only once, even with concurrent
            // callers.
            if (instance == null) {

                instance = CliplisterManager()

            }
            return instance!!
        }
    }
}
