/*
 * Turns the Bundle given to the asset search result screen into a checked argument object.
 * fromBundle verifies sku, searchTerm and result in that order and stores them in a private map
 * for the getters. Each must be present and non-null. The first one that fails throws
 * IllegalArgumentException, and the remaining ones are not read. Because all three are checked
 * here, the NonNull getters can return straight from the map without further checks.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.app.helpers.ListOfAny;

import java.util.HashMap;

/**
 * Arguments of the asset search result: sku, search term and the found assets, all required.
 */
@SuppressWarnings("unchecked")
public class AssetSearchResultFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private AssetSearchResultFragmentArgs() {
    }

    @NonNull
    public static AssetSearchResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AssetSearchResultFragmentArgs __result = new AssetSearchResultFragmentArgs();
        // Set before reading result so the class of the stored list can be resolved when the
        // Bundle is unparcelled.
        bundle.setClassLoader(AssetSearchResultFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("searchTerm")) {
            String searchTerm = bundle.getString("searchTerm");
            if (searchTerm == null) {
                throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("searchTerm", searchTerm);
        } else {
            throw new IllegalArgumentException("Required argument \"searchTerm\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("result")) {
            // result comes through the untyped get and is cast. A value of another type therefore
            // throws ClassCastException rather than IllegalArgumentException.
            ListOfAny result = (ListOfAny) bundle.get("result");
            if (result == null) {
                throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("result", result);
        } else {
            throw new IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getSku() {
        return (String) arguments.get("sku");
    }

    @NonNull
    public String getSearchTerm() {
        return (String) arguments.get("searchTerm");
    }

    @NonNull
    public ListOfAny getResult() {
        return (ListOfAny) arguments.get("result");
    }
}
