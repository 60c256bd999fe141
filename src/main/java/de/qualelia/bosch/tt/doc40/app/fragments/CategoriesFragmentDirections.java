/*
 * Builds the two actions leaving a category level, to a product list and to another category
 * level, both from factories without arguments. Each action gathers an optional navCategory and
 * title through chained setters into a private map. It writes them into a new Bundle on every
 * getArguments call and pairs them with its action id from R. The two classes differ only in
 * action id and default title.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;
import de.qualelia.bosch.tt.doc40.ws.model.NavigationCategory;

import java.util.HashMap;

/**
 * Navigation directions leaving a category level: deeper into the tree or to its products.
 */
@SuppressWarnings("unchecked")
public class CategoriesFragmentDirections {
    private CategoriesFragmentDirections() {
    }

    @NonNull
    public static ProductlistAction productlistAction() {
        return new ProductlistAction();
    }

    @NonNull
    public static CategoryAction categoryAction() {
        return new CategoryAction();
    }

    public static class ProductlistAction implements NavDirections {
        /**
         * With no required argument, an action with no setter calls is complete: navCategory goes
         * out as null and the title as the default.
         */
        private final HashMap arguments = new HashMap();

        private ProductlistAction() {
        }

        public ProductlistAction setNavCategory(NavigationCategory navCategory) {
            this.arguments.put("navCategory", navCategory);
            return this;
        }

        public ProductlistAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // navCategory is always written, as null when unset, so the key exists in every Bundle
            // this action produces.
            __outBundle.putSerializable("navCategory", (NavigationCategory) arguments.get("navCategory"));
            // The default applies only when setTitle was never called. setTitle(null) puts null
            // instead of the default string.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produkte");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.productlistAction;
        }

        public NavigationCategory getNavCategory() {
            return (NavigationCategory) arguments.get("navCategory");
        }

        /**
         * Returns null when setTitle was never called, because the default is only added in
         * getArguments.
         */
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class CategoryAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private CategoryAction() {
        }

        public CategoryAction setNavCategory(NavigationCategory navCategory) {
            this.arguments.put("navCategory", navCategory);
            return this;
        }

        public CategoryAction setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The key is always present, holding null when setNavCategory was not called or was
            // called with null.
            __outBundle.putSerializable("navCategory", (NavigationCategory) arguments.get("navCategory"));
            // Same rule as the product list action: key presence decides, so only a missing title
            // gets the default string.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Kategorien");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.categoryAction;
        }

        public NavigationCategory getNavCategory() {
            return (NavigationCategory) arguments.get("navCategory");
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
