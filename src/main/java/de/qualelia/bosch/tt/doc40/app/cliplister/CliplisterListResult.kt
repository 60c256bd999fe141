/*
 * Models one asset record whose links list describes its files, and finds single links by
 * comparing their string fields with the text the nested enums produce from toString.
 * getThumbProperties, getStreamURL and getDownloadProperties each scan links in list order and
 * return data from the first match. They return null when links is null or nothing matches, so the
 * enum strings must equal the link data exactly.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

class CliplisterListResult {
    enum class LinkTypes {
        streaming,
        download;

        override fun toString(): String {
            // Yields the lowercase constant name, which is compared with each link's linkType.
            return when (this) {
                streaming -> "streaming";
                download -> "download";
            }
        }
    }

    enum class FileTypes {
        mp4,
        jpg;

        override fun toString(): String {
            // mp4 maps to "MPEG-4" rather than its name, so mp4 links match only when fileType is
            // exactly that text.
            return when (this) {
                mp4 -> "MPEG-4";
                jpg -> "jpg";
            }
        }
    }

    enum class VideoFormats {
        fullHD,
        fullHDLow,
        desktop,
        mobile,
        mobileLow;

        override fun toString(): String {
            // Each label is compared verbatim with a link's formatName, so getStreamURL(desktop)
            // matches only "Desktop MP4 - 500Kbit (max 1024px width)".
            return when (this) {
                fullHD -> "Desktop MP4 - 3Mbit";
                fullHDLow -> "Desktop MP4 - 1Mbit";
                desktop -> "Desktop MP4 - 500Kbit (max 1024px width)";
                mobile -> "Mobile MP4 - 1Mbit (max 640px width)";
                mobileLow -> "Mobile MP4 - 300Kbit (max 640px width)";
            }
        }

        fun toResolutions(): String {
            // fullHD and fullHDLow share one size, as do mobile and mobileLow, so a resolution
            // does not identify a single format.
            return when (this) {
                fullHD -> "1920x1080";
                fullHDLow -> "1920x1080";
                desktop -> "1024x576";
                mobile -> "640x360";
                mobileLow -> "640x360";
            }
        }
    }

    var validFrom: String? = null
    var clipType: Int = 0
    var aspect: String? = null
    var duration = 0
    var rating = 0
    var links: List<CliplisterLink>? = null
    var properties: List<CliplisterProperty>? = null
    var title: String? = null
    var isActivated = false
    var uniqueId: String? = null
    var importTime: String? = null
    var isGema = false
    var language: String? = null
    var lastChangeTimeStamp: String? = null
    var fileName: String? = null
    var fileType: String? = null
    var resolution: String? = null
    var uuid: String? = null
    var fps: Double? = null
    var fileSize = 0

    /**
     * The thumbnail is the first link with fileType "jpg" and name "thumb"; the link type is not
     * checked.
     */
    fun getThumbProperties(): ThumbProperties? {
        this.links?.forEach {
            if(it.fileType != null &&
                    it.name != null &&
                    it.fileType == FileTypes.jpg.toString() &&
                    it.name == "thumb") {

                return ThumbProperties(it.location, it.fileSize)
            }
        }

        return null
    }

    /**
     * A match needs a non-null name, though the name is not compared, plus fileType "MPEG-4", link
     * type "streaming" and the format's label.
     */
    fun getStreamURL(format: VideoFormats) : String? {
        this.links?.forEach {
            if(it.fileType != null &&
                it.name != null &&
                it.formatName != null &&
                it.fileType == FileTypes.mp4.toString() &&
                it.linkType == LinkTypes.streaming.toString() &&
                it.formatName == format.toString()) {

                return it.location
            }
        }

        return null
    }

    /**
     * Uses the same filter as getStreamURL except that the link type must be "download"; returns
     * the location together with fileSize.
     */
    fun getDownloadProperties(format: VideoFormats) : VideoProperties? {
        this.links?.forEach {
            if(it.fileType != null &&
                it.name != null &&
                it.formatName != null &&
                it.fileType == FileTypes.mp4.toString() &&
                it.linkType == LinkTypes.download.toString() &&
                it.formatName == format.toString()) {

                return VideoProperties(it.location, it.fileSize)
            }
        }

        return null
    }
}
