/*
 * Builds the graph's one global action, to a product graphic screen. The static factory takes the
 * required sku, and the returned action collects an optional title and product category through
 * chained setters. Values live only in a private map until the navigation controller calls
 * getActionId and getArguments. getArguments copies them into a fresh Bundle on every call, so a
 * setter called afterwards does not change a Bundle already handed out.
 */
package de.qualelia.bosch.tt.doc40.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.util.HashMap;

/**
 * The graph's global actions, reachable from every destination.
 */
public class MobileNavigationDirections {
    private MobileNavigationDirections() {
    }

    @NonNull
    public static ProductSensGraphicGlobalAction productSensGraphicGlobalAction(@NonNull String sku) {
        return new ProductSensGraphicGlobalAction(sku);
    }

    @SuppressWarnings("unchecked")
    public static class ProductSensGraphicGlobalAction implements NavDirections {
        /**
         * Map keys double as Bundle keys. Whether a key is present, not its value, decides if a
         * default applies, so setTitle(null) stores null rather than the default.
         */
        private final HashMap arguments = new HashMap();

        private ProductSensGraphicGlobalAction(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductSensGraphicGlobalAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        public ProductSensGraphicGlobalAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built per call. For example, with no setTitle call the title is the
            // default string, and after setTitle(null) it is null.
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produktübersicht");
            }
            // prodCategory is always written, as null when unset, so the key exists in every
            // Bundle and travels as a Serializable.
            __outBundle.putSerializable("prodCategory", getProdCategory());
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productSensGraphicGlobalAction;
        }

        /**
         * Returns null, not the default, when setTitle was never called, because the default
         * exists only in the Bundle.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }
    }
}
