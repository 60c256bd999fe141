/*
 * Reads the search result screen's single argument from the navigation Bundle. fromBundle checks
 * it once, so getResult can promise a non-null list.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.app.helpers.ListOfNavigationProducts;

import java.util.HashMap;

/**
 * Arguments of the search result: the required list of found products.
 */
@SuppressWarnings("unchecked")
public class SearchresultFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private SearchresultFragmentArgs() {
    }

    @NonNull
    public static SearchresultFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SearchresultFragmentArgs __result = new SearchresultFragmentArgs();
        // Set before the read, because rebuilding an app class from the Bundle needs the app's
        // class loader.
        bundle.setClassLoader(SearchresultFragmentArgs.class.getClassLoader());
        // A missing key and a key holding null both throw IllegalArgumentException. A value of
        // another type fails at the cast with a ClassCastException.
        if (bundle.containsKey("result")) {
            ListOfNavigationProducts result = (ListOfNavigationProducts) bundle.get("result");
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
    public ListOfNavigationProducts getResult() {
        return (ListOfNavigationProducts) arguments.get("result");
    }
}
