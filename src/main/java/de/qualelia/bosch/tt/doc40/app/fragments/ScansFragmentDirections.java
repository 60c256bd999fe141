/*
 * Builds the move from the scan history to a product's detail, carrying the sku, an optional title
 * and the scanned serial number. productDetailFromScanHistory makes the action and the chained
 * setters fill it. Navigation reads it through getArguments and getActionId.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

/**
 * Navigation directions leaving the scan history.
 */
@SuppressWarnings("unchecked")
public class ScansFragmentDirections {
    private ScansFragmentDirections() {
    }

    @NonNull
    public static ProductDetailFromScanHistory productDetailFromScanHistory(String sku) {
        return new ProductDetailFromScanHistory(sku);
    }

    public static class ProductDetailFromScanHistory implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductDetailFromScanHistory(String sku) {
            // sku is the one required argument, so a null is refused before the action exists.
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductDetailFromScanHistory setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        public ProductDetailFromScanHistory setSerialNumber(String serialNumber) {
            this.arguments.put("serialNumber", serialNumber);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Only a title that was never set falls back to the default; a title set to null stays
            // null.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            // serialNumber is always written, as null when setSerialNumber was not called.
            // ProductFragmentArgs reads it back as an optional value under the same key.
            __outBundle.putString("serialNumber", (String) arguments.get("serialNumber"));
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productDetailFromScanHistory;
        }
    }
}
