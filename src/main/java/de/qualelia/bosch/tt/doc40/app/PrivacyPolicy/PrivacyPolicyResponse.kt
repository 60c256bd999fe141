/*
 * Target Gson fills from the policy or imprint JSON. @Keep preserves field names under shrinking;
 * the helper reads only text.
 */
package de.qualelia.bosch.tt.doc40.app.PrivacyPolicy

import androidx.annotation.Keep

@Keep
class PrivacyPolicyResponse {
    var id: String = ""
    var applicationId: String = ""
    var name: String = ""
    var country: String = ""
    var language: String = ""
    var legalEntity: String? = null
    var revision = 0
    var validFrom: String = ""
    var createdOn: String = ""
    var text: String? = null

}
