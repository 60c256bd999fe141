/*
 * Builds the navigation requests that leave the home screen. Each static factory returns a
 * NavDirections object that pairs an action id from R.id with the arguments for the target.
 * Required arguments are passed to the factory and checked for null right away. Optional ones are
 * added afterwards through setters that return the same object, so they can be chained. Values
 * wait in a HashMap held by each object until the navigation controller calls getArguments. That
 * call copies them into a new Bundle and supplies a fixed default title wherever no title was set.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;
import de.qualelia.bosch.tt.doc40.app.helpers.ListOfNavigationProducts;

import java.util.HashMap;

/**
 * Navigation directions leaving the home screen.
 */
@SuppressWarnings("unchecked")
public class HomeFragmentDirections {
    /**
     * Private because the class only holds the static factories and is never instantiated.
     */
    private HomeFragmentDirections() {
    }

    @NonNull
    public static CategoriesTopAction categoriesTopAction() {
        return new CategoriesTopAction();
    }

    @NonNull
    public static SearchAction searchAction(ListOfNavigationProducts result) {
        // A null result throws IllegalArgumentException here, when the request is built, and not
        // later in the receiving screen.
        return new SearchAction(result);
    }

    @NonNull
    public static ProductDetailFromScanAction productDetailFromScanAction(String sku) {
        // Only sku is required; title and serial number can be chained on afterwards with setTitle
        // and setSerialNumber.
        return new ProductDetailFromScanAction(sku);
    }

    @NonNull
    public static ProductDetailFromMRUAction productDetailFromMRUAction(String sku) {
        return new ProductDetailFromMRUAction(sku);
    }

    public static class CategoriesTopAction implements NavDirections {
        /**
         * Keys match the argument names the destination reads back. A key exists only once its
         * setter has run, and that is how getArguments tells an unset title from one set to null.
         */
        private final HashMap arguments = new HashMap();

        private CategoriesTopAction() {
        }

        public CategoriesTopAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // This tests containsKey, not null. After setTitle(null) the key exists, so the bundle
            // carries a null title and the default is skipped.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Kategorien");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Id of the action in the navigation graph; the controller resolves it to the target
            // destination.
            return R.id.categoriesTopAction;
        }
    }

    public static class SearchAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private SearchAction(ListOfNavigationProducts result) {
            if (result == null) {
                throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("result", result);
        }

        public SearchAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Uses putSerializable, so ListOfNavigationProducts has to be Serializable for this
            // call to compile. The key is always filled because the constructor rejects null.
            __outBundle.putSerializable("result", (ListOfNavigationProducts) arguments.get("result"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Suchergebnis");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.searchAction;
        }

        /**
         * Returns null until setTitle has been called; the default title appears only in the
         * bundle, never here.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ProductDetailFromScanAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductDetailFromScanAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductDetailFromScanAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        public ProductDetailFromScanAction setSerialNumber(String serialNumber) {
            this.arguments.put("serialNumber", serialNumber);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            // serialNumber has no default. If setSerialNumber was never called, get returns null
            // and the bundle still receives the key with a null value.
            __outBundle.putString("serialNumber", (String) arguments.get("serialNumber"));
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productDetailFromScanAction;
        }
    }

    public static class ProductDetailFromMRUAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductDetailFromMRUAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductDetailFromMRUAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // No null check is needed on sku here, because the constructor has already refused a
            // null value.
            __outBundle.putString("sku", (String) arguments.get("sku"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Differs from the scan action only in this id and in carrying no serial number.
            return R.id.productDetailFromMRUAction;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
