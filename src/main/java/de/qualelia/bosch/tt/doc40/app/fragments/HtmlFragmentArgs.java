/*
 * Turns the HTML screen's Bundle into a typed holder. fromBundle checks the keys one by one and
 * throws IllegalArgumentException for a missing or null sku or a missing html_id. When no title is
 * present it stores a default. The getters only cast values out of the map, which fromBundle has
 * already filled.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the HTML page: required sku and html_id, optional title (default "HTML").
 */
@SuppressWarnings("unchecked")
public class HtmlFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private HtmlFragmentArgs() {
    }

    @NonNull
    public static HtmlFragmentArgs fromBundle(@NonNull Bundle bundle) {
        HtmlFragmentArgs __result = new HtmlFragmentArgs();
        // Set before any read, so that values the bundle unparcels resolve against this app's
        // classes.
        bundle.setClassLoader(HtmlFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("title")) {
            // A title that is present but null stays null; the default is used only when the key
            // is absent.
            __result.arguments.put("title", bundle.getString("title"));
        } else {
            __result.arguments.put("title", "HTML");
        }
        if (bundle.containsKey("html_id")) {
            // getLong would return 0 for a missing key, so the key is checked first to make
            // html_id truly required.
            __result.arguments.put("html_id", bundle.getLong("html_id"));
        } else {
            throw new IllegalArgumentException("Required argument \"html_id\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getSku() {
        return (String) arguments.get("sku");
    }

    @Nullable
    public String getTitle() {
        return (String) arguments.get("title");
    }

    public long getHtmlId() {
        // Unboxing never meets null here, because fromBundle either stores a Long or throws.
        return (Long) arguments.get("html_id");
    }
}
