/*
 * Holds compile-time constants shared across the app: remote endpoints, client credentials for the
 * asset service, local file names, preference keys, two alternative HTML style headers and content
 * template identifiers. Being const val, each value is inlined at its use sites, so changing one
 * needs a rebuild of every dependent module.
 */
package de.qualelia.bosch.tt.doc40.app

object Consts {
    const val BASE_URL = "https://docs.vendor-host.example/doc40app"
    const val CLIPLISTER_LIST_URL = "https://api-rs.mycliplister.com/v2.2/apis/asset/list"
    /**
     * The token endpoint already carries the client-credentials grant type in its query, so a
     * request only needs the client id and secret below.
     */
    const val CLIPLISTER_AUTH_URL = "https://api-as.mycliplister.com/oauth2/token?grant_type=client_credentials"

    const val CLIPLISTER_CLIENT_SECRET = "YOUR_CLIPLISTER_CLIENT_SECRET"
    const val CLIPLISTER_CLIENT_ID = "YOUR_CLIPLISTER_CLIENT_ID"

    const val APP_STATUS_FILENAME = "appStatus.json"

    //as the app can be customized for bosch and buderus different layouts are applied
    const val STYLE_PART_BOSCH = "<META NAME=\"viewport\" CONTENT=\"width=device-width\"><style> body { margin: 10pt; } body, p, b, a { font-family: \"Bosch Office Sans\", Arial, Helvetica, sans-serif; font-size: 14px; background-color: rgba(0, 0, 0, 0.0); color: rgba(38, 84, 122, 1.0); } h1 { font-size: 20px; } h2 { font-size: 17px; } h3 { font-size: 16px; } h4 { font-size: 14px; } </style>"
    /**
     * Shares the viewport tag, margin and heading sizes with the style above; only the font list
     * and colors differ: an opaque dark background with white text here, versus a fully
     * transparent background (alpha 0.0) with blue text there.
     */
    const val STYLE_PART_BUDERUS = "<META NAME=\"viewport\" CONTENT=\"width=device-width\"><style> body { margin: 10pt; } body, p, b, a { font-family: Arial, Helvetica, sans-serif; font-size: 14px; background-color: rgba(60, 60, 59, 1.0); color: rgba(255, 255, 255, 1.0); } h1 { font-size: 20px; } h2 { font-size: 17px; } h3 { font-size: 16px; } h4 { font-size: 14px; } </style>"

    const val TAG: String = "Doc40"
    const val PREF_KEY_COUNTRY_CODE = "selected_country"
    const val PREF_KEY_APP_INIT = "first_app_start"

    const val IMPRINT_FILENAME = "imprint.json"
    const val TERMS_FILENAME = "termsOfUse.html"
    const val LEGAL_FILENAME = "legalInformation.html"
    const val PRIVACY_POLICY_FILENAME = "privacypolicy.json"

    /**
     * Takes one format argument, the language code.
     */
    const val IMPRINT_URL = "https://policies.privacy-portal.example/api/v1/imprints/legalentity/TTDE/language/%s"
    /**
     * Takes two format arguments in order: country first, then language.
     */
    const val PRIVACY_POLICY_URL =
        "https://policies.privacy-portal.example/api/v1/policies/application/YOUR_PRIVACY_APPLICATION_ID/country/%s/language/%s"
    const val IMPRINT_LAST_LOAD_PREF_KEY = "imprint_time_last_load"
    const val PRIVACY_POLICY_LAST_LOAD_PREF_KEY = "privacy_policy_time_last_load"
    /**
     * Equals 24 × 60 × 60 × 1000; it is an Int, well below Int.MAX_VALUE, so it fits without a
     * Long literal.
     */
    const val CHECK_TIMESTAMP_FILE_AFTER_MS = 86400000 // only check the files if they are older than 24hours
    const val FILE_PROVIDER_SUFFIX = ".doc40.file.provider"
    /**
     * The template identifiers all share one prefix and differ only in their suffix.
     */
    const val TEMPLATE_PRODUCT_ROOT = "MPE_APP_DOC40_PRODUCT_ROOT"
    const val TEMPLATE_CATEGORY = "MPE_APP_DOC40_CATEGORY"
    const val TEMPLATE_PROD_ASSEMBLY = "MPE_APP_DOC40_PROD_ASSEMBLY"
    const val TEMPLATE_HTML = "MPE_APP_DOC40_HTML"
    const val TEMPLATE_PDF = "MPE_APP_DOC40_PDFS"
    const val TEMPLATE_TECHDATA = "MPE_APP_DOC40_TECHDATA"
    const val TEMPLATE_SENS_GRAPHIC = "MPE_APP_DOC40_SENSITIVE_GRAPHIC_STANDARD"
    const val TEMPLATE_SENS_GRAPHIC_ASSEMBLY = "MPE_APP_DOC40_SENSITIVE_GRAPHIC_ASSEMBLY"
    const val TEMPLATE_VIDEOS = "MPE_APP_DOC40_VIDEOS"
    const val TEMPLATE_INTERNAL_PROD_OVERVIEW = "MPE_APP_DOC40_INTERNAL_PROD_OVERVIEW"
    const val TEMPLATE_PROD_INFO_OVERVIEW_GROUP = "MPE_APP_DOC40_PROD_INFO_OVERVIEW_GROUP"
    const val MORE_ASSET_FOLDER = "more"
}
