/*
 * Holds the start notice's fields, all null until set; because blocking is a nullable Boolean, a
 * missing value is neither true nor false.
 */
package de.qualelia.bosch.tt.doc40.app.models

/**
 * Notice the app shows at start; status "UPDATE_REQUIRED" asks for an update, and blocking keeps
 * the user from going past it.
 */
class AppStatusMessage {
    var status: String? = null
    var blocking: Boolean? = null
    var alertTitle: String? = null
    var alertMessage: String? = null
    var url: String? = null
}
