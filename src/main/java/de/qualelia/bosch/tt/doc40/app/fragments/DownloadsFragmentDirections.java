/*
 * Builds the single action from the downloads list to a product detail. The factory takes the sku,
 * setTitle optionally adds a title, and getArguments copies both into a fresh Bundle, paired with
 * the action id from R. A null sku throws IllegalArgumentException as soon as the action is built.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

/**
 * Navigation directions leaving the downloads list.
 */
@SuppressWarnings("unchecked")
public class DownloadsFragmentDirections {
    private DownloadsFragmentDirections() {
    }

    @NonNull
    public static DownloadedProductDetailAction downloadedProductDetailAction(String sku) {
        return new DownloadedProductDetailAction(sku);
    }

    public static class DownloadedProductDetailAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private DownloadedProductDetailAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public DownloadedProductDetailAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // With no setTitle the default string is written, and after setTitle(null) null is
            // written, because only key presence is tested.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.downloadedProductDetailAction;
        }

        /**
         * Returns null when setTitle was never called, because the default exists only in the
         * Bundle.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
