/*
 * Stateless helpers used across the app. They cover blocking URL downloads to a file or a string,
 * a network check and dp/px conversion. Type tests sort product detail items into video, PDF, HTML
 * or graphic content. The object also shows a no-connection dialog and loads localized HTML pages
 * from the "more" asset folder. checkNetworkConnextion combines the network check, the
 * downloaded-product store and the dialog, so that offline use may continue for a SKU that has a
 * downloaded entry.
 */
package de.qualelia.bosch.tt.doc40.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog
import de.qualelia.bosch.tt.doc40.app.cliplister.ProductDetailsCliplisterVideo
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsDocument
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

object Util {

    /**
     * Blocks the calling thread. Errors never reach the caller: a FileNotFoundException is dropped
     * silently and other exceptions are only printed.
     */
    fun download(link: String, path: String) {
        try {
            val url = URL(link)

            // The target file is opened only after the remote stream has opened, so a failed
            // connection leaves no new file.
            url.openStream().use { input ->
                FileOutputStream(File(path)).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: FileNotFoundException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the whole response as text, which readText decodes as UTF-8 by default. Any failure
     * returns an empty string, so callers cannot tell a failure from an empty body.
     */
    fun downloadAsString(link: String): String {

        try {
            val url = URL(link)

            return url.readText()

        } catch (e: FileNotFoundException) {

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns false when there is no active network or no capabilities for it. It returns true
     * only for cellular, Wi-Fi, Ethernet or Bluetooth transport. It does not check whether the
     * network actually reaches the internet.
     */
    fun isNetworkAvailable(context: Context): Boolean {


        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }

    /**
     * Uses the system display density and truncates the result. For example, 10 dp at density
     * 2.625 gives 26.25, which becomes 26 px.
     */
    fun dpToPx(dp: Int): Int {
        val result = (dp * Resources.getSystem().displayMetrics.density)
        return result.toInt()
    }

    /**
     * Truncates like dpToPx: 100 px at density 2.625 gives about 38.09, which becomes 38 dp.
     */
    fun pxToDp(px: Int): Int {
        val result = (px / Resources.getSystem().displayMetrics.density)
        return result.toInt()
    }


    // These functions determine the content type of an item
    fun isVideo(item: Any): Boolean {
        return item is ProductDetailsCliplisterVideo
    }

    fun isPdf(item: Any): Boolean {
        return item is ProductDetailsDocument
    }

    fun isHtml(item: Any): Boolean {
        // A category with both blobHTML and images counts as HTML and also as a graphic.
        return item is ProductDetailsCategory && item.blobHTML != null
    }

    fun isGraphic(item: Any): Boolean {
        return item is ProductDetailsCategory && item.images != null
    }

    /**
     * A null list and an empty list both give false.
     */
    fun hasVideos(content: List<Any>?): Boolean {
        return content?.any { isVideo(it) } ?: false
    }

    fun hasHtmls(content: List<Any>?): Boolean {
        return content?.any { isHtml(it) } ?: false
    }

    fun hasPdfs(content: List<Any>?): Boolean {
        return content?.any { isPdf(it) } ?: false
    }

    fun hasGraphics(content: List<Any>?): Boolean {
        return content?.any { isGraphic(it) } ?: false
    }


    /**
     * If an activity is passed, pressing OK dismisses the dialog and then finishes that activity.
     * Without one, only the dialog closes.
     */
    fun showNoConnectionHint(context: Context, activity: Activity? = null) {
        val dialogClickListener = { di: DialogInterface, _:Int ->
            di.dismiss()
            if (activity != null) {
                activity.finish()
            }
        }

        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context,R.style.MyDialogTheme)
        builder.run {
            setTitle(context.getString(R.string.dialog_hint))
            setMessage(context.getString(R.string.connection_error_dialog_message))
            setPositiveButton(context.getString(R.string.dialog_ok), dialogClickListener)
        }.show()
    }

    /**
     * Returns true when online. When offline, it returns true only if the SKU has a downloaded
     * entry; otherwise it shows the hint and returns false. A null SKU counts as having no cached
     * content, and no activity is passed, so the hint never closes a screen.
     */
    fun checkNetworkConnextion(context: Context, sku: String?): Boolean {
        if(!Util.isNetworkAvailable(context)) {
            val hasCachedContent = (sku?.let { DownloadedProductRepository.getDownloadedProduktEntry(it, context) }) != null

            if (!hasCachedContent) {
                showNoConnectionHint(context)
                return false
            }
        }
        return true
    }

    fun getMoreHtmlFromAssets(filename: String,assetManager: AssetManager): String? {
        var str:String? = null
        try{

            assetManager?.let { assetManager ->
                val dirs = assetManager.list("more")
                if (dirs == null) {
                    return str
                }
                // Uses the device-language folder if it exists under "more", otherwise falls back
                // to English.
                val languageFolder = if(dirs.contains(Config.deviceLang)) Config.deviceLang else "en"
                val files = assetManager.list("more/${languageFolder}")
                if(files == null)
                    return str;
                // A file missing from the language folder is taken from more/en. If it is missing
                // there too, open throws an IOException, which is caught, and the method returns
                // null.
                val file = if(files.contains(filename)) "more/${languageFolder}/${filename}" else "more/en/${filename}"
                val istr = assetManager.open(file)
                val text = istr.bufferedReader().use { it.readText() }

                // ignoreCase is true, so lowercase <style> tags are found as well.
                val styleStart = text.indexOf("<STYLE>", 0, true)
                val styleEnd =  text.indexOf("</STYLE>", 0, true)

                // replace the file's <STYLE> block with the app's style part
                if(styleStart >= 0 && styleEnd >= 0){
                    // 8 is the length of "</STYLE>", so the text after the closing tag is kept.
                    // For "a<STYLE>x</STYLE>b", styleStart is 1 and styleEnd is 9, giving "a" +
                    // stylePart + substring(17) = "b". If no style block is found, str stays null.
                    str = text.substring(0,styleStart) + Config.stylePart + text.substring(8+styleEnd)
                }
            }
        }catch (e: IOException){
            e.printStackTrace()
        }

        return str
    }

}
