/*
 * Turns the image gallery's Bundle into a typed holder. fromBundle requires a non-null sku and
 * throws IllegalArgumentException otherwise. It stores position from the bundle, or 0 when the key
 * is absent. The getters then cast the stored values back out.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the image gallery: required sku, start position (default 0).
 */
@SuppressWarnings("unchecked")
public class ImagesFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ImagesFragmentArgs() {
    }

    @NonNull
    public static ImagesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ImagesFragmentArgs __result = new ImagesFragmentArgs();
        // Set before reading so that unparcelled values resolve against this app's classes.
        bundle.setClassLoader(ImagesFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("position")) {
            // getInt is called only when the key exists. An absent position becomes 0, not an
            // exception.
            __result.arguments.put("position", bundle.getInt("position"));
        } else {
            __result.arguments.put("position", 0);
        }
        return __result;
    }

    @NonNull
    public String getSku() {
        return (String) arguments.get("sku");
    }

    public int getPosition() {
        // Unboxing cannot meet null, because fromBundle always stores either the bundle's int or
        // 0.
        return (Integer) arguments.get("position");
    }
}
