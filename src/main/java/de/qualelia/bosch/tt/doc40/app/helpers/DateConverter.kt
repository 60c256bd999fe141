/*
 * Converts between Date and epoch-millisecond Long, passing null through unchanged in both
 * directions.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import java.util.Date

object DateConverter {
    @JvmStatic
    fun toDate(dateLong: Long?): Date? {
        return dateLong?.let { Date(it) }
    }

    @JvmStatic
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
