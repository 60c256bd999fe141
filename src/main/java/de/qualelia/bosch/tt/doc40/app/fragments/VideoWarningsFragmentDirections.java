/*
 * Returns the global productSensGraphicGlobalAction from MobileNavigationDirections for a given
 * sku, so this screen needs no action type of its own for it.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import androidx.annotation.NonNull;

import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections;

public class VideoWarningsFragmentDirections {
    private VideoWarningsFragmentDirections() {
    }

    @NonNull
    public static MobileNavigationDirections.ProductSensGraphicGlobalAction productSensGraphicGlobalAction(
            @NonNull String sku) {
        return MobileNavigationDirections.productSensGraphicGlobalAction(sku);
    }
}
