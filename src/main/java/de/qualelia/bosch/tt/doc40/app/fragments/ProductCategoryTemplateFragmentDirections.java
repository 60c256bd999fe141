/*
 * Builds the navigation requests from a nested product category to its next screens: another
 * category level, an HTML article, PDFs, videos, technical data and ProductSensGraphicAction.
 * Every factory requires a non-null sku, and the HTML one also requires a primitive htmlId.
 * Optional prodCategory and title are added through chained setters into each object's HashMap.
 * getArguments copies them into a new Bundle. It writes prodCategory even when it is unset, so the
 * key then holds null, and it replaces a missing title with each action's fixed default.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.util.HashMap;

/**
 * Navigation directions leaving a nested product category. SensitiveGraphicFragment fires them too,
 * so the graph declares them on both destinations.
 */
@SuppressWarnings("unchecked")
public class ProductCategoryTemplateFragmentDirections {
    /**
     * Private because the class only groups the static factories.
     */
    private ProductCategoryTemplateFragmentDirections() {
    }

    @NonNull
    public static ProductCategoryAction productCategoryAction(String sku) {
        return new ProductCategoryAction(sku);
    }

    @NonNull
    public static ProductHTMLAction productHTMLAction(String sku, long htmlId) {
        // htmlId is a primitive long and cannot be null, so only sku is checked in the
        // constructor.
        return new ProductHTMLAction(sku, htmlId);
    }

    @NonNull
    public static ProductPDFAction productPDFAction(String sku) {
        return new ProductPDFAction(sku);
    }

    @NonNull
    public static ProductVideoAction productVideoAction(String sku) {
        return new ProductVideoAction(sku);
    }

    @NonNull
    public static ProductTechDataAction productTechDataAction(String sku) {
        return new ProductTechDataAction(sku);
    }

    @NonNull
    public static ProductSensGraphicAction productSensGraphicAction(String sku) {
        return new ProductSensGraphicAction(sku);
    }

    public static class ProductCategoryAction implements NavDirections {
        /**
         * A key is present only once its setter has run. getArguments relies on that for title,
         * but not for prodCategory.
         */
        private final HashMap arguments = new HashMap();

        private ProductCategoryAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        /**
         * Returns this so the category and title can be chained onto productCategoryAction(sku).
         */
        public ProductCategoryAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public ProductCategoryAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Written whether or not setProdCategory ran; map.get gives null for an unset key, so
            // the receiver sees a null category.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            // containsKey, not a null check: setTitle(null) leaves the bundle with a null title
            // instead of the default.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkt");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productCategoryAction;
        }

        /**
         * Returns only what setProdCategory stored, or null.
         */
        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            // Returns null until setTitle has been called; the default title appears only in the
            // bundle.
            return (String) arguments.get("title");
        }
    }

    public static class ProductHTMLAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductHTMLAction(String sku, long htmlId) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
            // Stored as a boxed Long, which is what the getArguments cast below expects.
            this.arguments.put("html_id", htmlId);
        }

        public ProductHTMLAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The keys sku, html_id and title and the default title match what
            // HtmlFragmentArgs.fromBundle reads and falls back to.
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Unboxing cannot meet null because the constructor always stores html_id.
            __outBundle.putLong("html_id", (Long) arguments.get("html_id"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "HTML");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // The only action here without a prodCategory argument.
            return R.id.productHTMLAction;
        }
    }

    public static class ProductPDFAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductPDFAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            // Like every action here, the constructor stores sku once it has passed the null
            // check.
            this.arguments.put("sku", sku);
        }

        public ProductPDFAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public ProductPDFAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Written even when unset; PDFsFragmentArgs reads it with bundle.get and accepts null.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // Default used when setTitle was never called.
                __outBundle.putString("title", "PDFs");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productPDFAction;
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ProductVideoAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductVideoAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductVideoAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public ProductVideoAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Same pattern as the PDF action: null is written for an unset category.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // Default title, written only while the title key is absent.
                __outBundle.putString("title", "Videos");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productVideoAction;
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ProductTechDataAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductTechDataAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductTechDataAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public ProductTechDataAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Written even when null, so the receiving side always finds the key.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Technische Daten");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Resolved by the controller through the navigation graph; the javadoc above notes
            // that the graph declares these actions on two destinations.
            return R.id.productTechDataAction;
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ProductSensGraphicAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ProductSensGraphicAction(String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public ProductSensGraphicAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public ProductSensGraphicAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Written even when no category was set, in which case the bundle holds null under
            // this key.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // Default title of the last action, written only while no title is in the map.
                __outBundle.putString("title", "Produktübersicht");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productSensGraphicAction;
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            // Returns only a title set through setTitle, or null.
            return (String) arguments.get("title");
        }
    }
}
