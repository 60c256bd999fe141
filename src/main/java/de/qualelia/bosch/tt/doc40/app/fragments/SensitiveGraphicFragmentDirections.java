/*
 * Builds two navigation actions, one to a further sensitive graphic and one to mixed content. Each
 * carries a required sku, an optional product category and a title. Each is created by its static
 * factory and filled through chained setters. Navigation reads the Bundle from getArguments and
 * the destination from getActionId. The two differ only in action id and default title.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.util.HashMap;

/**
 * Navigation directions to a sub graphic or to mixed content. The shared category click fires them
 * from the product, category and graphic screens, so the graph declares them on all three.
 */
@SuppressWarnings("unchecked")
public class SensitiveGraphicFragmentDirections {
    private SensitiveGraphicFragmentDirections() {
    }

    @NonNull
    public static GoSubSensGraphicAction goSubSensGraphicAction(String sku) {
        return new GoSubSensGraphicAction(sku);
    }

    @NonNull
    public static MixedContentFromSensGraphicAction mixedContentFromSensGraphicAction(String sku) {
        return new MixedContentFromSensGraphicAction(sku);
    }

    public static class GoSubSensGraphicAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private GoSubSensGraphicAction(String sku) {
            // A null sku is refused here, so getArguments always writes a non-null sku.
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        /**
         * Returns this so the setters chain; a second call replaces the stored category.
         */
        public GoSubSensGraphicAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public GoSubSensGraphicAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // prodCategory goes in as a Serializable and is always written, as null when
            // setProdCategory was not called. SensitiveGraphicFragmentArgs and
            // TechDataFragmentArgs read it back by the same key.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            // containsKey decides the default: an unset title becomes the default text, while
            // setTitle(null) keeps null.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produktübersicht");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.goSubSensGraphicAction;
        }

        /**
         * Reads the stored map, not the Bundle, so it returns null unless setProdCategory was
         * called.
         */
        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        /**
         * Returns null when setTitle was not called, although getArguments then puts the default
         * title into the Bundle.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class MixedContentFromSensGraphicAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private MixedContentFromSensGraphicAction(String sku) {
            // Same check as the other action, so no action exists without a sku.
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        public MixedContentFromSensGraphicAction setProdCategory(ProductDetailsCategory prodCategory) {
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        public MixedContentFromSensGraphicAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            __outBundle.putString("sku", (String) arguments.get("sku"));
            // Written even when null, like the other action's category.
            __outBundle.putSerializable("prodCategory", (ProductDetailsCategory) arguments.get("prodCategory"));
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // This default title differs from the other action's; only this text and the
                // action id tell the two actions apart.
                __outBundle.putString("title", "Montage");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.mixedContentFromSensGraphicAction;
        }

        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
