/*
 * The fields start empty rather than null: an empty code, an empty name and an empty language
 * list.
 */
package de.qualelia.bosch.tt.doc40.app.models

/**
 * A country of the product range (ISO 3166 code) with the languages its content exists in. The
 * name is not read from the file; Config fills it with the localized country name.
 */
class AppStatusCountry {
    var code: String = ""
    var name: String = ""
    var languages: List<String> = listOf()
}
