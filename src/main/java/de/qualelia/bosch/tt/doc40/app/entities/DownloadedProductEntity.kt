package de.qualelia.bosch.tt.doc40.app.entities

/**
 * Represents a downloaded set of product assets like images, pdfs and videos.
 */
class DownloadedProductEntity(
        /**
         * The article number of the product
         */
        val sku: String
)
{
    /// The database id
    var id: Int = 0

    /// The size this product assets use up on the file system (IN BYTES)
    var size: Long = 0

    /// The timestamp, when this product was downloaded
    var tsDownloaded: Long = System.currentTimeMillis()

    /// true, if also videos have been downloaded.
    var videos: Boolean = false

}
