/*
 * Turns the Bundle of a nested product category into a typed holder. It reads the same two keys,
 * sku and prodCategory, that the category action in ProductCategoryTemplateFragmentDirections
 * writes. A missing or null sku throws IllegalArgumentException, while an absent category is
 * simply stored as null. The getters only cast the stored values back.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.util.HashMap;

/**
 * Arguments of a nested product category: required sku, optional product category.
 */
@SuppressWarnings("unchecked")
public class ProductCategoryTemplateFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ProductCategoryTemplateFragmentArgs() {
    }

    @NonNull
    public static ProductCategoryTemplateFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProductCategoryTemplateFragmentArgs __result = new ProductCategoryTemplateFragmentArgs();
        // Needed before bundle.get so that the serialized ProductDetailsCategory can be resolved
        // by this app's class loader.
        bundle.setClassLoader(ProductCategoryTemplateFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        // The sending action always writes this key with putSerializable, even when it holds null,
        // and bundle.get returns null in both that case and the missing-key case.
        __result.arguments.put("prodCategory", (ProductDetailsCategory) bundle.get("prodCategory"));
        return __result;
    }

    @NonNull
    public String getSku() {
        // Never null, because fromBundle throws before storing a null sku.
        return (String) arguments.get("sku");
    }

    @Nullable
    public ProductDetailsCategory getProdCategory() {
        // Returns null when the caller set no category.
        return (ProductDetailsCategory) arguments.get("prodCategory");
    }
}
