/*
 * Unpacks the optional navigation category of a category screen from its Bundle in fromBundle and
 * serves it through getNavCategory. Nothing is required, so any Bundle, even an empty one, yields
 * an object, and the getter then returns null.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory;

import java.util.HashMap;

/**
 * Arguments of a category level; a null navCategory means the top level.
 */
@SuppressWarnings("unchecked")
public class CategoriesFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private CategoriesFragmentArgs() {
    }

    @NonNull
    public static CategoriesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CategoriesFragmentArgs __result = new CategoriesFragmentArgs();
        bundle.setClassLoader(CategoriesFragmentArgs.class.getClassLoader());
        // A missing key stores null. A value of another type under this key throws
        // ClassCastException.
        __result.arguments.put("navCategory", (NavigationCategory) bundle.get("navCategory"));
        return __result;
    }

    @Nullable
    public NavigationCategory getNavCategory() {
        return (NavigationCategory) arguments.get("navCategory");
    }
}
