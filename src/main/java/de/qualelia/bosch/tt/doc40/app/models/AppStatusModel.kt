/*
 * Top-level holder the JSON is read into, joining the status message, the store links and the
 * countries.
 */
package de.qualelia.bosch.tt.doc40.app.models

/**
 * Contents of appStatus.json. Every part may be missing from the file and is then null.
 */
class AppStatusModel {
    var statusMessage: AppStatusMessage? = null
    var appStores: List<AppStatusAppStore>? = null
    var countries: List<AppStatusCountry>? = null
}
