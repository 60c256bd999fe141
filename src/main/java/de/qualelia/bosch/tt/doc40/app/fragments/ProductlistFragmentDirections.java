/*
 * Builds the move from a product list to a product's detail. productDetailAction fixes the sku and
 * setTitle may add a title. Navigation then reads the Bundle from getArguments and the destination
 * from getActionId.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

/**
 * Navigation directions leaving a product list.
 */
@SuppressWarnings("unchecked")
public class ProductlistFragmentDirections {
    private ProductlistFragmentDirections() {
    }

    @NonNull
    public static ProductDetailAction productDetailAction(String sku) {
        return new ProductDetailAction(sku);
    }

    public static class ProductDetailAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductDetailAction(String sku) {
            // A null sku fails here, when the action is built, before any navigation happens.
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductDetailAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // This tests containsKey rather than null. After setTitle(null) the Bundle gets null,
            // while never calling setTitle gives the default title.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productDetailAction;
        }

        /**
         * Returns null when setTitle was never called, although getArguments puts the default
         * title into the Bundle.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
