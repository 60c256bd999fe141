/*
 * Builds the navigation actions that leave the videos screen. productVideoWarnAction creates a
 * ProductVideoWarnAction carrying a required sku, and productSensGraphicGlobalAction passes
 * through to the shared action from MobileNavigationDirections. ProductVideoWarnAction stores the
 * sku in a name-keyed map, reports its destination through getActionId and supplies the sku as a
 * one-entry Bundle from getArguments. Its sku can be replaced in place with setSku, which returns
 * the same object for chaining.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections;
import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

public class VideosFragmentDirections {
    private VideosFragmentDirections() {
    }

    @NonNull
    public static ProductVideoWarnAction productVideoWarnAction(@NonNull String sku) {
        return new ProductVideoWarnAction(sku);
    }

    @NonNull
    public static MobileNavigationDirections.ProductSensGraphicGlobalAction productSensGraphicGlobalAction(
            @NonNull String sku) {
        return MobileNavigationDirections.productSensGraphicGlobalAction(sku);
    }

    public static class ProductVideoWarnAction implements NavDirections {
        /**
         * Always holds a non-null sku, because the only constructor and setSku both reject null
         * before storing.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ProductVideoWarnAction(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ProductVideoWarnAction setSku(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so a later setSku shows up the next time the
            // arguments are read.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("sku")) {
                String sku = (String) arguments.get("sku");
                __outBundle.putString("sku", sku);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getSku() {
            return (String) arguments.get("sku");
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ProductVideoWarnAction that = (ProductVideoWarnAction) object;
            if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
                return false;
            }
            if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
                return false;
            }
            // The action id is compared alongside the sku, and it also feeds hashCode, so equal
            // actions keep equal hashes.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
            // Adds the action id as a second term, giving 31 * (31 + sku hash) + action id, which
            // wraps on int overflow.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public String toString() {
            return "ProductVideoWarnAction(actionId=" + getActionId() + "){"
                    + "sku=" + getSku()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Resource id of the navigation action this object triggers; it is the same for every
            // instance.
            return R.id.productVideoWarnAction;
        }
    }
}
