package de.qualelia.bosch.tt.doc40.app.entities

import java.io.Serializable

/**
 * This class represents the hibernated information for a cliplister preview video
 */
class CliplisterCacheEntity(
        /**
         * The unique cliplister request key to find the video portal and url.
         */
        val requestKey: String,
        /**
         * The location of the preview thumbnail image.
         */
        val previewThumbLocation: String,
        /**
         * The actual streaming url of the video
         */
        val streamURL: String?,
        /*
         * The duration for this video in seconds
         */
        val duration: Int
) : Serializable
{
    /**
     * The database id
     */
    var id: Int = 0

    /**
     * The unique identifier for this video.
     */
    var uniqueId: String? = null

    /**
     * The creation date of this cached entry.
     */
    var created: Long = System.currentTimeMillis()

    /**
     * The timestamp of the last change on the portal side.
     */
    var lastChangeTimeStamp: String? = null

    /**
     * Size in bytes of the hq video, that has been cached as a desktop video.
     */
    var desktopSize: Int = 0

    /**
     * Size in bytes of the preview thumb.
     */
    var previewThumbSize: Int = 0

    // Not read by either flag below; isUpToDate depends on streamURL alone.
    var desktopURL: String? = null

    val isOutdated: Boolean
        get() = !isUpToDate

    // An entry counts as current only once a stream URL is known; a null streamURL always makes it
    // outdated, whatever the other fields hold.
    val isUpToDate: Boolean
        get() = streamURL != null
}
