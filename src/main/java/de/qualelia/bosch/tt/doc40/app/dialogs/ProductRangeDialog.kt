/*
 * Shows a dialog that can't be cancelled, listing Config.appStatusCountries; tapping a row saves
 * that country's code to the preference and Config.country and enables the button that closes the
 * dialog.
 */
package de.qualelia.bosch.tt.doc40.app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.models.AppStatusCountry

/**
 * Dialog to select the country of the product range
 */
class ProductRangeDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        /* Configure the view */
        val userView = requireActivity().layoutInflater.inflate(R.layout.dialog_product_range, null, false)

        /* Make sure that the dialog can't be cancelled */
        isCancelable = false

        // Labels keep the order of Config.appStatusCountries, so a row position indexes straight
        // back into that list; a country named France with code FR shows as "France (FR)".
        val countries = ArrayList<String>()
        Config.appStatusCountries.forEach {
            countries.add("${it.name} (${it.code})")
        }

        /* Configure the button */
        val btnSelectCountry: Button = userView.findViewById(R.id.btnCountrySelection)
        // Stays disabled until a row is tapped, so the dialog closes only after a country was
        // saved.
        btnSelectCountry.isEnabled = false
        btnSelectCountry.setOnClickListener {
            dismiss()
        }

        /* Configure the ListView */
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(requireActivity(), R.layout.list_item_country, R.id.tvCountry, countries)
        val lvCountrySelection: ListView = userView.findViewById(R.id.lvCountrySelection)
        lvCountrySelection.choiceMode = ListView.CHOICE_MODE_SINGLE
        lvCountrySelection.adapter = adapter
        // Each tap saves at once, so after several taps the last row tapped stays stored.
        lvCountrySelection.setOnItemClickListener { _, _, pos, _ ->
            btnSelectCountry.isEnabled = true
            val selectedCountry: AppStatusCountry = Config.appStatusCountries[pos]
            Config.saveCountryPref(selectedCountry.code)
            Config.country = selectedCountry.code
        }

        /* Show the dialog */
        val mBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // Force true lets MyDialogTheme override attributes the builder's theme already sets.
        mBuilder.context.theme.applyStyle(R.style.MyDialogTheme, true)
        mBuilder.setView(userView)
        return mBuilder.create()
    }
}
