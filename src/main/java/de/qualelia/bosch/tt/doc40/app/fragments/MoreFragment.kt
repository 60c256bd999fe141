package de.qualelia.bosch.tt.doc40.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.ListFragment
import androidx.navigation.Navigation

import de.qualelia.bosch.tt.doc40.app.R

/**
 * Das MoreFragment zeigt eine Liste mit verschiedenen Menüzeilen an, durch die der
 * Anwender dann weiter navigieren kann.
 */
class MoreFragment : ListFragment() {
    /**
     * The order of this array sets the list positions. Clicks are matched by label text, not by
     * position.
     */
    lateinit var menu_items: Array<String>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_more, container, false)

        // Jetzt das Array mit den Menüeinträgen in der Liste befüllen
        menu_items = arrayOf(
            getString(R.string.label_service),
            getString(R.string.label_assortment),
            getString(R.string.label_imprint),
            getString(R.string.label_terms),
            getString(R.string.title_privacy_policy),
            getString(R.string.label_legal)
        )
        // This constructor expects list_more_menu_item to be a single TextView, into which each
        // label is written.
        listAdapter = ArrayAdapter(
            requireActivity(),
            R.layout.list_more_menu_item,
            menu_items
        )

        // Versionsnummer anzeigen
        val tvVersion: TextView = view.findViewById(R.id.tvVersion)
        // The shown version is this literal and does not follow the build configuration.
        tvVersion.text = "3.0.1 Build 1"

        // View von onCreateView zurückliefern
        return view
    }

    /**
     * Wenn man auf einen der Menüpunkte klickt, wird in dieser Methode nach der Art des
     * Menüpunkts zum passenden Ziel navigiert.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Falls der Servicedialog angefordert wurde, wird dieser jetzt dargestellt
        if (menu_items[position] == getString(R.string.label_service)) {
            // Every branch compares the clicked label with a string resource. The labels must stay
            // distinct, or one click would match several branches and navigate more than once. A
            // label with no branch does nothing.
            val action = MoreFragmentDirections.showServiceSupport()
            // The title is handed to the destination as a navigation argument.
            action.title = getString(R.string.label_service)
            // The controller is found through the activity's nav_host_fragment, not through this
            // fragment.
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }


        // Wenn die Datenschutzrichtlinien gezeigt werden sollen, wird hier dafür gesorgt:
        if (menu_items[position] == getString(R.string.title_privacy_policy)) {
            val action = MoreFragmentDirections.showPrivacyPolicy()
            action.title = getString(R.string.title_privacy_policy)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }

        // Impressum anzeigen
        if (menu_items[position] == getString(R.string.label_imprint)) {
            val action = MoreFragmentDirections.showImprint()
            action.title = getString(R.string.label_imprint)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }

        // Nutzungsbedingungen anzeigen
        if (menu_items[position] == getString(R.string.label_terms)) {
            val action = MoreFragmentDirections.showTermsOfUseFragment()
            action.title = getString(R.string.label_terms)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }

        // Produktsortiment anzeigen
        if (menu_items[position] == getString(R.string.label_assortment)) {
            val action = MoreFragmentDirections.showProductRange()
            action.title = getString(R.string.label_assortment)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }


        // Zum Schluss dann noch die rechtlichen Hinweise anzeigen
        if (menu_items[position] == getString(R.string.label_legal)) {
            val action = MoreFragmentDirections.showLegalInformationFragment()
            action.title = getString(R.string.label_legal)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(action)
        }
    }
}
