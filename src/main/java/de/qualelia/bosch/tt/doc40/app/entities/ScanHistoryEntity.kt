package de.qualelia.bosch.tt.doc40.app.entities

import java.util.Date

/**
 * This class represents an entry for the history.
 * The history lists all the past barcode and qr code scan and so also the search results.
 */
class ScanHistoryEntity(
    /**
     * The title/label for this history entry
     * e.g. the model of the reference
     */
   val title: String,

    /**
     * The barcode or serial number. Depends on the scan type.
     */
   val barcode: String,

    /**
     * This denotes the time and date when this barcode has been scanned/searched.
     */
   val scantime: Date
)
{
    /// The database id
    var id: Int = 0
}
