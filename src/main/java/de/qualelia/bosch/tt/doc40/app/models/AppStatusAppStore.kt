/*
 * One store's key and link, both null until they are set.
 */
package de.qualelia.bosch.tt.doc40.app.models

/**
 * An app store link of appStatus.json, e.g. key "googleplaystore".
 */
class AppStatusAppStore {
    var key: String? = null
    var url: String? = null
}
