/*
 * Gives this screen the shared productSensGraphicGlobalAction by delegating to
 * MobileNavigationDirections with the given sku.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import androidx.annotation.NonNull;

import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections;

public class TermsOfUseFragmentDirections {
    private TermsOfUseFragmentDirections() {
    }

    @NonNull
    public static MobileNavigationDirections.ProductSensGraphicGlobalAction productSensGraphicGlobalAction(
            @NonNull String sku) {
        return MobileNavigationDirections.productSensGraphicGlobalAction(sku);
    }
}
