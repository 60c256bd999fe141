/*
 * Reads the product screen's arguments out of the Bundle that navigation passes. fromBundle checks
 * them once, so the getters need no checks of their own. Values sit in a raw map keyed by argument
 * name and are cast back to their types on the way out.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the product screen: required sku, optional scanned serial number.
 */
@SuppressWarnings("unchecked")
public class ProductFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ProductFragmentArgs() {
    }

    @NonNull
    public static ProductFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProductFragmentArgs __result = new ProductFragmentArgs();
        // Gives the Bundle this app's class loader before the first read, because a value of an
        // app class needs it to be unparcelled.
        bundle.setClassLoader(ProductFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        // serialNumber is stored even when the key is absent, so the map then holds null and
        // getSerialNumber returns null.
        __result.arguments.put("serialNumber", bundle.getString("serialNumber"));
        return __result;
    }

    @NonNull
    public String getSku() {
        return (String) arguments.get("sku");
    }

    @Nullable
    public String getSerialNumber() {
        return (String) arguments.get("serialNumber");
    }
}
