/*
 * Turns the Bundle of a product-list navigation into a typed holder; fromBundle reads the one
 * optional category and the getter casts it back.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory;

import java.util.HashMap;

/**
 * Arguments of a product list: the category whose products are shown.
 */
@SuppressWarnings("unchecked")
public class ProductlistFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ProductlistFragmentArgs() {
    }

    @NonNull
    public static ProductlistFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProductlistFragmentArgs __result = new ProductlistFragmentArgs();
        bundle.setClassLoader(ProductlistFragmentArgs.class.getClassLoader());
        // There is no key check here, so a Bundle without navCategory yields null, which
        // getNavCategory passes on. A value of another type fails here with a ClassCastException.
        __result.arguments.put("navCategory", (NavigationCategory) bundle.get("navCategory"));
        return __result;
    }

    @Nullable
    public NavigationCategory getNavCategory() {
        return (NavigationCategory) arguments.get("navCategory");
    }
}
