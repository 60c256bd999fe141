/*
 * Caches video metadata per request key in the app database and uses it to fill a runtime label
 * and a preview image. getCliplisterData reads the cache on an IO coroutine. On a miss it fetches
 * from CliplisterManager if the network is up, then updates the views on the main thread. Only
 * after that does it persist the fetched result and refresh an outdated entry. Saving builds the
 * entity at once but writes it in a separate fire-and-forget IO coroutine, so the returned entity
 * may not be stored yet.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CliplisterCacheManager {

    /**
     * Must be called from a coroutine. It calls dao.invalidate() before the lookup and returns
     * null when no row matches the request key.
     */
    suspend fun getCliplisterCacheEntryFromRequestKey(context: Context, requestKey: String): CliplisterCacheEntity? {
        val db = Doc40Database.getInstance(context)
        val dao = db.cliplisterCacheEntryDao()

        dao.invalidate()

        return dao.getEntryByRequestKey(requestKey)
    }


    /**
     * The !! calls throw NullPointerException if the thumbnail properties, thumbnail location,
     * desktop stream URL or desktop download properties are missing. The entity is returned before
     * the database write below has run.
     */
    fun saveCliplisterListResultForRequestKey(context: Context, requestKey: String, cliplisterListResult: CliplisterListResult): CliplisterCacheEntity {
        val thumb = cliplisterListResult.getThumbProperties()
        val desktop = cliplisterListResult.getDownloadProperties(CliplisterListResult.VideoFormats.desktop)

        val entity = CliplisterCacheEntity(requestKey, thumb!!.location!!, cliplisterListResult.getStreamURL(CliplisterListResult.VideoFormats.desktop)!!, cliplisterListResult.duration)
        entity.uniqueId = cliplisterListResult.uniqueId
        entity.lastChangeTimeStamp = cliplisterListResult.lastChangeTimeStamp
        entity.desktopSize = desktop!!.size
        entity.desktopURL = desktop.location
        entity.previewThumbSize = thumb.size
        entity.created = System.currentTimeMillis()

        val db = Doc40Database.getInstance(context)
        val dao = db.cliplisterCacheEntryDao()

        // Insert-or-update by request key: copying the existing id makes update overwrite that row
        // instead of adding a second one for the same key.
        CoroutineScope(Dispatchers.IO).launch {
            val cacheEntry = dao.getEntryByRequestKey(requestKey)

            if (cacheEntry == null) {
                dao.insert(entity)

            } else {
                entity.id = cacheEntry.id
                dao.update(entity)
            }
        }

        return entity
    }


    /**
     * Returns the entry unchanged when offline or when the fetch yields null; otherwise it returns
     * the freshly built entity, whose save is still pending.
     */
    fun updateCacheEntry(entry: CliplisterCacheEntity, context: Context): CliplisterCacheEntity {
        if (Util.isNetworkAvailable(context)) {
            // Eintrag mit den aktuellen Daten vom Cliplister neu speichern
            var listResult = CliplisterManager.getInstance().getAssetsForRequestKey(entry.requestKey)
            if (listResult != null) {
                return saveCliplisterListResultForRequestKey(context, entry.requestKey, listResult)

            }
        }

        return entry
    }

    fun getCliplisterData(
        tvRuntime: TextView,
        ivPreview: ImageView,
        currentEntry: ProductDetailsCliplisterVideo
    ) {

        // Throws if the video is null; the request key is the string form of the video value.
        var requestKey = currentEntry.video!!.video.toString()

        CoroutineScope(Dispatchers.IO).launch {
            var cacheEntry: CliplisterCacheEntity? = getCliplisterCacheEntryFromRequestKey(
                ivPreview.context,
                requestKey
            )

            var listResult: CliplisterListResult? = null

            // A cache hit is shown as is, without contacting the network; a stale hit is refreshed
            // only after display.
            if (cacheEntry != null) {
                currentEntry.cache = cacheEntry
            } else {
                if (Util.isNetworkAvailable(tvRuntime.context)) {
                    listResult = CliplisterManager.getInstance().getAssetsForRequestKey(requestKey)
                    currentEntry.cliplisterListResult = listResult
                }
            }

            // View updates must run on the main thread, so this switches dispatcher before
            // touching the views.
            withContext(Dispatchers.Main) {
                updateCliplisterData(tvRuntime, ivPreview, currentEntry)
            }

            // listResult is only set when there was no cache entry and the network fetch returned a
            // result. It is saved after the UI update so the database write does not delay the
            // display.
            if (listResult != null) {
                // nur zum Speichern
                saveCliplisterListResultForRequestKey(
                    ivPreview.context,
                    requestKey,
                    currentEntry.cliplisterListResult!!
                )
            }

            // The refreshed entity is discarded here, so newer data appears only on a later load
            // that reads the cache again.
            cacheEntry?.let {
                if (it.isOutdated) {
                    updateCacheEntry(it, ivPreview.context)
                }
            }
        }
    }


    /**
     * textViewRuntime is dereferenced with !!, so null throws. ivPreview is needed only when an
     * image source is found.
     */
    fun updateCliplisterData(
        textViewRuntime: TextView?,
        ivPreview: ImageView?,
        currentEntry: ProductDetailsCliplisterVideo
    ) {

        var runtime: String? = null
        var image: String? = null

        var clResult = currentEntry.cliplisterListResult;
        var cache = currentEntry.cache

        // A fresh list result wins over the cache. Example: duration 125 gives 125/60 = 2 and
        // 125%60 = 5, formatted as "02:05" after the duration label.
        if (clResult != null) {
            var minutes = clResult.duration / 60
            var seconds = clResult.duration % 60
            runtime =
                textViewRuntime!!.resources.getString(R.string.duration) + " " + String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds)

            image = clResult.getThumbProperties()?.location

        } else if (cache != null) {
            var minutes = cache.duration / 60
            var seconds = cache.duration % 60
            runtime = textViewRuntime!!.resources.getString(R.string.duration) + " " + String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)

            image = cache.previewThumbLocation
        }


        /**
         * Ist das Vorschaubild bereits lokal abgelegt, wird statt des entfernten Thumbnail-Images die lokale
         * Datei verwendet.
         */
        var v = currentEntry.video;
        if (v != null) {
            var video = v.video
            if (video != null) {
                var videoDir: String = Config.getVideoDir("${video.toLong()}.jpg")
                if (File(videoDir).exists()) {
                    image = "file://" + videoDir
                }
            }
        }

        // With neither a list result nor a cache entry, runtime stays null and the label is
        // cleared.
        textViewRuntime!!.text = runtime

        // Without any image source, the ImageView keeps whatever it showed before.
        if (image != null) {
            var progressDrawable: CircularProgressDrawable =
                CircularProgressDrawable(ivPreview!!.context);
            progressDrawable.strokeWidth = 5f;
            progressDrawable.centerRadius = 30f;
            progressDrawable.start();

            // Glide shows the spinning drawable while loading and the fallback frame drawable if
            // loading fails.
            Glide.with(ivPreview.context)
                .load(image)
                .placeholder(progressDrawable)
                .error(R.drawable.ic_youtube_frame)
                .into(ivPreview)
        }
    }

}
