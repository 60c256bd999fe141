/*
 * Builds the two actions leaving the asset search result, a video warning and an HTML page, from
 * static factories. Each action validates its sku in the constructor and keeps its values in a
 * private map. That map is copied into a new Bundle whenever the navigation controller asks for
 * getArguments, alongside the fixed action id from R. HTML actions also carry an id and a title
 * that defaults when unset.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

/**
 * Navigation directions leaving the asset search result.
 */
@SuppressWarnings("unchecked")
public class AssetSearchResultFragmentDirections {
    private AssetSearchResultFragmentDirections() {
    }

    @NonNull
    public static AssetSearchVideoWarnAction assetSearchVideoWarnAction(String sku) {
        return new AssetSearchVideoWarnAction(sku);
    }

    @NonNull
    public static AssetSearchHTMLaction assetSearchHTMLaction(String sku, long htmlId) {
        return new AssetSearchHTMLaction(sku, htmlId);
    }

    public static class AssetSearchVideoWarnAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * A null sku fails here, when the action is created, instead of producing a Bundle without
         * a usable sku.
         */
        private AssetSearchVideoWarnAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.assetSearchVideoWarnAction;
        }
    }

    public static class AssetSearchHTMLaction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private AssetSearchHTMLaction(String sku, long htmlId) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
            // Stored as a boxed Long. getArguments unboxes it safely only because every
            // construction path puts it.
            this.arguments.put("html_id", htmlId);
        }

        public AssetSearchHTMLaction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            __outBundle.putLong("html_id", (Long) arguments.get("html_id"));
            // The title key counts only if setTitle was called. For example, with no setTitle the
            // default string is written, and after setTitle(null) null is written.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "HTML");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.assetSearchHTMLaction;
        }

        /**
         * Returns null, not the default, when setTitle was never called.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
